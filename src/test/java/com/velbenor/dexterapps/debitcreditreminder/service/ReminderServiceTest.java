/*
 * Tests that scheduling a reminder through AlarmScheduler leaves one alarm per entry, and that
 * firing it through OnAlarmReceiver and then ReminderService posts a notification keyed by the
 * entry id and flags the entry reminded. They also test that the reminder frequency preference
 * moves the trigger time, and that OnBootReceiver schedules reminders again for unpaid entries
 * only. Entries, alarms and stored columns are all reached through the TestSupport helpers on the
 * shared app context.
 */
package com.velbenor.dexterapps.debitcreditreminder.service;

import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.DAY;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.addEntry;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.alarms;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.app;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.column;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.velbenor.dexterapps.debitcreditreminder.AlarmScheduler;
import com.velbenor.dexterapps.debitcreditreminder.activities.DebitCreditListActivity;
import com.velbenor.dexterapps.debitcreditreminder.database.EntryDao;
import com.velbenor.dexterapps.debitcreditreminder.receiver.OnAlarmReceiver;
import com.velbenor.dexterapps.debitcreditreminder.receiver.OnBootReceiver;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The reminder, and the reminders set again after a reboot. */
@RunWith(RobolectricTestRunner.class)
public class ReminderServiceTest {

    /**
     * One DAY after the test instance is created, so every alarm lies in the future.
     */
    private final long due = System.currentTimeMillis() + DAY;

    private static void remind(long id, long when, String type) {
        Calendar dueDate = Calendar.getInstance();
        dueDate.setTimeInMillis(when);
        // The amount "1000" is passed for every reminder, whatever amount the entry was stored
        // with.
        new AlarmScheduler(app()).scheduleReminder(id, dueDate, type, "1000");
    }

    /** Fires the alarm as the system does: the receiver, then the service it starts. */
    private static void fire(ScheduledAlarm alarm) {
        // Replays the receiver with the intent saved in the alarm's PendingIntent.
        new OnAlarmReceiver().onReceive(app(), shadowOf(alarm.operation).getSavedIntent());
        // The shadow only records the service the receiver started, so the service is built from
        // that intent and its handler is called by hand.
        Intent work = shadowOf(app()).getNextStartedService();
        Robolectric.buildIntentService(ReminderService.class, work).create().get().onHandleIntent(work);
    }

    @Test
    public void eachEntryHasItsOwnReminderAndFiringFlagsItReminded() {
        long ann = addEntry("Ann", "1000", due, "DEBIT");
        long bob = addEntry("Bob", "500", due + DAY, "CREDIT");
        remind(ann, due, "DEBIT");
        remind(bob, due + DAY, "CREDIT");
        assertEquals(2, alarms().size());
        // With no frequency preference set, the first alarm triggers exactly at the due time.
        assertEquals(due, alarms().get(0).getTriggerAtMs());

        fire(alarms().get(0));
        fire(alarms().get(1));
        Notification notification = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification((int) bob);
        Intent list = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DebitCreditListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("CREDIT", list.getStringExtra("type"));
        assertEquals("UNPAID", list.getStringExtra("paidunpaid"));
        assertEquals("YES", column(bob, "is_reminded"));
        assertEquals("UNPAID", column(bob, "paid_unpaid"));
    }

    @Test
    public void frequencyRemindsThatManyHoursAfterTheDueTime() {
        // A frequency of "24" hours moves the trigger 24 hours past the due time, which the test
        // expects to equal due + DAY.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("prefReminderFrequency", "24").commit();
        remind(addEntry("Ann", "1000", due, "DEBIT"), due, "DEBIT");
        assertEquals(due + DAY, alarms().get(0).getTriggerAtMs());
    }

    @Test
    public void bootSetsTheRemindersOfAllUnpaidEntriesAgain() {
        addEntry("Ann", "1000", due, "DEBIT");
        addEntry("Bob", "500", due + DAY, "CREDIT");
        long paid = addEntry("Cy", "70", due, "DEBIT");
        EntryDao dao = new EntryDao(app()).open();
        // Cy is marked paid, so three entries must produce only two alarms after boot.
        dao.markPaid(paid, "Cash", null, null, "70");
        dao.close();

        new OnBootReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(2, alarms().size());
        assertEquals(due, alarms().get(0).getTriggerAtMs());
        assertEquals(due + DAY, alarms().get(1).getTriggerAtMs());
        // The payment_type extra carries the entry's type, here Bob's CREDIT.
        assertEquals("CREDIT", shadowOf(alarms().get(1).operation).getSavedIntent().getStringExtra("payment_type"));
    }
}
