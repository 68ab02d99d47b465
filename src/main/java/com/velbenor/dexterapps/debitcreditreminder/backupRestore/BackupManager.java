package com.velbenor.dexterapps.debitcreditreminder.backupRestore;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The SD card tasks read this context directly to build their dialogs and toasts.
 */
public final class BackupManager {

	Context context;
	
	public BackupManager(Context context) {
		this.context = context;
	}

	/**
	 * All SD card related code will be here.
	 */

	static boolean isValidDatabase(File dbFile) {
		SQLiteDatabase checkDB = null;
		try {

			checkDB = SQLiteDatabase.openDatabase(dbFile.getPath(), null,
					SQLiteDatabase.OPEN_READONLY);
			Cursor cur = checkDB.query(true, "debitCreditEntry", null, null,
					null, null, null, null, null);
			if (cur.getCount() > 0) {
				checkDB.close();
				cur.close();
				return true;
			} else {
				checkDB.close();
				cur.close();
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (checkDB != null) {
				checkDB.close();
			}
		}
		return false;
	}

	/**
	 * Copies the given file over the application's database file.
	 */
	boolean copyDatabaseFrom(File saveToFile) {
		InputStream file;
		try {

			file = new FileInputStream(saveToFile);
			String outFileName = context.getDatabasePath("debitCreditReminders")
					.getAbsolutePath();
			OutputStream output = new FileOutputStream(outFileName);
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of file; with a non-empty buffer it does not return 0 here.
			while ((length = file.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}

			// Close and flush the stream
			output.flush();
			output.close();
			file.close();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Backing up in background so that the application does not become
	 * unresponsive.
	 */
	public void backupToSdCard(String path) {
		// An AsyncTask runs only once, so each call builds a new task.
		SdCardBackupTask sdCardBackupTask = new SdCardBackupTask(this);
		sdCardBackupTask.execute(path);

	}

	/**
	 * Restoring the data from SD card in background so that the application
	 * does not become unresponsive.
	 */
	public void restoreFromSdCard(String path) {
		SdCardRestoreTask sdCardRestoreTask = new SdCardRestoreTask(this);
		sdCardRestoreTask.execute(path);
	}

}
