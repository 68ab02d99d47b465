/*
 * Copies the app's debitCreditReminders database into a chosen directory in the background. The
 * progress dialog is created from the manager's context at construction and shown in onPreExecute.
 * The true or false result picks either a success toast naming the written file or a failure
 * toast.
 */
package com.velbenor.dexterapps.debitcreditreminder.backupRestore;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

final class SdCardBackupTask extends AsyncTask<String, Void, Object> {

	private final ProgressDialog progressDialog;
	private String backupPath = "";

	final BackupManager manager;

	SdCardBackupTask(BackupManager manager) {
		this.manager = manager;
		progressDialog = new ProgressDialog(this.manager.context);
	}

	protected void onPreExecute() {
		progressDialog.setMessage("Backing up data in SD Card");
		progressDialog.show();
	}

	protected Object doInBackground(final String... args) {
		return copyDatabaseTo(args);
	}

	// Copy the debit credit database to SD Card
	private Boolean copyDatabaseTo(final String... args) {
		try {
			// Kept so onPostExecute can name the backup location in its toast.
			this.backupPath = args[0];
			File dbPath = this.manager.context
					.getDatabasePath("debitCreditReminders");
			// The copy always carries the database's name, so a directory argument dir yields
			// dir/debitCreditReminders, and an existing file there is overwritten.
			File savePath = new File(args[0] + "/debitCreditReminders");
			savePath.createNewFile();
			OutputStream savePathDb = new FileOutputStream(savePath);
			InputStream dbPathDb = new FileInputStream(dbPath);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = dbPathDb.read(buffer)) > 0) {
				savePathDb.write(buffer, 0, length);
			}

			// Close and flush the stream
			savePathDb.flush();
			savePathDb.close();
			dbPathDb.close();
			return true;
		} catch (Exception backupFailed) {
			Log.e("MainActivity", backupFailed.getMessage(), backupFailed);
			return false;
		}
	}

	protected void onPostExecute(Object result) {
		Boolean boolResult = (Boolean) result;
		if (this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}

		if (boolResult) {
			Toast.makeText(
					this.manager.context,
					"Debit Credit Reminder backed up at " + this.backupPath
							+ "/debitCreditReminders", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(this.manager.context,
					"Backup failed please try again", Toast.LENGTH_SHORT)
					.show();
		}

	}
}
