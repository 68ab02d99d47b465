package com.velbenor.dexterapps.debitcreditreminder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.velbenor.dexterapps.debitcreditreminder.activities.DebitCreditListActivity;

import com.velbenor.dexterapps.debitcreditreminder.database.EntryDao;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import java.util.List;

import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Shared steps of the app's tests. */
public final class TestSupport {

    public static final long DAY = 86400000L;

    /** AsyncTasks run their background work at once; idle() then delivers their results. */
    public static void runTasksDirectly() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Adds an entry as AddNewCreditDebit stores it: dates as epoch milliseconds. */
    public static long addEntry(String name, String amount, long dueDate, String type) {
        EntryDao dao = new EntryDao(app()).open();
        long id = dao.insertEntry(name, "B-" + name, amount, Long.toString(dueDate - DAY), Long.toString(dueDate), "", type);
        dao.close();
        return id;
    }

    /** One column of one entry, as stored. */
    public static String column(long id, String column) {
        EntryDao dao = new EntryDao(app()).open();
        Cursor cursor = dao.getEntry(id);
        String value = cursor.getCount() == 0 ? null : cursor.getString(cursor.getColumnIndex(column));
        cursor.close();
        dao.close();
        return value;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
        idle();
        return activity;
    }

    /** The alarms set so far. */
    public static List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks the button that opens a date picker and picks the day (month zero-based). */
    public static void pickDate(Activity activity, int buttonId, int year, int month, int day) {
        activity.findViewById(buttonId).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("datepicker");
        picker.onDayOfMonthSelected(year, month, day);
        picker.getView().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
        idle();
    }

    /** Opens a list as the main screen does and clicks one of its rows; returns what it starts. */
    public static Intent clickRow(String type, String paidUnpaid, int position) {
        Activity list = start(DebitCreditListActivity.class, new Intent().putExtra("type", type).putExtra("paidunpaid", paidUnpaid));
        ListView rows = (ListView) list.findViewById(R.id.reminderList);
        shadowOf(rows).populateItems();
        shadowOf(rows).performItemClick(position);
        return nextStarted(list);
    }

    /** Pauses and resumes a started activity, as when a screen it opened closes again. */
    public static void returnTo(Activity activity) {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnResume(activity);
        idle();
    }

    private TestSupport() {
    }
}
