/*
 * Handles the intent forwarded from OnAlarmReceiver: it posts a notification for one entry and
 * then marks that entry as reminded in the database. As a WakeReminderIntentService subclass, its
 * doWork runs on the worker thread, and the shared wake lock is released after it returns or
 * throws.
 */
package com.velbenor.dexterapps.debitcreditreminder.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.velbenor.dexterapps.debitcreditreminder.R;
import com.velbenor.dexterapps.debitcreditreminder.activities.DebitCreditListActivity;
import com.velbenor.dexterapps.debitcreditreminder.database.EntryDao;

public class ReminderService extends WakeReminderIntentService {

    public ReminderService() {
        super("ReminderService");
    }

    @Override
    final void doWork(Intent intent) {
        Log.d("ReminderService", "Doing work.");
        // The _id extra must be a numeric string. A non-numeric value throws before any
        // notification is posted, and the base class still releases the lock.
        Long rowId = Long.parseLong(intent.getExtras().getString("_id"));
        String type = intent.getExtras().getString("payment_type");

        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Intent intentMain = new Intent(this, DebitCreditListActivity.class);
        intentMain.putExtra("type", type);
        intentMain.putExtra("paidunpaid", "UNPAID");
        // Only the exact string DEBIT picks the debit texts; any other type, including lower-case
        // debit, gets the credit texts.
        String message = type.equals("DEBIT") ? getString(R.string.notify_new_task_debit_message) : getString(R.string.notify_new_task_credit_message);
        String title = type.equals("DEBIT") ? getString(R.string.notify_new_task_Debit) : getString(R.string.notify_new_task_Credit);
        // The row id as request code keeps each notification's list type its own
        PendingIntent contentIntent = PendingIntent.getActivity(this, rowId.intValue(), intentMain,
                PendingIntent.FLAG_ONE_SHOT);
        Notification notification = new Notification(R.drawable.dr_cr_notification, message, System.currentTimeMillis());
        notification.setLatestEventInfo(this, title, message, contentIntent);

        notification.defaults |= Notification.DEFAULT_SOUND;
        // Auto cancel removes the notification when the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Using the row id as notification id means a second reminder for the same entry replaces
        // the first. An id beyond the int range is truncated by intValue; for example, 4294967297
        // becomes 1.
        manager.notify(rowId.intValue(), notification);

        // The entry stays unpaid, now flagged as reminded
        EntryDao entryDao = new EntryDao(this);
        entryDao.open();
        entryDao.markReminded(rowId);
        entryDao.close();
    }

}
