/*
 * Robolectric tests of the screen that settles or extends one unpaid entry, reached as its unpaid
 * list would open it. Entries are put in the database through the test helpers and EntryDao. The
 * tests press the screen's buttons and then read single columns back to check what was stored.
 * They cover cash and cheque payments with their validation order, and short payments closed by
 * discount or by extension, where earlier part payments count toward the total. They also check
 * that an extension needs a future due date, the bell icon for each state, and editing through the
 * entry form, with and without reminders.
 */
package com.velbenor.dexterapps.debitcreditreminder.activities;

import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.DAY;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.addEntry;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.alarms;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.app;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.clickRow;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.column;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.idle;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.nextStarted;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.pickDate;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.runTasksDirectly;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.velbenor.dexterapps.debitcreditreminder.R;
import com.velbenor.dexterapps.debitcreditreminder.database.EntryDao;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settling or extending an unpaid entry, and editing it. */
@RunWith(RobolectricTestRunner.class)
public class CompleteorExtendCreditDebitTest {

    /**
     * A due date one day ahead keeps every added entry in the future, so it counts as unpaid and
     * is not overdue when the screen opens.
     */
    private final long due = System.currentTimeMillis() + DAY;

    @Before
    public void setUp() {
        // Called before every test, so each screen built afterwards runs its tasks under the
        // helper's setup.
        runTasksDirectly();
    }

    /** The entry as its unpaid list opens it. */
    private static CompleteorExtendCreditDebit settle(String type, int row) {
        // The intent comes from clicking row number row of the list for this type and UNPAID
        // status, so the screen gets the same extras the list sends.
        return start(CompleteorExtendCreditDebit.class, clickRow(type, "UNPAID", row));
    }

    /** An unpaid entry with part of it paid before. */
    private long partPaid(String amount, String paid) {
        long id = addEntry("Ann", amount, due, "CREDIT");
        EntryDao dao = new EntryDao(app()).open();
        // Recording an earlier part payment through markExtended leaves the entry UNPAID. The
        // settle screen then offers only the rest, for example 1000 - 400 = 600.
        dao.markExtended(id, paid);
        dao.close();
        return id;
    }

    private static void pay(CompleteorExtendCreditDebit screen, String amount) {
        // The confirm step comes first, then the amount, then complete. Each call repeats the
        // whole sequence, so a failed validation can be retried after changing fields.
        screen.findViewById(R.id.conformInitial).performClick();
        screen.amountInput.setText(amount);
        screen.findViewById(R.id.complete).performClick();
    }

