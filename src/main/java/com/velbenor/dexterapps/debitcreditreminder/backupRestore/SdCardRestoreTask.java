/*
 * Restores the app's database from a file path in the background, showing a progress dialog while
 * it runs and a toast for the outcome.
 */
package com.velbenor.dexterapps.debitcreditreminder.backupRestore;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

final class SdCardRestoreTask extends AsyncTask<String, Void, Object> {

	private final ProgressDialog progressDialog;

	final BackupManager manager;

	SdCardRestoreTask(BackupManager manager) {
		this.manager = manager;
		progressDialog = new ProgressDialog(this.manager.context);
	}

	protected void onPreExecute() {
		progressDialog.setMessage("Restoring entries from SD Card");
		progressDialog.show();
	}

	protected Object doInBackground(final String... args) {
		return restoreDatabase(args);
	}

	// Restore only when the chosen file is a database that holds entries
	private Boolean restoreDatabase(final String... args) {

		try {

			File restoreFile = new File(args[0]);
			// The && means the copy over the live database happens only when the file opens as a
			// database whose debitCreditEntry table has at least one row. An empty or unreadable
			// file returns false and leaves the current data in place.
			return BackupManager.isValidDatabase(restoreFile)
					&& manager.copyDatabaseFrom(restoreFile);
		} catch (Exception e) {
			Log.e("MainActivity", e.getMessage(), e);
			return false;
		}
	}

	protected void onPostExecute(Object result) {
		Boolean boolResult = (Boolean) result;
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		if (boolResult) {
			Toast.makeText(manager.context, "Data restored from sd card successfully", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(manager.context, "Data restore failed, please try again",
					Toast.LENGTH_SHORT).show();
		}

	}
}
