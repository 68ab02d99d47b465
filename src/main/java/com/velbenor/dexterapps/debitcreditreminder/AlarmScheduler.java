/*
 * Builds and registers a one-shot wake-up alarm that broadcasts to OnAlarmReceiver for one entry.
 * The entry id, payment type and amount travel as string extras. The firing time is the due date
 * moved by the hours stored in the prefReminderFrequency preference.
 */
package com.velbenor.dexterapps.debitcreditreminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.velbenor.dexterapps.debitcreditreminder.receiver.OnAlarmReceiver;

import java.util.Calendar;

final public class AlarmScheduler {
    private Context context;
    private AlarmManager alarmManager;

    public AlarmScheduler(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
    }

    public final void scheduleReminder(Long taskId, Calendar dueDate,
                                 String paymentType, String billAmount) {
        Intent myIntent = new Intent(context, OnAlarmReceiver.class);
        myIntent.putExtra("taskid", Long.toString(taskId));
        myIntent.putExtra("payment_type", paymentType);
        myIntent.putExtra("billamount", billAmount);

        // The preference holds hours as text. The default "0" fires at the due instant itself, and
        // non-numeric text makes parseInt throw.
        int frequencyInHours = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("prefReminderFrequency", "0"));

        // hours to miliseconds
        Long frequencyInMilis = (long) (frequencyInHours * 60 * 60 * 1000);

        // Example: a setting of 24 adds 86,400,000 ms, so the alarm fires one day after the due
        // date's instant.
        Long whenToTrigger = dueDate.getTimeInMillis() + frequencyInMilis;
        // Each entry's row id is its own request code, so one entry's reminder leaves the others
        // alone; setting it again replaces that entry's earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, taskId.intValue(),
                myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.RTC_WAKEUP, whenToTrigger, pendingIntent);
    }
}
