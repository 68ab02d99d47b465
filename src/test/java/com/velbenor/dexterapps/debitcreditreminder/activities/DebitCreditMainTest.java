/*
 * Robolectric tests of the main screen. They check the unpaid totals for each type, recomputed on
 * resume, and the buttons and menu items that open the add form, lists, settings, more apps,
 * rating and feedback mail. The rate prompt is tested through its own preferences file, set up so
 * that the next launch qualifies; the tests show that declining or rating stops it from coming
 * back. A last test checks that the home action of a child screen returns to the main screen with
 * CLEAR_TOP.
 */
package com.velbenor.dexterapps.debitcreditreminder.activities;

import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.DAY;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.addEntry;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.app;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.nextStarted;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.velbenor.dexterapps.debitcreditreminder.R;
import com.velbenor.dexterapps.debitcreditreminder.database.EntryDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen, the menus and the way home. */
@RunWith(RobolectricTestRunner.class)
public class DebitCreditMainTest {

    private static String text(DebitCreditMain screen, int id) {
        // Reads a text view's shown string by view id.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsUnpaidTotalsCurrentlyAndOpensEachWay() {
        long now = System.currentTimeMillis();
        addEntry("Ann", "1000", now + DAY, "DEBIT");
        addEntry("Bob", "250", now + DAY, "DEBIT");
        addEntry("Cy", "400", now + DAY, "CREDIT");
        long paid = addEntry("Dee", "70", now + DAY, "CREDIT");
        EntryDao dao = new EntryDao(app()).open();
        dao.markPaid(paid, "Cash", null, null, "70");
        dao.close();

        // setup() runs create, start and resume, so the totals are already filled in; the
        // controller is kept so the test can pause and resume later.
        ActivityController<DebitCreditMain> controller = Robolectric.buildActivity(DebitCreditMain.class).setup();
        DebitCreditMain screen = controller.get();
        // Unpaid debits add up to 1000 + 250 = 1250. Credits show only the unpaid 400, because the
        // 70 entry was marked paid.
        assertEquals("1250", text(screen, R.id.debitTotal));
        assertEquals("400", text(screen, R.id.creditTotal));

        screen.findViewById(R.id.addCredit).performClick();
        Intent add = nextStarted(screen);
        assertEquals(AddNewCreditDebit.class.getName(), add.getComponent().getClassName());
        assertEquals("CREDIT", add.getStringExtra("type"));
        screen.findViewById(R.id.paidDebits).performClick();
        Intent list = nextStarted(screen);
        assertEquals(DebitCreditListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("DEBIT", list.getStringExtra("type"));
        assertEquals("PAID", list.getStringExtra("paidunpaid"));

        addEntry("Eve", "5", now + DAY, "CREDIT");
        // Totals are read again on resume, so the newly added 5 credit shows as 400 + 5 = 405.
        controller.pause().resume();
        assertEquals("405", text(screen, R.id.creditTotal));
    }

    /** The next launch is the fifth, four days after the first, so the rate prompt shows. */
    private static void dueForRatePrompt() {
        // The prompt's state sits in a preferences file named after the package plus ".apprater".
        // Setting the launch count to 4 and the first launch to four days ago makes the next
        // launch qualify.
        app().getSharedPreferences(app().getPackageName() + ".apprater", 0).edit()
                .putLong("launch_count", 4).putInt("versioncode", 1)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 4 * DAY).commit();
    }

    @Test
    public void ratePromptComesAfterEnoughLaunchesAndDaysUntilDeclined() {
        dueForRatePrompt();
        Robolectric.buildActivity(DebitCreditMain.class).setup();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());

        prompt.findViewById(R.id.cancel).performClick();
        Robolectric.buildActivity(DebitCreditMain.class).setup();
        // assertSame shows that no new dialog was created after cancelling, so declining stops the
        // prompt.
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateWithoutAStoreAppStillStopsThePrompt() {
        dueForRatePrompt();
        // With checkActivities on, Robolectric fails any start of an activity that nothing
        // resolves. Rating therefore meets a missing store, yet the dialog must still close and
        // stay away.
        shadowOf(app()).checkActivities(true);
        Robolectric.buildActivity(DebitCreditMain.class).setup();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.rate).performClick();
        assertFalse(prompt.isShowing());
        Robolectric.buildActivity(DebitCreditMain.class).setup();
        assertSame(prompt, ShadowDialog.getLatestDialog());
    }

    @Test
    public void menuItemsOpenTheirScreensAndMail() {
        DebitCreditMain screen = start(DebitCreditMain.class, new Intent());

        shadowOf(screen).clickMenuItem(R.id.otherApps);
        Intent more = nextStarted(screen);
        assertEquals(MoreApps.class.getName(), more.getComponent().getClassName());
        MoreApps store = start(MoreApps.class, more);
        // The more apps screen hands off to a VIEW intent and finishes at once.
        assertEquals(Intent.ACTION_VIEW, nextStarted(store).getAction());
        assertTrue(store.isFinishing());

        shadowOf(screen).clickMenuItem(R.id.menu_settings);
        assertEquals(UserSettings.class.getName(), nextStarted(screen).getComponent().getClassName());

        shadowOf(screen).clickMenuItem(R.id.rateus);
        assertEquals("market://details?id=com.velbenor.dexterapps.debitcreditreminder", nextStarted(screen).getDataString());

        shadowOf(screen).clickMenuItem(R.id.feedback);
        // Feedback goes through a chooser, so the mail intent is the one wrapped inside as
        // EXTRA_INTENT.
        Intent mail = nextStarted(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Feedback For Debit Credit Reminder", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Hi,\nI would like to give feedback for Debit Credit Reminder\n", mail.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void homeButtonGoesBackToTheMainScreen() {
        AddNewCreditDebit form = start(AddNewCreditDebit.class, new Intent().putExtra("type", "DEBIT"));
        form.gotoHome(null);
        Intent home = nextStarted(form);
        assertEquals(DebitCreditMain.class.getName(), home.getComponent().getClassName());
        // The flags must equal CLEAR_TOP alone, so the existing main screen is reused and the
        // screens above it are removed.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }
}
