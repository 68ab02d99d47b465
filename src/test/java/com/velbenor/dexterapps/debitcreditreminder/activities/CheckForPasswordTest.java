/*
 * Robolectric tests of the launch gate. With no "PWD" preference the gate opens the main screen
 * and finishes. With a pattern stored, it asks LockPatternActivity to compare against that pattern
 * and repeats the request after a cancelled result. After a correct result it sends the user to
 * the updates screen. The second test also checks state that lasts between launches: once the
 * updates screen has been passed, a later gate goes straight to the main screen after a correct
 * pattern.
 */
package com.velbenor.dexterapps.debitcreditreminder.activities;

import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.app;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.nextStarted;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velbenor.dexterapps.debitcreditreminder.b.PrefsUtils;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start, with and without a stored pattern. */
@RunWith(RobolectricTestRunner.class)
public class CheckForPasswordTest {

    @Test
    public void opensMainScreenWhenNoPatternIsStored() {
        // An empty intent is enough, because the gate decides from the stored preference and not
        // from extras.
        CheckForPassword gate = start(CheckForPassword.class, new Intent());
        assertEquals(DebitCreditMain.class.getName(), nextStarted(gate).getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void asksForThePatternUntilRightThenShowsUpdatesOnce() {
        // Storing a pattern before the gate starts makes it ask for the pattern instead of passing
        // through.
        PrefsUtils.setPreference(app(), "PWD", "0148");
        CheckForPassword gate = start(CheckForPassword.class, new Intent());
        Intent ask = nextStarted(gate);
        assertEquals(LockPatternActivity.ACTION_COMPARE_PATTERN, ask.getAction());
        // The stored pattern travels to the lock screen as the extra it compares against.
        assertEquals("0148", ask.getStringExtra(LockPatternActivity.EXTRA_PATTERN));

        // A cancelled compare result counts as a wrong pattern: the gate shows a toast and starts
        // a fresh compare request instead of letting the user in.
        shadowOf(gate).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals("Invalid Passcode try Again", ShadowToast.getTextOfLatestToast());
        Intent again = nextStarted(gate);
        assertEquals(LockPatternActivity.ACTION_COMPARE_PATTERN, again.getAction());

        shadowOf(gate).receiveResult(again, Activity.RESULT_OK, new Intent());
        Intent updates = nextStarted(gate);
        assertEquals(NewUpdates.class.getName(), updates.getComponent().getClassName());
        // Continuing from the updates screen leads to the main screen, and it also decides what
        // the next launch below does.
        NewUpdates seen = start(NewUpdates.class, updates);
        seen.continueToMain(null);
        assertEquals(DebitCreditMain.class.getName(), nextStarted(seen).getComponent().getClassName());

        // A second launch with the same stored pattern skips the updates screen after a correct
        // result and goes straight to the main screen.
        CheckForPassword next = start(CheckForPassword.class, new Intent());
        shadowOf(next).receiveResult(nextStarted(next), Activity.RESULT_OK, new Intent());
        assertEquals(DebitCreditMain.class.getName(), nextStarted(next).getComponent().getClassName());
    }
}
