/*
 * Runs the backup and restore screen, which copies app data to a chosen folder or to Dropbox,
 * restores it from either place, and exports or emails a report. The SD card and report buttons
 * store a code in requestType and open the file chooser with request code 1. onActivityResult then
 * reads that code and sends the first chosen path to BackupManager or ExportReportTask. The
 * Dropbox buttons start a sync right away when a key and secret are already saved in preferences.
 * Otherwise they save the action in pendingAction and start a Dropbox login, and onResume finishes
 * the sync once the login result arrives.
 */
package com.velbenor.dexterapps.debitcreditreminder.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import com.velbenor.dexterapps.debitcreditreminder.R;
import com.velbenor.dexterapps.debitcreditreminder.b.NetworkUtils;
import com.velbenor.dexterapps.debitcreditreminder.backupRestore.BackupContextHolder;
import com.velbenor.dexterapps.debitcreditreminder.backupRestore.BackupManager;
import com.velbenor.dexterapps.debitcreditreminder.backupRestore.BackupRestoreDropBox;
import com.velbenor.dexterapps.debitcreditreminder.backupRestore.EmailReportTask;
import com.velbenor.dexterapps.debitcreditreminder.backupRestore.ExportReportTask;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.android.AuthActivity;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import group.pals.android.lib.ui.filechooser.FileChooserActivity;
import group.pals.android.lib.ui.filechooser.io.localfile.LocalFile;
import group.pals.android.lib.ui.filechooser.services.IFileProvider;

import java.util.List;

@SuppressWarnings("deprecation")
public class BackupRestore extends DebitCreditCommonActivity {

	/**
	 * Set to this activity in onCreate, so the dialog listeners can reach preferences and start
	 * intents through it.
	 */
	Context context;

	final static private String APP_KEY = "YOUR_APP_KEY";
	final static private String APP_SECRET = "YOUR_APP_SECRET";
	/**
	 * APP_FOLDER access limits the Dropbox session to the app's own folder.
	 */
	final static private Session.AccessType accessType = Session.AccessType.APP_FOLDER;

	DropboxAPI dropboxApi;

	/**
	 * "B" for backup or "R" for restore, saved before a Dropbox login starts, because the sync
	 * runs later in onResume, not in the button handler.
	 */
	String pendingAction = "";
	/**
	 * 0 lets onResume look for a login result; 1 stops later resumes from syncing again. Each
	 * Dropbox button resets it to 0; onResume clears a login result once it has used it.
	 */
	int authState;
	/**
	 * Saves which button opened the file chooser ("B", "R" or "P"). All three use request code 1,
	 * so onActivityResult can tell them apart only by this field.
	 */
	String requestType = "";
	/**
	 * Both restore confirmations share this builder; each sets the title, message and buttons
	 * again before it shows the dialog.
	 */
	AlertDialog.Builder dialogBuilder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setContentView(R.layout.backup_restore);

		context = this;

