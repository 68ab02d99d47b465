/*
 * Robolectric tests of the list screen, which is opened with a "type" and a "paidunpaid" extra.
 * They check which entries appear and how each row's name is coloured by state. They also check
 * that search matches names and amounts across both types, and that clicking a result passes that
 * entry's own fields on to the settle screen. Further tests cover delete after confirmation from a
 * long press, and the details screen of a paid entry, where rows without values are hidden.
 */
package com.velbenor.dexterapps.debitcreditreminder.activities;

import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.DAY;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.addEntry;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.app;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.clickRow;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.column;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.idle;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.runTasksDirectly;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velbenor.dexterapps.debitcreditreminder.R;
import com.velbenor.dexterapps.debitcreditreminder.database.EntryDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The lists, and the details of a paid entry. */
@RunWith(RobolectricTestRunner.class)
public class DebitCreditListActivityTest {

    private final long due = System.currentTimeMillis() + DAY;

    @Before
    public void setUp() {
        runTasksDirectly();
    }

    private static DebitCreditListActivity open(String type, String paidUnpaid) {
        // The two extras pick the entry type and the paid status that the list shows.
        return start(DebitCreditListActivity.class, new Intent().putExtra("type", type).putExtra("paidunpaid", paidUnpaid));
    }

    private static TextView row(DebitCreditListActivity list, int position, int id) {
        ListView rows = (ListView) list.findViewById(R.id.reminderList);
        // The row view is built straight from the adapter, with no recycled view, so a test can
        // read any row's text and colour without laying out or scrolling the list.
        return (TextView) rows.getAdapter().getView(position, null, rows).findViewById(id);
    }

    @Test
    public void listsOneTypeAndStatusColouredByState() {
        addEntry("Ann", "1000", due, "DEBIT");
        long reminded = addEntry("Bob", "500", due + DAY, "DEBIT");
        long partPaid = addEntry("Cy", "300", due + 2 * DAY, "DEBIT");
        addEntry("Dee", "70", due, "CREDIT");
        EntryDao dao = new EntryDao(app()).open();
        dao.markReminded(reminded);
        dao.markExtended(partPaid, "100");
        dao.close();

        DebitCreditListActivity list = open("DEBIT", "UNPAID");
        // Only the three unpaid DEBIT entries are listed; the CREDIT one is left out. The name is
        // shown in upper case.
        assertEquals(3, list.items.size());
        assertEquals("ANN", row(list, 0, R.id.drcrName).getText().toString());
        // Rows follow due date order: a plain entry, a reminded one, then a part-paid one recorded
        // through markExtended. Each state gets its own text colour.
        assertEquals(0xFF858585, row(list, 0, R.id.drcrName).getCurrentTextColor());
        assertEquals(0xFFDD4B39, row(list, 1, R.id.drcrName).getCurrentTextColor());
        assertEquals(0xFFA0BD2F, row(list, 2, R.id.drcrName).getCurrentTextColor());
        // The empty view stays hidden while there are rows, and shows for a list with no entries,
        // such as paid credits here.
        assertEquals(View.GONE, list.findViewById(R.id.empty).getVisibility());

        assertEquals(View.VISIBLE, open("CREDIT", "PAID").findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void searchSpansBothTypesAndOpensAMatchAsItsOwnType() {
        addEntry("Ann", "1000", due, "DEBIT");
        long anne = addEntry("Anne", "500", due + DAY, "CREDIT");
        addEntry("Bob", "75", due, "DEBIT");
        DebitCreditListActivity list = open("DEBIT", "UNPAID");

        ((EditText) list.findViewById(R.id.searchText)).setText("75");
        list.findViewById(R.id.searchButton).performClick();
        idle();
        assertEquals(1, list.items.size());
        assertEquals("Bob", list.items.get(0).getName());

        ((EditText) list.findViewById(R.id.searchText)).setText("ann");
        list.findViewById(R.id.searchButton).performClick();
        idle();
        assertEquals(2, list.items.size());
        // The second match is the CREDIT entry. Its intent carries its id, type, amount, due date
        // and reminded flag as strings, so the settle screen treats it as a credit.
        shadowOf((ListView) list.findViewById(R.id.reminderList)).performItemClick(1);
        Intent settle = shadowOf(list).getNextStartedActivity();
        assertEquals(CompleteorExtendCreditDebit.class.getName(), settle.getComponent().getClassName());
        assertEquals(Long.toString(anne), settle.getStringExtra("_id"));
        assertEquals("CREDIT", settle.getStringExtra("payment_type"));
        assertEquals("500", settle.getStringExtra("billamount"));
        assertEquals(Long.toString(due + DAY), settle.getStringExtra("duedate"));
        assertEquals("NO", settle.getStringExtra("is_reminded"));
    }

    @Test
    public void longPressDeletesTheEntryOnlyAfterConfirming() {
        long ann = addEntry("Ann", "1000", due, "DEBIT");
        addEntry("Bob", "75", due + DAY, "DEBIT");
        DebitCreditListActivity list = open("DEBIT", "UNPAID");
        ListView rows = (ListView) list.findViewById(R.id.reminderList);

        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("Ann", column(ann, "name"));

        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the positive button, column returns null for the deleted row, and the list reloads
        // with only Bob.
        assertEquals(null, column(ann, "name"));
        assertEquals(1, list.items.size());
        assertEquals("Bob", list.items.get(0).getName());
    }

    @Test
    public void paidEntryOpensItsDetailsWithEmptyRowsHidden() {
        long paid = addEntry("Ann", "1000", due, "CREDIT");
        EntryDao dao = new EntryDao(app()).open();
        // Marking the entry paid in cash with no cheque number or bank name leaves those detail
        // rows empty.
        dao.markPaid(paid, "Cash", null, null, "1000");
        dao.close();

        Intent details = clickRow("CREDIT", "PAID", 0);
        assertEquals(PaidCreditDebitView.class.getName(), details.getComponent().getClassName());
        PaidCreditDebitView view = start(PaidCreditDebitView.class, details);
        assertEquals("Ann", view.drcrNameView.getText().toString());
        assertEquals("Cash", view.paymentTypeView.getText().toString());
        assertEquals("1000", view.paidAmountView.getText().toString());
        // The bill number row is shown even with no value set, while the cheque, bank and discount
        // rows are hidden.
        assertEquals(View.VISIBLE, view.billNoRow.getVisibility());
        assertEquals(View.GONE, view.chequeNoRow.getVisibility());
        assertEquals(View.GONE, view.bankNameRow.getVisibility());
        assertEquals(View.GONE, view.discountRow.getVisibility());
    }
}
