/*
 * Exports every row from the entry DAO's getAllEntries to a CSV file at the external storage root,
 * then opens an email chooser with that file attached. The export runs off the UI thread.
 * onPreExecute shows the progress dialog, and doInBackground calls emailReport. onPostExecute
 * dismisses the dialog and shows a toast only when emailReport returned false. The holder's
 * context serves the DAO, the dialog, the toast and the chooser.
 */
package com.velbenor.dexterapps.debitcreditreminder.backupRestore;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.velbenor.dexterapps.debitcreditreminder.b.CsvWriter;
import com.velbenor.dexterapps.debitcreditreminder.database.EntryDao;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class EmailReportTask extends AsyncTask {
    final BackupContextHolder parent;
    private final ProgressDialog progressDialog;

    public EmailReportTask(BackupContextHolder parent) {
        this.parent = parent;
        progressDialog = new ProgressDialog(parent.context);
    }

    private Boolean emailReport() {
        Boolean result;
        File file;
        try {
            String root = Environment.getExternalStorageDirectory().getAbsolutePath();

            // The file name is fixed, and FileWriter truncates an existing file, so each run
            // replaces the previous report at this path.
            file = new File(root + "/DebitCreditReminderReport.csv");
            EntryDao entryDao = new EntryDao(parent.context);
            entryDao.open();

            file.createNewFile();
            CsvWriter csvwrite = new CsvWriter(new FileWriter(file));
            Cursor curCSV = entryDao.getAllEntries();
            // The header row comes from the cursor's column names, so the CSV columns follow the
            // query's column order.
            csvwrite.writeLine(curCSV.getColumnNames());
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

            // Each row must have at least fourteen columns. Columns 4 and 5 hold millisecond
            // timestamps that are rewritten as dd-MM-yyyy in the device time zone; for example,
            // 86400000 becomes 02-01-1970 when that zone is UTC. A non-numeric value there throws
            // NumberFormatException, which the last catch turns into false for the whole export.
            while (curCSV.moveToNext()) {
                Date date = new Date(Long.parseLong(curCSV.getString(4)));
                Date duedate = new Date(Long.parseLong(curCSV.getString(5)));
                String arrStr[] = {
                        curCSV.getString(0),
                        curCSV.getString(1),
                        curCSV.getString(2),
                        curCSV.getString(3),
                        sdf.format(date),
                        sdf.format(duedate),
                        curCSV.getString(6),
                        curCSV.getString(7),
                        curCSV.getString(8),
                        curCSV.getString(9),
                        curCSV.getString(10),
                        curCSV.getString(11),
                        curCSV.getString(12),
                        curCSV.getString(13)
                };
                csvwrite.writeLine(arrStr);
            }

            csvwrite.close();
            curCSV.close();
            entryDao.close();

            // The chooser is offered only when the file has content. An empty file still yields
            // true, so no failure toast appears either.
            if (file.length() > 0) {
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("application/zip");
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "DebitCredit Report");
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Report attached, open in excel");
                emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse("file://" + file.getPath()));
                parent.context.startActivity(Intent.createChooser(emailIntent, "Email"));
            }
            result = true;

        } catch (SQLException sqlEx) {
            Log.e("MainActivity", sqlEx.getMessage(), sqlEx);
            result = false;
        } catch (IOException e) {
            Log.e("MainActivity", e.getMessage(), e);
            result = false;
        } catch (Exception e) {
            Log.e("MainActivity", e.getMessage(), e);
            result = false;
        }
        // Every failure path logs and returns false, and onPostExecute treats false as its only
        // failure signal.
        return result;
    }

    @Override
    protected final Object doInBackground(Object... objects) {
        return emailReport();
    }

    @Override
    protected final void onPostExecute(Object o) {
        Boolean result = (Boolean) o;
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Success shows no toast here because the chooser itself is the visible outcome.
        if (!result){
            Toast.makeText(parent.context,"Export failed", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected final void onPreExecute() {
        progressDialog.setMessage("Generating report for email");
        progressDialog.show();
    }

}
