/*
 * Reports whether any network whose type name is WIFI or MOBILE, compared case-insensitively, is
 * connected; other network types never count.
 */
package com.velbenor.dexterapps.debitcreditreminder.b;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

    public static boolean isOnline(Context context) {
        boolean wifiStatus = false;
        boolean mobStatus = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
            // Every entry is checked, so a connected network of either type sets its flag even if
            // an earlier one of that type was down; a failure before the loop leaves both flags
            // false.
            for (NetworkInfo ni : netInfo) {
                if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                    if (ni.isConnected())
                        wifiStatus = true;
                if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                    if (ni.isConnected())
                        mobStatus = true;
            }
        } catch (Exception e) {
            // keep whatever was found before the failure
        }
        return wifiStatus || mobStatus;
    }

}