		// startAuthentication and setAccessTokenPair later act on this session, so dropboxApi must
		// exist before any button press or onResume.
		AppKeyPair appKeys = new AppKeyPair(APP_KEY, APP_SECRET);
		AndroidAuthSession session = new AndroidAuthSession(appKeys, accessType);
		dropboxApi = new DropboxAPI(session);
		authState = 0;
		dialogBuilder = new AlertDialog.Builder(this);

	}

	public void gotoHome(View view) {
		Intent intent = new Intent(BackupRestore.this, DebitCreditMain.class);
		// If DebitCreditMain is already in the back stack, the activities above it are finished
		// instead of a new copy being stacked on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (authState == 0) {
			// a finished Dropbox login leaves its tokens in the AuthActivity result intent
			Intent authResult = AuthActivity.result;
			boolean authenticated = false;
			if (authResult != null) {
				String token = authResult.getStringExtra("ACCESS_TOKEN");
				String secret = authResult.getStringExtra("ACCESS_SECRET");
				String uid = authResult.getStringExtra("UID");
				// The login result counts only when the token, the secret and the uid are all
				// non-empty; otherwise it is ignored and nothing syncs.
				if (token != null && !token.equals("") && secret != null && !secret.equals("") && uid != null && !uid.equals("")) {
					authenticated = true;
				}
			}
			if (authenticated) {
				try {
					authState = 1;
					AndroidAuthSession session = dropboxApi.getSession();
					Intent result = AuthActivity.result;
					// The extras are read and checked a second time; a missing result or an empty
					// value throws IllegalStateException, which the catch below absorbs, so the
					// sync is skipped.
					if (result == null) {
						throw new IllegalStateException();
					}
					String token = result.getStringExtra("ACCESS_TOKEN");
					String secret = result.getStringExtra("ACCESS_SECRET");
					String uid = result.getStringExtra("UID");
					if (token == null || token.equals("") || secret == null || secret.equals("") || uid == null || uid.equals("")) {
						throw new IllegalStateException();
					}
					session.setAccessTokenPair(new AccessTokenPair(token, secret));
					// A login result is used once, so later resumes start no sync.
					AuthActivity.result = null;

					// Reads back the pair just set on the session, so the values saved below are
					// the ones the session holds.
					AccessTokenPair tokens = dropboxApi.getSession().getAccessTokenPair();

					// Private preferences file named after the package. The "KEY" and
					// "Secret" values here are what the Dropbox buttons read to skip login.
					SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
					String storedSecret = prefs.getString("Secret", "");

					// Writes only when no secret is saved yet, and a saved pair is never replaced.
					// Example: saved secret "" and a new non-empty secret, so both values are
					// written; any saved secret makes the test false and nothing changes.
					if (storedSecret.length() <= 0 && !storedSecret.equalsIgnoreCase(tokens.secret)) {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putString("KEY", tokens.key);
						editor.putString("Secret", tokens.secret);
						// commit writes synchronously, so the next Dropbox button press already
						// finds the key and skips the login.
						editor.commit();
					}
					BackupRestoreDropBox db = new BackupRestoreDropBox();
					// pendingAction holds the action of the button that started the login.
					db.startSync(context, dropboxApi, pendingAction);
				} catch (IllegalStateException e) {
					// incomplete login result, nothing to sync
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the only code handled; any other code does nothing.
		switch (requestCode) {
		case 1:
			// A cancelled chooser returns a result other than RESULT_OK and nothing happens. Only
			// the first selected entry is used.
			if (resultCode == RESULT_OK && requestType.equalsIgnoreCase("B")) {
				// The chooser returns its selections as a serialized list under the _Results
				// extra.
				List<LocalFile> files = ((List<LocalFile>) data.getSerializableExtra(FileChooserActivity._Results));
				String filePath = files.get(0).getAbsolutePath();
				BackupManager backupManager = new BackupManager(context);
				backupManager.backupToSdCard(filePath);
			} else {
				if (resultCode == RESULT_OK && requestType.equalsIgnoreCase("R")) {
					List<LocalFile> files = ((List<LocalFile>) data.getSerializableExtra(FileChooserActivity._Results));
					String filePath = files.get(0).getAbsolutePath();
					BackupManager backupManager = new BackupManager(context);
					// Restore picks its source with no filter mode set, unlike backup and report
					// export, which pick only directories.
					backupManager.restoreFromSdCard(filePath);
				} else {
					if (resultCode == RESULT_OK && requestType.equalsIgnoreCase("P")) {
						List<LocalFile> files = ((List<LocalFile>) data.getSerializableExtra(FileChooserActivity._Results));
						String filePath = files.get(0).getAbsolutePath();
						BackupContextHolder backupContextHolder = new BackupContextHolder(context);
						// The export runs as an AsyncTask, with the chosen path as its only
						// argument.
						new ExportReportTask(backupContextHolder).execute(new String[] { filePath });
					}
				}
			}
			break;
		}
	}

	public void sdBackup(View option) {
		requestType = "B";
		Intent intent = new Intent(context, FileChooserActivity.class);
		intent.putExtra(FileChooserActivity._Rootpath, (Parcelable) new LocalFile(""));
		// Only directories can be picked, so the chosen path is the folder the backup is written
		// into.
		intent.putExtra(FileChooserActivity._FilterMode, IFileProvider.FilterMode.DirectoriesOnly);
		intent.putExtra(FileChooserActivity.j, true);
		intent.putExtra(FileChooserActivity._Theme, android.R.style.Theme_Dialog);
		// requestType must be set before this launch, because onActivityResult reads it when the
		// chooser returns.
		startActivityForResult(intent, 1);
	}

	public void dropBoxBackup(View option) {
		// When offline, only a toast is shown; no login or sync starts.
		if (NetworkUtils.isOnline(context)) {
			// Resets authState to 0 so the next onResume can use a login result.
			authState = 0;
			SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
			String storedKey = prefs.getString("KEY", "");
			String storedSecret = prefs.getString("Secret", "");

			// A saved key and secret that are both non-empty skip the login, and the sync starts
			// at once.
			if (storedKey.length() > 0 && storedSecret.length() > 0) {
				BackupRestoreDropBox db = new BackupRestoreDropBox();
				db.startSync(context, dropboxApi, "B");
			} else {
				pendingAction = "B";
				AndroidAuthSession session = dropboxApi.getSession();
				// Opens the Dropbox login; its result comes back through onResume, which runs the
				// sync with pendingAction.
				session.startAuthentication(context);
			}
		} else {
			Toast.makeText(context, "Please Connect to internet to backup your data to dropbox", Toast.LENGTH_LONG).show();
		}
	}

	public void dropBoxRestore(View option) {
		if (NetworkUtils.isOnline(context)) {
			dialogBuilder.setTitle("Are you Sure to Resore!");
			// setCancelable(false) means the dialog closes only through its Yes or No button.
			dialogBuilder.setMessage("Restoring, will replace your current data with backup you created, all your current enteries will be lost").setCancelable(false).setPositiveButton("Yes Restore!", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// After Yes, the same flow runs as in dropBoxBackup, but with action "R".
					dialog.cancel();
					authState = 0;
					SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
					String storedKey = prefs.getString("KEY", "");
					String storedSecret = prefs.getString("Secret", "");

					if (storedKey.length() > 0 && storedSecret.length() > 0) {
						BackupRestoreDropBox db = new BackupRestoreDropBox();
						db.startSync(context, dropboxApi, "R");
					} else {
						pendingAction = "R";
						AndroidAuthSession session = dropboxApi.getSession();
						session.startAuthentication(context);
					}
				}
			}).setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			dialogBuilder.create().show();
		} else {
			Toast.makeText(context, "Please Connect to internet to restore your backup from dropbox", Toast.LENGTH_LONG).show();
		}
	}

	public void sdRestore(View option) {
		dialogBuilder.setTitle("Are you Sure to Resore!");
		// Restoring from the SD card needs no network check; the file chooser opens only after
		// Yes.
		dialogBuilder.setMessage("Restoring, will replace your current data with backup you created, all your current enteries will be lost").setCancelable(false).setPositiveButton("Yes Restore!", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				requestType = "R";
				Intent intent = new Intent(context, FileChooserActivity.class);
				intent.putExtra(FileChooserActivity._Rootpath, (Parcelable) new LocalFile(""));
				intent.putExtra(FileChooserActivity.j, true);
				intent.putExtra(FileChooserActivity._Theme, android.R.style.Theme_Dialog);
				startActivityForResult(intent, 1);
			}
		}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		dialogBuilder.create().show();
	}

	public void backupReport(View option) {
		// Uses the same directory chooser as sdBackup, but "P" makes onActivityResult export a
		// report into the chosen folder.
		requestType = "P";
		Intent intent = new Intent(context, FileChooserActivity.class);
		intent.putExtra(FileChooserActivity._Rootpath, (Parcelable) new LocalFile(""));
		intent.putExtra(FileChooserActivity._FilterMode, IFileProvider.FilterMode.DirectoriesOnly);
		intent.putExtra(FileChooserActivity.j, true);
		intent.putExtra(FileChooserActivity._Theme, android.R.style.Theme_Dialog);
		startActivityForResult(intent, 1);
	}

	public void emailReport(View option) {
		if (NetworkUtils.isOnline(context)) {
			BackupContextHolder backupContextHolder = new BackupContextHolder(context);
			// Runs only after the network check passes, as a background task built from a context
			// holder like the export.
			new EmailReportTask(backupContextHolder).execute("");
		} else {
			Toast.makeText(context, "Please Connect to internet to send email report", Toast.LENGTH_LONG).show();
		}
	}
}
