/*
 * On receiving its broadcast, reads the unpaid entries from EntryDao and asks AlarmScheduler to
 * schedule a reminder for each one at its stored due date. Each call passes the entry's id,
 * debit_credit type and bill amount. The database is opened before the query and closed on both
 * exit paths.
 */
package com.velbenor.dexterapps.debitcreditreminder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.database.Cursor;
import android.util.Log;

import com.velbenor.dexterapps.debitcreditreminder.AlarmScheduler;
import com.velbenor.dexterapps.debitcreditreminder.database.EntryDao;

import java.util.Calendar;

public class OnBootReceiver extends BroadcastReceiver {

    private static final String logTag = ComponentInfo.class.getCanonicalName();

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmScheduler scheduler = new AlarmScheduler(context);
        EntryDao entryDao  = new EntryDao(context);

        entryDao.open();
        Cursor cur = entryDao.getUnpaidEntries();

        // A null cursor ends the work early, but the DAO is still closed first.
        if(cur == null) {
            entryDao.close();
            return;
        }
        // On an empty cursor, moveToFirst leaves it after the last row, so the loop below does
        // nothing.
        cur.moveToFirst();

        // Column positions are looked up once by name and reused for every row; a missing column
        // gives -1.
        int taskIdColIndex = cur.getColumnIndex("_id");
        int taskDateColIndex = cur.getColumnIndex("duedate");
        int typeColIndex = cur.getColumnIndex("debit_credit");
        int amountColIndex = cur.getColumnIndex("billamount");

        while (!cur.isAfterLast()) {
            Log.d(logTag, "Adding alarm from boot.");
            Log.d(logTag, "Row Id Column Index - " + taskIdColIndex);
            Log.d(logTag, "Date Time Column Index - " + taskDateColIndex);

            Long taskId = cur.getLong(taskIdColIndex);
            String taskDate = cur.getString(taskDateColIndex);
            String type = cur.getString(typeColIndex);
            String amount = cur.getString(amountColIndex);

            Calendar dueCalendar = Calendar.getInstance();

            // Due dates are stored as epoch milliseconds
            try {
                dueCalendar.setTimeInMillis(Long.parseLong(taskDate));
                scheduler.scheduleReminder(taskId, dueCalendar, type, amount);
            } catch (NumberFormatException e) {
                // A due date that is not a number skips only that entry, and the loop moves on to
                // the next row.
                Log.e("OnBootReceiver", e.getMessage(), e);
            }
            cur.moveToNext();
        }
        cur.close();
        entryDao.close();
    }
}
