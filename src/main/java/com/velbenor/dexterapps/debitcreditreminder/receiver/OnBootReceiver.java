package com.velbenor.dexterapps.debitcreditreminder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.database.Cursor;
import android.util.Log;

import com.velbenor.dexterapps.debitcreditreminder.AlarmScheduler;
import com.velbenor.dexterapps.debitcreditreminder.database.EntryDao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class OnBootReceiver extends BroadcastReceiver {

    private static final String logTag = ComponentInfo.class.getCanonicalName();

    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmScheduler scheduler = new AlarmScheduler(context);
        EntryDao entryDao  = new EntryDao(context);

        entryDao.open();
        Cursor cur = entryDao.getUnpaidEntries();

        if(cur == null) {
            entryDao.close();
            return;
        }
        cur.moveToFirst();

        int taskIdColIndex = cur.getColumnIndex("_id");
        int taskDateColIndex = cur.getColumnIndex("duedate");
        int nameColIndex =  cur.getColumnIndex("payment_type");
        int amountColIndex =  cur.getColumnIndex("billamount");

        while (!cur.isAfterLast()) {
            Log.d(logTag, "Adding alarm from boot.");
            Log.d(logTag, "Row Id Column Index - " + taskIdColIndex);
            Log.d(logTag, "Date Time Column Index - " + taskDateColIndex);

            Long taskId = cur.getLong(taskIdColIndex);
            String taskDate = cur.getString(taskDateColIndex);
            String taskName = cur.getString(nameColIndex);
            String amount = cur.getString(amountColIndex);

            Calendar dueCalendar = Calendar.getInstance();

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy kk:mm:ss",
                    Locale.US);
            try {
                dueCalendar.setTime(sdf.parse(taskDate));
                scheduler.scheduleReminder(taskId, dueCalendar, taskName, amount);
            } catch (ParseException e) {
                Log.e("OnBootReceiver", e.getMessage(), e);
            }
            cur.moveToNext();
        }
        cur.close();
        entryDao.close();
    }
}
