/*
 * Robolectric tests of the settings screen. Rows are tapped by their title, found by scanning the
 * list. The tests check that the password switch starts pattern creation and stores the result
 * under "PWD", and that tapping it again clears the value. They also check that the reminder rows
 * write the keys read from the default shared preferences, and that the backup and translation
 * rows open their screen or mail chooser.
 */
package com.velbenor.dexterapps.debitcreditreminder.activities;

import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.app;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.idle;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.nextStarted;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.velbenor.dexterapps.debitcreditreminder.R;
import com.velbenor.dexterapps.debitcreditreminder.b.PrefsUtils;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen built from res/xml/settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * A new screen is built before each test.
     */
    private UserSettings screen;

    @Before
    public void open() {
        screen = start(UserSettings.class, new Intent());
    }

    /** Taps the settings row with this title, as a user does. */
    private void click(int title) {
        ListView list = screen.getListView();
        // Rows are found by title text rather than by position, because positions depend on the
        // XML order; if no title matches, the test fails.
        for (int i = 0; i < list.getCount(); i++) {
            if (screen.getString(title).contentEquals(((Preference) list.getItemAtPosition(i)).getTitle())) {
                // idle() lets the click's listeners and any dialog run before the test goes on.
                list.performItemClick(null, i, list.getItemIdAtPosition(i));
                idle();
                return;
            }
        }
        fail("no settings row " + screen.getString(title));
    }

    @Test
    public void passwordSwitchStoresTheNewPatternAndClearsIt() {
        // The first tap turns the password on and asks for a new pattern to be drawn.
        click(R.string.prefPassword);
        Intent draw = nextStarted(screen);
        assertEquals(LockPatternActivity.class.getName(), draw.getComponent().getClassName());
        assertEquals(LockPatternActivity.ACTION_CREATE_PATTERN, draw.getAction());
        // A successful result stores the drawn pattern under "PWD" and confirms with a toast.
        shadowOf(screen).receiveResult(draw, Activity.RESULT_OK, new Intent().putExtra(LockPatternActivity.EXTRA_PATTERN, "0148"));
        assertEquals("0148", PrefsUtils.getPreference(app(), "PWD"));
        assertEquals("Password Set Successfully", ShadowToast.getTextOfLatestToast());

        // A second tap turns the password off: "PWD" becomes empty and no activity starts.
        click(R.string.prefPassword);
        assertEquals("", PrefsUtils.getPreference(app(), "PWD"));
        assertNull(nextStarted(screen));
    }

    @Test
    public void backingOutOfThePatternScreenStoresNoPassword() {
        click(R.string.prefPassword);
        // Cancelling the pattern screen leaves "PWD" empty, so the launch gate will not ask for a
        // pattern.
        shadowOf(screen).receiveResult(nextStarted(screen), Activity.RESULT_CANCELED, null);
        assertEquals("", PrefsUtils.getPreference(app(), "PWD"));
    }

    @Test
    public void reminderSettingsReachTheKeysTheSchedulerReads() {
        click(R.string.prefReminderFrequency);
        // Choosing the fourth item of the frequency list stores "24" as the string value.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        idle();
        click(R.string.prefShowReminder);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        assertEquals("24", prefs.getString("prefReminderFrequency", null));
        assertFalse(prefs.getBoolean("prefShowReminder", true));
        // Switching reminders off stores false and also disables the frequency row.
        assertFalse(screen.findPreference("prefReminderFrequency").isEnabled());
    }

    @Test
    public void backupRowOpensBackupScreenAndTranslationRowOpensAMail() {
        click(R.string.backupRestore);
        assertEquals(BackupRestore.class.getName(), nextStarted(screen).getComponent().getClassName());

        click(R.string.helpTranslation);
        // The translation row wraps its mail in a chooser, so the SEND intent is read from inside
        // it.
        Intent chooser = nextStarted(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Translation Help for Debit Credit Reminder", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("help in translating Debit Credit Reminder"));
    }
}
