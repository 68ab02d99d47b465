/*
 * Backs up or restores the app's debitCreditReminders database through a Dropbox API object.
 * startSync stores the context and API, prepares a progress dialog and starts a DropboxTask. That
 * task calls uploadDatabase for mode "B" or downloadDatabase for "R" off the UI thread and shows
 * the returned string as a toast. Both transfer methods rebuild the session's access token pair
 * from the package's default preferences before contacting Dropbox.
 */
package com.velbenor.dexterapps.debitcreditreminder.backupRestore;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxUnlinkedException;
import com.dropbox.client2.session.AccessTokenPair;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BackupRestoreDropBox {

	// Your dropbox API object
	private DropboxAPI dropboxApi;

	// Progress dialog
	ProgressDialog progressDialog;

	Context context;

	/**
	 * startSync must run before either transfer method, since both read the context and API it
	 * stores; a mode other than B or R leaves the dialog untitled.
	 */
	public final void startSync(Context context, DropboxAPI dropboxApi, String sync) {
		this.context = context;
		this.dropboxApi = dropboxApi;

		progressDialog = new ProgressDialog(this.context);
		// The dialog belongs to the UI thread, so it gets its title here, before the task shows it.
		if (sync.equalsIgnoreCase("B")) {
			progressDialog.setTitle("Backing up data with dropbox");
		} else if (sync.equalsIgnoreCase("R")) {
			progressDialog.setTitle("Restoring data from dropbox");
		}

		DropboxTask dt = new DropboxTask(this);
		dt.execute(sync);
	}

	final String uploadDatabase() {
		try {
			SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(),
					Context.MODE_PRIVATE);
			// Missing KEY or Secret entries default to empty strings, and the pair is set on the
			// shared session before every upload.
			AccessTokenPair session = new AccessTokenPair(prefs.getString(
					"KEY", ""), prefs.getString("Secret", ""));
			AndroidAuthSession auth = dropboxApi.getSession();
			auth.setAccessTokenPair(session);

			FileInputStream inputStream = null;
			try {
				File dbpath = context.getDatabasePath("debitCreditReminders");
				inputStream = new FileInputStream(dbpath);
				// Uploads the whole local database to one fixed remote path, replacing any earlier
				// copy; the length is taken from the file on disk.
				dropboxApi.putFileOverwrite("/debitCreditReminders", inputStream, dbpath.length());
				return "DebitCredit Backuped in dropbox successfully";
			} catch (DropboxUnlinkedException e) {
				// An unlinked session, a missing local file or any other failure outside
				// DropboxException returns an empty string, which the task still shows as a toast.
				return "";
			} catch (DropboxException e) {
				return "Something went wrong while uploading, please try again";
			} catch (FileNotFoundException e) {
				Log.e("DbExampleLog", "File not found.");
				return "";
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
					}
				}
			}
		} catch (Exception e) {
			return "";
		}

	}

	final String downloadDatabase() {
		try {
			SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(),
					Context.MODE_PRIVATE);
			AccessTokenPair session = new AccessTokenPair(prefs.getString(
					"KEY", ""), prefs.getString("Secret", ""));
			AndroidAuthSession auth = dropboxApi.getSession();
			auth.setAccessTokenPair(session);

			String tempPath = context.getFilesDir().getPath().toString() + "/debitCreditReminders";
			File tempFile = new File(tempPath);

			// The download first goes to a file in the app's files directory. It is copied over
			// the database file in 1024-byte chunks only after getFile returns. Any exception
			// along the way returns the error text instead.
			FileOutputStream outputStream = new FileOutputStream(tempFile);

			dropboxApi.getFile("/debitCreditReminders", outputStream);
			outputStream.close();

			InputStream file = new FileInputStream(tempFile);
			String outFileName = context.getDatabasePath("debitCreditReminders")
					.getAbsolutePath();
			OutputStream output = new FileOutputStream(outFileName);

			// transfer bytes from the downloaded file to the database file
			byte[] buffer = new byte[1024];
			int length;
			while ((length = file.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}

			// Close and flush the stream
			output.flush();
			output.close();
			file.close();

			return "Bakcup successful please exit and start again";
		} catch (Exception e) {
			return "Error in backup, please try again";
		}
	}
}
