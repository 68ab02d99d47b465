/*
 * Runs one Dropbox transfer in the background for a BackupRestoreDropBox, showing its progress
 * dialog before and a toast with the returned message after.
 */
package com.velbenor.dexterapps.debitcreditreminder.backupRestore;

import android.os.AsyncTask;
import android.widget.Toast;

// Upload or download in background
final class DropboxTask extends AsyncTask<String, Void, Object> {
	final BackupRestoreDropBox br;

	DropboxTask(BackupRestoreDropBox br) {
		this.br = br;
	}

	protected void onPreExecute() {
		super.onPreExecute();
		try {
			br.progressDialog.setMessage("Contacting DropBox");
			br.progressDialog.show();
		} catch (Exception e) {
		}
	}

	protected Object doInBackground(String... sync) {

		String output = "";

		// Only B and R, in any case, start a transfer; anything else returns an empty string.
		if (sync[0].equalsIgnoreCase("B")) {
			output = br.uploadDatabase();
		} else if (sync[0].equalsIgnoreCase("R")) {
			output = br.downloadDatabase();
		}

		return output;
	}

	/**
	 * Upon execution finish implementation. Show result as toast.
	 */
	protected void onPostExecute(Object result) {
		try {
			// The toast is shown whether or not the dialog is still open, and any failure here is
			// swallowed.
			if (br.progressDialog.isShowing()) {
				br.progressDialog.dismiss();
				Toast.makeText(br.context, (String) result, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(br.context, (String) result, Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
		}
	}

}
