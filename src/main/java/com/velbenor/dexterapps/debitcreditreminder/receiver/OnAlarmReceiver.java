/*
 * Receives the alarm broadcast for a reminder and takes the shared wake lock. It then starts
 * ReminderService with the entry id, payment type and bill amount copied from the alarm's extras.
 */
package com.velbenor.dexterapps.debitcreditreminder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.os.Bundle;
import android.util.Log;

import com.velbenor.dexterapps.debitcreditreminder.service.ReminderService;
import com.velbenor.dexterapps.debitcreditreminder.service.WakeReminderIntentService;

public class OnAlarmReceiver extends BroadcastReceiver {

    private static final String logTag = ComponentInfo.class.getCanonicalName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(logTag, "Received wake up from alarm manager.");
        Bundle extras = intent.getExtras();
        // The alarm carries the id as taskid, but it is forwarded under _id, which ReminderService
        // reads and parses as a long.
        String id = extras.getString("taskid");
        String type = extras.getString("payment_type");
        String billamount = extras.getString("billamount");

        // The lock is taken before startService so the device stays awake until the service's
        // onHandleIntent releases it after doWork.
        WakeReminderIntentService.acquireWakeLock(context);

        Intent i = new Intent(context, ReminderService.class);
        i.putExtra("_id", id);
        i.putExtra("payment_type", type);
        i.putExtra("billamount", billamount);
        context.startService(i);
    }
}
