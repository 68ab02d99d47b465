/*
 * Robolectric tests of BackupRestore, each pressing a layout button found by its text and
 * answering the file chooser, confirmation or Dropbox login it opens, then checking toasts, files
 * and stored rows. By default background tasks run inline, so results arrive after idle(); the
 * Dropbox round trip switches to a thread pool and polls for toasts. The Dropbox folder is a
 * temporary directory passed through the "dropbox.dir" system property. AuthActivity.result is
 * cleared before and after every test, so a login from one test cannot carry into another.
 */
package com.velbenor.dexterapps.debitcreditreminder.activities;

import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.addEntry;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.app;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.column;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.idle;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.nextStarted;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.returnTo;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.runTasksDirectly;
import static com.velbenor.dexterapps.debitcreditreminder.TestSupport.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.dropbox.client2.android.AuthActivity;
import com.velbenor.dexterapps.debitcreditreminder.R;

import group.pals.android.lib.ui.filechooser.FileChooserActivity;
import group.pals.android.lib.ui.filechooser.io.localfile.LocalFile;
import group.pals.android.lib.ui.filechooser.services.IFileProvider;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The backup and restore screen, driven through its layout's buttons. */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    /**
     * A new temporary folder per test holds the Dropbox folder, the chosen SD folders and backup
     * copies, and JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * All four are set again in open() before every test.
     */
    private BackupRestore screen;
    private File database;
    private File dropbox;
    private long due;

    @Before
    public void open() throws IOException {
        // AsyncTasks run inline, so a press followed by idle() completes a whole backup, export or
        // restore.
        runTasksDirectly();
        // AuthActivity.result is static and would otherwise survive from an earlier test.
        AuthActivity.result = null;
        dropbox = temp.newFolder("dropbox");
        // Points Dropbox storage at the temporary folder, so an upload can be checked as a file on
        // disk.
        System.setProperty("dropbox.dir", dropbox.getPath());
        Calendar c = Calendar.getInstance();
        // Noon on 15 March 2024, local time; addEntry stores the bill date one day earlier, so the
        // report shows 14-03-2024 and 15-03-2024.
        c.set(2024, Calendar.MARCH, 15, 12, 0, 0);
        due = c.getTimeInMillis();
        screen = start(BackupRestore.class, new Intent());
        // The app's database file, compared byte for byte with each backup.
        database = app().getDatabasePath("debitCreditReminders");
    }

    @After
    public void close() {
        // Cleared so the property does not reach other test classes running in the same JVM.
        System.clearProperty("dropbox.dir");
        AuthActivity.result = null;
    }

    /** Clicks the layout button with this text. */
    private void press(int text) {
        // Exactly one view must carry the text, so a missing or duplicated button fails here
        // instead of the wrong one being clicked.
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(text), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.get(0).performClick();
        idle();
    }

    private void confirm() {
        // Presses the positive button of the newest alert, such as the restore confirmation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Checks the chooser the screen opened and answers it with the chosen file or folder. */
    private void choose(IFileProvider.FilterMode mode, File chosen) {
        // The chooser is started for a result; its intent must name FileChooserActivity and the
        // filter mode the screen asked for.
        IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(FileChooserActivity.class.getName(), chooser.intent.getComponent().getClassName());
        // getSerializableExtra returns null when no mode was set, which the restore tests expect
        // by passing null.
        assertEquals(mode, chooser.intent.getSerializableExtra(FileChooserActivity._FilterMode));
        ArrayList<LocalFile> result = new ArrayList<>(List.of(new LocalFile(chosen.getPath())));
        // The answer carries a list of LocalFile under _Results; receiveResult hands it to the
        // screen's onActivityResult with RESULT_OK.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra(FileChooserActivity._Results, result));
        idle();
    }

    private static byte[] bytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /** The report of the entries Ann (debit) and Bob (credit). */
    private void assertReport(File csv) throws IOException {
        List<String> lines = Files.readAllLines(csv.toPath());
        // A header line plus one line per entry, Ann with id 1 and Bob with id 2.
        assertEquals(3, lines.size());
        assertEquals("\"_id\",\"name\",\"billno\",\"billamount\",\"billdate\",\"duedate\",\"payment_type\",\"cheque_no\","
                + "\"bank_name\",\"mobile_number\",\"paid_unpaid\",\"debit_credit\",\"amount_paid\",\"discount\"", lines.get(0));
        // Unset columns appear as nothing between commas, while the empty string addEntry stores
        // as mobile_number appears as two quotes.
        assertEquals("\"1\",\"Ann\",\"B-Ann\",\"1000\",\"14-03-2024\",\"15-03-2024\",,,,\"\",\"UNPAID\",\"DEBIT\",,", lines.get(1));
        assertEquals("\"2\",\"Bob\",\"B-Bob\",\"250\",\"14-03-2024\",\"15-03-2024\",,,,\"\",\"UNPAID\",\"CREDIT\",,", lines.get(2));
    }

    /**
     * Robolectric's own NetworkInfo has no type name, which NetworkUtils.isOnline reads, so it
     * would always be offline: give it WIFI and MOBILE, with WIFI connected or not.
     */
    private void network(boolean connected) {
        // Both network types are replaced on every call, so a later call fully overrides an
        // earlier one.
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
            boolean wifi = type == ConnectivityManager.TYPE_WIFI;
            // Only WIFI is ever connected; MOBILE stays disconnected in both cases.
            boolean up = connected && wifi;
            NetworkInfo info = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            // The type name is written by reflection into the mTypeName field, which the factory
            // does not set.
            ReflectionHelpers.setField(info, "mTypeName", wifi ? "WIFI" : "MOBILE");
            shadowOf(manager).setNetworkInfo(type, info);
        }
    }

    @Test
    public void sdBackupCopiesTheDatabaseIntoTheChosenFolder() throws IOException {
        addEntry("Ann", "1000", due, "DEBIT");
        press(R.string.sdBackup);
        File folder = temp.newFolder("sd");
        choose(IFileProvider.FilterMode.DirectoriesOnly, folder);
        // The copy keeps the database's file name inside the chosen folder and matches it byte for
        // byte.
        assertArrayEquals(bytes(database), bytes(new File(folder, "debitCreditReminders")));
        assertEquals("Debit Credit Reminder backed up at " + folder + "/debitCreditReminders", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sdRestoreBringsBackTheBackedUpData() throws IOException {
        long kept = addEntry("Ann", "1000", due, "DEBIT");
        File backup = new File(temp.getRoot(), "backup");
        // The backup is taken before Bob exists, so restoring it must drop Bob.
        Files.copy(database.toPath(), backup.toPath());
        long later = addEntry("Bob", "250", due, "CREDIT");

        // Restore first asks for confirmation, then opens a chooser with no filter mode.
        press(R.string.sdRestore);
        confirm();
        choose(null, backup);
        assertEquals("Data restored from sd card successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("Ann", column(kept, "name"));
        // Bob's id no longer exists after the restore, so column returns null.
        assertNull(column(later, "name"));
    }

    @Test
    public void sdRestoreRefusesFilesThatAreNoBackup() throws IOException {
        long kept = addEntry("Ann", "1000", due, "DEBIT");
        File text = temp.newFile("notes.txt");
        Files.writeString(text.toPath(), "not a database");
        File other = new File(temp.getRoot(), "other.db");
        // An SQLite file that lacks the app's table, the second kind of file that is not a backup.
        SQLiteDatabase foreign = SQLiteDatabase.openOrCreateDatabase(other, null);
        foreign.execSQL("create table notes (body text)");
        foreign.close();

        // Each wrong file goes through the full press, confirm and choose path, and Ann stays
        // afterwards, so the current data survives a refused restore.
        for (File wrong : new File[] { text, other }) {
            press(R.string.sdRestore);
            confirm();
            choose(null, wrong);
            assertEquals("Data restore failed, please try again", ShadowToast.getTextOfLatestToast());
            assertEquals("Ann", column(kept, "name"));
        }
    }

    @Test
    public void backupAndExportToAMissingFolderReportFailure() {
        addEntry("Ann", "1000", due, "DEBIT");
        // Never created, so both the database copy and the CSV export fail, each with its own
        // toast.
        File gone = new File(temp.getRoot(), "unmounted");
        press(R.string.sdBackup);
        choose(IFileProvider.FilterMode.DirectoriesOnly, gone);
        assertEquals("Backup failed please try again", ShadowToast.getTextOfLatestToast());
        press(R.string.backupReport);
        choose(IFileProvider.FilterMode.DirectoriesOnly, gone);
        assertEquals("Export failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportWritesTheCsvReportIntoTheChosenFolder() throws IOException {
        addEntry("Ann", "1000", due, "DEBIT");
        addEntry("Bob", "250", due, "CREDIT");
        press(R.string.backupReport);
        File folder = temp.newFolder("sd");
        choose(IFileProvider.FilterMode.DirectoriesOnly, folder);
        // The report is written as DebitCreditReminderReport.csv in the chosen folder.
        assertReport(new File(folder, "DebitCreditReminderReport.csv"));
    }

    @Test
    public void emailReportOpensAMailWithTheCsvAttached() throws IOException {
        // Online, so the mail path is taken instead of the connection toast.
        network(true);
        addEntry("Ann", "1000", due, "DEBIT");
        addEntry("Bob", "250", due, "CREDIT");
        press(R.string.emailReport);
        Intent chooser = nextStarted(screen);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND whose stream extra points at a CSV written locally; its
        // path is read back to check the same content.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("DebitCreditReminderReport.csv", attached.getLastPathSegment());
        assertReport(new File(attached.getPath()));
    }

    @Test
    public void offlineTheNetworkActionsOnlyAskForAConnection() {
        // Offline, each network action stops at its toast: no activity is started and no dialog
        // appears, not even restore's confirmation.
        network(false);
        press(R.string.emailReport);
        assertEquals("Please Connect to internet to send email report", ShadowToast.getTextOfLatestToast());
        press(R.string.dropBoxBackup);
        assertEquals("Please Connect to internet to backup your data to dropbox", ShadowToast.getTextOfLatestToast());
        press(R.string.dropBoxRestore);
        assertEquals("Please Connect to internet to restore your backup from dropbox", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(screen));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Waits for the nth toast, from a task that runs on its worker thread as on a phone. */
    private String awaitToast(int nth) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each round so
        // toasts posted from the worker are shown; on timeout it still returns the latest toast,
        // and the text comparison fails.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() < nth; i++) {
            Thread.sleep(10);
            idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void dropboxBackupLogsInOnceThenUploadsAndRestoreBringsItBack() throws Exception {
        // Tasks here run on a real thread pool, so results must be awaited instead of delivered by
        // idle alone.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        network(true);
        long kept = addEntry("Ann", "1000", due, "DEBIT");
        press(R.string.dropBoxBackup);
        // With no stored token the first backup starts AuthActivity for login.
        Intent login = nextStarted(screen);
        assertEquals(AuthActivity.class.getName(), login.getComponent().getClassName());
        // Creating the login activity fills AuthActivity.result with a token, which the screen
        // takes up when it resumes and then uploads behind a progress dialog.
        Robolectric.buildActivity(AuthActivity.class, login).create();
        String token = AuthActivity.result.getStringExtra("ACCESS_TOKEN");
        returnTo(screen);
        assertEquals("Backing up data with dropbox", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("DebitCredit Backuped in dropbox successfully", awaitToast(1));
        SharedPreferences prefs = app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE);
        // The token is kept under "KEY" in the prefs file named after the package, so later
        // backups skip the login.
        assertEquals(token, prefs.getString("KEY", null));

        long second = addEntry("Bob", "250", due, "CREDIT");
        press(R.string.dropBoxBackup);
        // With the token stored, no login starts, and the upload replaces the Dropbox copy with
        // the current database holding Ann and Bob.
        assertNull(nextStarted(screen));
        assertEquals("DebitCredit Backuped in dropbox successfully", awaitToast(2));
        assertArrayEquals(bytes(database), bytes(new File(dropbox, "debitCreditReminders")));

        long later = addEntry("Cid", "90", due, "CREDIT");
        // Restore downloads that copy: Ann and Bob come back and Cid, added after the upload, is
        // gone. The toast text is compared exactly as the app shows it.
        press(R.string.dropBoxRestore);
        confirm();
        assertNull(nextStarted(screen));
        assertEquals("Bakcup successful please exit and start again", awaitToast(3));
        assertEquals("Ann", column(kept, "name"));
        assertEquals("Bob", column(second, "name"));
        assertNull(column(later, "name"));

        // Leaving and coming back, or opening the screen anew, starts no Dropbox action.
        Dialog last = ShadowDialog.getLatestDialog();
        // The same latest dialog afterwards proves that neither resuming nor opening a fresh
        // screen repeats a Dropbox action.
        returnTo(screen);
        start(BackupRestore.class, new Intent());
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void dropboxBackupWithoutACompletedLoginUploadsNothing() {
        network(true);
        addEntry("Ann", "1000", due, "DEBIT");
        SharedPreferences prefs = app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE);
        press(R.string.dropBoxBackup);
        // The first resume after the press finds no login result and uploads nothing.
        returnTo(screen);
        // A login result that arrives only after that resume is ignored: nothing is uploaded and
        // no token is stored.
        AuthActivity.result = new Intent().putExtra("ACCESS_TOKEN", "t").putExtra("ACCESS_SECRET", "s");
        returnTo(screen);
        assertFalse(new File(dropbox, "debitCreditReminders").exists());
        assertFalse(prefs.contains("KEY"));
    }
}
