/*
 * Robolectric tests that start AddNewCreditDebit with a "type" extra, fill its fields, pick dates
 * through the real date picker and press addNew. They then check the toast, whether the screen
 * finishes, the stored columns of row 1 and the alarms set. Each test starts from a fresh
 * database, so the first saved entry gets id 1 and a refused save leaves no row.
 */
package com.velbenor.dexterapps.debitcreditreminder.activities;

import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.alarms;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.app;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.column;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.pickDate;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.velbenor.dexterapps.debitcreditreminder.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Adding a debit or a credit. */
@RunWith(RobolectricTestRunner.class)
public class AddNewCreditDebitTest {

    /**
     * Starts the screen with the given type and fills name, a fixed bill number and the amount;
     * dates are left for each test to pick.
     */
    private AddNewCreditDebit fill(String type, String name, String amount) {
        AddNewCreditDebit screen = start(AddNewCreditDebit.class, new Intent().putExtra("type", type));
        ((EditText) screen.findViewById(R.id.addNewName)).setText(name);
        ((EditText) screen.findViewById(R.id.addNewBillNo)).setText("B-7");
        ((EditText) screen.findViewById(R.id.addNewBillAmount)).setText(amount);
        return screen;
    }

    @Test
    public void savesUnpaidDebitWithItsDatesAndSetsItsReminder() {
        AddNewCreditDebit screen = fill("DEBIT", "Ann", "1000");
        // Months are zero-based, so 0 is January: bill date 10 January 2030, due date 20 January
        // 2030.
        pickDate(screen, R.id.bill_date, 2030, 0, 10);
        pickDate(screen, R.id.bill_due_date, 2030, 0, 20);
        // The due-date button shows the pick as two-digit day, two-digit month and year, here
        // 20-01-2030.
        assertEquals("20-01-2030", ((android.widget.Button) screen.findViewById(R.id.bill_due_date)).getText().toString());
        screen.findViewById(R.id.addNew).performClick();

        assertEquals(app().getString(R.string.newDebitorAdded), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals("Ann", column(1, "name"));
        assertEquals("1000", column(1, "billamount"));
        assertEquals("UNPAID", column(1, "paid_unpaid"));
        assertEquals("DEBIT", column(1, "debit_credit"));
        Calendar due = Calendar.getInstance();
        // The due date is stored as epoch milliseconds in a string; turning it back into a local
        // Calendar gives day 20.
        due.setTimeInMillis(Long.parseLong(column(1, "duedate")));
        assertEquals(20, due.get(Calendar.DAY_OF_MONTH));
        // One alarm shows that saving an unpaid debit schedules its reminder while
        // prefShowReminder is left unset.
        assertEquals(1, alarms().size());
    }

    @Test
    public void withoutExtrasOnlySaysInvalid() {
        // Without a "type" extra the screen only shows the toast "Invalid".
        start(AddNewCreditDebit.class, new Intent());
        assertEquals("Invalid", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void needsBothDatesAndNoDueDateBeforeTheBill() {
        AddNewCreditDebit screen = fill("CREDIT", "Bob", "50");
        // Only the due date is picked, so the save is refused for the missing bill date.
        pickDate(screen, R.id.bill_due_date, 2030, 0, 20);
        screen.findViewById(R.id.addNew).performClick();
        assertEquals(app().getString(R.string.validationduetransactionDate), ShadowToast.getTextOfLatestToast());

        // A bill date of 21 January after the due date of 20 January gives the other refusal.
        pickDate(screen, R.id.bill_date, 2030, 0, 21);
        screen.findViewById(R.id.addNew).performClick();
        assertEquals(app().getString(R.string.validationdate), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // column returns null when row 1 does not exist, which proves neither attempt saved
        // anything.
        assertEquals(null, column(1, "name"));
    }

    @Test
    public void savesCreditWithoutReminderWhenRemindersAreOff() {
        // With prefShowReminder false in the default shared preferences, the entry still saves but
        // no alarm is set.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("prefShowReminder", false).commit();
        AddNewCreditDebit screen = fill("CREDIT", "Cy", "75");
        pickDate(screen, R.id.bill_date, 2030, 0, 10);
        // Equal bill and due dates pass validation; only a due date before the bill date is
        // refused.
        pickDate(screen, R.id.bill_due_date, 2030, 0, 10);
        screen.findViewById(R.id.addNew).performClick();

        assertEquals(app().getString(R.string.newCreditorAdded), ShadowToast.getTextOfLatestToast());
        assertEquals("CREDIT", column(1, "debit_credit"));
        assertEquals(0, alarms().size());
    }
}