    @Test
    public void cashPaymentInFullMarksTheEntryPaid() {
        long id = addEntry("Ann", "1000", due, "DEBIT");
        CompleteorExtendCreditDebit screen = settle("DEBIT", 0);
        // With nothing paid before, the amount field is filled with the full bill.
        assertEquals("1000", screen.amountInput.getText().toString());
        pay(screen, "1000");

        assertEquals("PAID", column(id, "paid_unpaid"));
        assertEquals("Cash", column(id, "payment_type"));
        assertEquals("1000", column(id, "amount_paid"));
        assertEquals(app().getString(R.string.newDebitorCompleted), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void chequeNeedsNumberAndBankAndAnAmountWithinTheBill() {
        long id = addEntry("Ann", "1000", due, "DEBIT");
        CompleteorExtendCreditDebit screen = settle("DEBIT", 0);
        // Position 1 is the cheque choice. idle() lets the selection listener run, and that
        // listener is what shows the cheque fields.
        screen.paymentSpinner.setSelection(1);
        idle();
        assertEquals(View.VISIBLE, screen.chequeNumber.getVisibility());

        // Validation runs in a fixed order, one toast at a time: cheque number first, then bank
        // name, then amount. 1500 is rejected because it is more than the 1000 bill. The entry
        // stays UNPAID after each failure.
        pay(screen, "1000");
        assertEquals(app().getString(R.string.validationchequeno), ShadowToast.getTextOfLatestToast());
        screen.chequeNumber.setText("123456");
        pay(screen, "1000");
        assertEquals(app().getString(R.string.validationbankname), ShadowToast.getTextOfLatestToast());
        screen.bankName.setText("City Bank");
        pay(screen, "1500");
        assertEquals(app().getString(R.string.validationamount), ShadowToast.getTextOfLatestToast());
        assertEquals("UNPAID", column(id, "paid_unpaid"));

        pay(screen, "1000");
        assertEquals("PAID", column(id, "paid_unpaid"));
        assertEquals("Cheque", column(id, "payment_type"));
        assertEquals("123456", column(id, "cheque_no"));
        assertEquals("City Bank", column(id, "bank_name"));
    }

    @Test
    public void shortPaymentSettledWithDiscountCountsEarlierPayments() {
        long id = partPaid("1000", "400");
        CompleteorExtendCreditDebit screen = settle("CREDIT", 0);
        // 1000 billed minus 400 paid earlier leaves 600 offered.
        assertEquals("600", screen.amountInput.getText().toString());
        // 300 is short of the 600 still owed, so instead of completing, the screen opens the
        // extend-or-discount dialog.
        pay(screen, "300");
        assertTrue(screen.extendDialog.isShowing());
        // Discount closes the entry: paid becomes 400 + 300 = 700, and the remaining 1000 - 700 =
        // 300 is stored as the discount.
        screen.extendDialog.findViewById(R.id.dialogButtonDiscount).performClick();

        assertEquals("PAID", column(id, "paid_unpaid"));
        assertEquals("YES", column(id, "is_discount"));
        assertEquals("300", column(id, "discount"));
        assertEquals("700", column(id, "amount_paid"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shortPaymentExtendedKeepsTheRunningTotal() {
        long id = partPaid("1000", "400");
        CompleteorExtendCreditDebit screen = settle("CREDIT", 0);
        // 200 is short of 600, so the dialog appears again.
        pay(screen, "200");
        // Choosing extend opens the extension panel instead of closing the entry.
        screen.extendDialog.findViewById(R.id.dialogButtonExtend).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.drcrExtend).getVisibility());
        pickDate(screen, R.id.bill_extend_date, 2031, 5, 1);
        screen.findViewById(R.id.extend).performClick();
        idle();

        // The running total is 400 + 200 = 600. The entry stays UNPAID until the rest is paid.
        assertEquals("600", column(id, "amount_paid"));
        assertEquals("UNPAID", column(id, "paid_unpaid"));
        assertEquals(app().getString(R.string.creditExtended), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void extendTakesOnlyAFutureDueDate() {
        long id = addEntry("Ann", "1000", due, "DEBIT");
        CompleteorExtendCreditDebit screen = settle("DEBIT", 0);
        screen.findViewById(R.id.extendInitial).performClick();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday is built from today's calendar so that the date is always in the past.
        pickDate(screen, R.id.bill_extend_date, yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        screen.findViewById(R.id.extend).performClick();
        idle();
        // A past date gives exactly one toast, keeps the screen open and leaves the stored due
        // date unchanged.
        assertEquals(app().getString(R.string.validationdateagain), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(screen.isFinishing());
        assertEquals(Long.toString(due), column(id, "duedate"));

        pickDate(screen, R.id.bill_extend_date, 2031, 5, 1);
        screen.findViewById(R.id.extend).performClick();
        idle();
        // The accepted date is stored as the epoch milliseconds of the screen's dueDateCalendar.
        // Extending also sets is_extended and schedules one alarm.
        assertEquals(Long.toString(screen.dueDateCalendar.getTimeInMillis()), column(id, "duedate"));
        assertEquals("YES", column(id, "is_extended"));
        assertEquals(app().getString(R.string.debitExtended), ShadowToast.getTextOfLatestToast());
        assertEquals(1, alarms().size());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bellShowsWhetherTheEntryWasRemindedOrExtended() {
        long reminded = addEntry("Ann", "1000", due, "DEBIT");
        long extended = addEntry("Bob", "1000", due + DAY, "DEBIT");
        addEntry("Cy", "1000", due + 2 * DAY, "DEBIT");
        EntryDao dao = new EntryDao(app()).open();
        dao.markReminded(reminded);
        dao.extendDueDate(extended, Long.toString(due + DAY));
        dao.close();

        // Rows follow due date order: the reminded entry (due), the extended one (due + DAY), then
        // the plain one (due + 2 DAY). Each is expected to show its own bell drawable.
        int[] bells = { R.drawable.bellred_main, R.drawable.bellgreen_main, R.drawable.bellgrey_main };
        for (int row = 0; row < bells.length; row++) {
            ImageView bell = (ImageView) settle("DEBIT", row).findViewById(R.id.imageView1);
            assertEquals(bells[row], shadowOf(bell.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void editMenuOpensTheFormAndUpdateSavesAndRemindsAgain() {
        long id = addEntry("Ann", "1000", due + 10 * DAY, "CREDIT");
        CompleteorExtendCreditDebit screen = settle("CREDIT", 0);
        // The edit menu finishes this screen and passes the entry to the add form, which opens
        // filled in with its add button hidden.
        shadowOf(screen).clickMenuItem(R.id.editEntry);
        assertTrue(screen.isFinishing());
        AddNewCreditDebit form = start(AddNewCreditDebit.class, nextStarted(screen));
        assertEquals("Ann", ((EditText) form.findViewById(R.id.addNewName)).getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.addNew).getVisibility());

        ((EditText) form.findViewById(R.id.addNewBillAmount)).setText("1200");
        // Updating saves the new bill amount, shows the credit edited toast, closes the form and
        // schedules one reminder alarm.
        form.findViewById(R.id.updateEntry).performClick();
        assertEquals("1200", column(id, "billamount"));
        assertEquals(app().getString(R.string.newCreditorEdited), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        assertEquals(1, alarms().size());
    }

    @Test
    public void editWithRemindersOffStillSavesAndCloses() {
        // With reminders switched off, the update still saves, toasts and closes, but schedules no
        // alarm.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("prefShowReminder", false).commit();
        long id = addEntry("Ann", "1000", due + 10 * DAY, "DEBIT");
        CompleteorExtendCreditDebit screen = settle("DEBIT", 0);
        shadowOf(screen).clickMenuItem(R.id.editEntry);
        AddNewCreditDebit form = start(AddNewCreditDebit.class, nextStarted(screen));
        ((EditText) form.findViewById(R.id.addNewName)).setText("Anna");
        form.findViewById(R.id.updateEntry).performClick();

        assertEquals("Anna", column(id, "name"));
        assertEquals(app().getString(R.string.newDebitorEdited), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        assertEquals(0, alarms().size());
    }
}
