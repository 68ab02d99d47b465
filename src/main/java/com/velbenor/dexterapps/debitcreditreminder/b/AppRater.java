/*
 * Decides on each call whether to show a rate-this-app dialog. It keeps a launch count, the
 * first-launch time and the app's version code in a private preferences file named after the
 * package plus ".apprater". maybeShowRatePrompt updates these through one editor. Once the launch
 * and day thresholds from string resources are met, it passes that editor to showRateDialog. The
 * dialog's buttons later store the rateclicked or dontshow flag that ends future prompts.
 */
package com.velbenor.dexterapps.debitcreditreminder.b;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbenor.dexterapps.debitcreditreminder.R;

public final class AppRater {
        public static void maybeShowRatePrompt(Context context) {
	        // A test_mode of 0 honours the stop flags, 1 shows the dialog at once without
	        // counting, and any other value counts launches but ignores the stop flags.
	        final int testmode = Integer.parseInt(context.getString(R.string.test_mode));
	        final SharedPreferences prefs = context.getSharedPreferences(
	            context.getPackageName() + ".apprater", Context.MODE_PRIVATE);
	        if (testmode == 0) {
	            if (prefs.getBoolean("dontshow", false) || prefs.getBoolean("rateclicked", false)) {
	                return;
	            }
	        }

	        final SharedPreferences.Editor editor = prefs.edit();
	        // Returns before any counter is written, so in this mode the editor only commits if a
	        // button that stores a flag is pressed.
	        if (testmode == 1) {
	        	AppRater.showRateDialog(context, editor);
	            return;
	        }

	        long launch_count = prefs.getLong("launch_count", 0);
	        long date_firstlaunch = prefs.getLong("date_firstlaunch", 0);
	        try {
	            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
	                context.getPackageName(), 0);
	            int savedVersionCode = prefs.getInt("versioncode", 0);
	            // A different stored version code, including 0 on a first run, restarts the count,
	            // so an update begins again at 1 after the increment below. The first-launch time
	            // is not reset. If the package lookup throws, the old count is kept and no version
	            // code is stored.
	            if (savedVersionCode != pInfo.versionCode) {
	                launch_count = 0;
	            }
	            editor.putInt("versioncode", pInfo.versionCode);
	        } catch (Exception e) {
	        }

	        launch_count++;
	        editor.putLong("launch_count", launch_count);
	        if (date_firstlaunch == 0) {
	            date_firstlaunch = System.currentTimeMillis();
	            editor.putLong("date_firstlaunch", date_firstlaunch);
	        }

	        // Both thresholds must hold. With, say, launches_until_prompt 3 and days_until_prompt
	        // 2, a first launch at time T prompts from the third launch on, but only once the
	        // clock reaches T plus two days.
	        if (launch_count >= Integer.parseInt(context.getString(R.string.launches_until_prompt))) {
	            if (System.currentTimeMillis() >=
	                date_firstlaunch +
	                (Long.parseLong(context.getString(R.string.days_until_prompt)) *
	                        AlarmManager.INTERVAL_DAY)) {
	            	AppRater.showRateDialog(context, editor);
	            }
	        }
	        // show() does not block, so this commit saves the counters while the dialog is still
	        // open.
	        editor.commit();
	    }

	    private static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
	        final String title = context.getString(R.string.app_title);
	        final Dialog dialog = new Dialog(context);
	        dialog.setTitle(String.format(context.getString(R.string.rate_title), title));

	        LinearLayout ll = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.appirater, null);
	        TextView tv = (TextView) ll.findViewById(R.id.message);
	        tv.setText(String.format(context.getString(R.string.rate_message), title));
	        Button b1 = (Button) ll.findViewById(R.id.rate);
	        b1.setText(String.format(context.getString(R.string.rate), title));
	        b1.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                // The flag below is saved even when no app handles the market scheme.
	                try {
	                context.startActivity(
	                		new Intent(
	                			Intent.ACTION_VIEW,
	                			Uri.parse("market://details?id=" + context.getPackageName())
	                	));
	                } catch (ActivityNotFoundException e) {
	                }
	                if (editor != null) {
	                    editor.putBoolean("rateclicked", true);
	                    editor.commit();
	                }
	                dialog.dismiss();
	            }
	        });
	        // Rate later only closes the dialog, so the count keeps growing and the next launch
	        // past both thresholds prompts again.
	        Button b2 = (Button) ll.findViewById(R.id.rateLater);
	        b2.setText(context.getString(R.string.rate_later));
	        b2.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                dialog.dismiss();
	            }
	        });
	        Button b3 = (Button) ll.findViewById(R.id.cancel);
	        b3.setText(context.getString(R.string.rate_cancel));
	        b3.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                if (editor != null) {
	                    editor.putBoolean("dontshow", true);
	                    editor.commit();
	                }
	                dialog.dismiss();
	            }
	        });
	        dialog.setContentView(ll);
	        dialog.show();        
	    }
}
