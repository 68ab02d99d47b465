/*
 * Writes all rows from the entry DAO's getAllEntries as CSV into DebitCreditReminderReport.csv,
 * inside a directory given as the first task argument, and reports the outcome with a toast.
 * writeReportToFile returns that directory on success, or the string "0" on any caught exception.
 * onPostExecute tells the two outcomes apart by that string. The progress dialog is shown in
 * onPreExecute and dismissed in onPostExecute.
 */
package com.velbenor.dexterapps.debitcreditreminder.backupRestore;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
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

public final class ExportReportTask extends AsyncTask {
    final BackupContextHolder parent;
    private final ProgressDialog progressDialog;

    public ExportReportTask(BackupContextHolder parent) {
        this.parent = parent;
        progressDialog = new ProgressDialog(parent.context);
    }

    private String writeReportToFile(String... strings) {
        String result;
        try {
            // Only strings[0] is read, as the target directory. The file name is fixed, so a rerun
            // into the same directory replaces the earlier report.
            File file = new File(strings[0] + "/DebitCreditReminderReport.csv");
            EntryDao entryDao = new EntryDao(parent.context);
            entryDao.open();
            file.createNewFile();
            CsvWriter csvwrite = new CsvWriter(new FileWriter(file));
            Cursor curCSV = entryDao.getAllEntries();
            csvwrite.writeLine(curCSV.getColumnNames());
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

            while (curCSV.moveToNext()) {

                // Columns 4 and 5 are epoch millisecond strings turned into dd-MM-yyyy dates. A
                // row whose value does not parse ends the export with "0".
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

            // Returning the directory lets the success toast name where the file went; for
            // example, /sdcard gives a message ending in /sdcard as DebitCreditReminderReport.csv.
            result =  strings[0];
        } catch (SQLException sqlEx) {
            Log.e("MainActivity", sqlEx.getMessage(), sqlEx);
            result = "0";
        } catch (IOException e) {
            Log.e("MainActivity", e.getMessage(), e);
            result = "0";
        } catch (Exception e) {
            Log.e("MainActivity", e.getMessage(), e);
            // All three catches log and map to the same "0" result.
            result = "0";
        }
        return result;
    }

    @Override
    protected final Object doInBackground(Object... objects) {
        String[] strings = (String[]) objects;
        return writeReportToFile(strings);
    }

    @Override
    protected final void onPostExecute(Object o) {
        String result = (String) o;
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The case-insensitive compare against "0" is the only failure test, so any other returned
        // string counts as success.
        if (result.equalsIgnoreCase("0")) {
            Toast.makeText(parent.context,"Export failed", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(parent.context, "Report Generated and Exported successfuly to " + result + " as DebitCreditReminderReport.csv", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected final void onPreExecute() {
        progressDialog.setMessage("Generating report and storing it in SD Card");
        progressDialog.show();
    }
}
