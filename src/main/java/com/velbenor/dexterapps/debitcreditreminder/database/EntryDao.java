/*
 * Wraps the debitCreditEntry table with insert, update, delete and query methods. open() must run
 * before any other call, since it sets the database field they all use, and close() releases the
 * helper it made. Rows are found by concatenating the id into an "_id=" clause, and status lives
 * in text columns such as paid_unpaid ("PAID"/"UNPAID") and debit_credit ("DEBIT"/"CREDIT"). Query
 * methods hand back cursors the caller must close, while the two total methods close their own.
 */
package com.velbenor.dexterapps.debitcreditreminder.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.crittercism.app.Crittercism;

public final class EntryDao
{
    /**
     * Leaves out is_reminded, is_discount and is_extended; getAllEntries returns only these
     * columns.
     */
    public static final String[] summaryColumns = new String[]
    { "_id", "name", "billno", "billamount", "billdate", "duedate", "payment_type", "cheque_no", "bank_name", "mobile_number",  "paid_unpaid", "debit_credit", "amount_paid", "discount" };

    /**
     * Every column of the table; the filtered queries and getEntry return these.
     */
    public static final String[] allColumns = new String[]
    { "_id", "name", "billno", "billamount", "billdate", "duedate", "payment_type", "cheque_no", "bank_name", "mobile_number",  "paid_unpaid", "debit_credit", "amount_paid", "is_reminded", "discount", "is_discount", "is_extended" };

    private final Context context;
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;

    public EntryDao(final Context context)
    {
        this.context = context;
    }

    /**
     * Each call builds a new helper and replaces the previous reference; getWritableDatabase
     * creates or upgrades the file on first use.
     */
    public EntryDao open()
    {
        dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
        return this;
    }

    /**
     * Calling this before open() throws, since dbHelper is still null.
     */
    public void close()
    {
        dbHelper.close();
    }

    /**
     * New rows always start as UNPAID and not reminded. type is stored as debit_credit.
     * Returns the new row id, -1 if SQLite reports an error, or 0 if an exception was thrown.
     * Callers treat only values above 0 as success.
     */
    public long insertEntry(final String name, final String billNo, final String billAmount, final String billDate, final String dueDate, String mobileNumber, final String type)
    {
        final ContentValues initialValues = new ContentValues();
        initialValues.put("name", name);
        initialValues.put("billno", billNo);
        initialValues.put("billamount", billAmount);
        initialValues.put("billdate", billDate);
        initialValues.put("duedate", dueDate);
        initialValues.put("mobile_number", mobileNumber);
        initialValues.put("paid_unpaid", "UNPAID");
        initialValues.put("is_reminded", "NO");
        initialValues.put("debit_credit", type);
        long insert = 0;
        try
        {
            insert = database.insert("debitCreditEntry", null, initialValues);
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }

        return insert;
    }

    // Returns the given id, or null if the update failed
    public Long updateEntryDetails(Long id, final String billNo, final String billAmount, final String billDate, final String dueDate, final String name)
    {
        final ContentValues args = new ContentValues();
        try
        {
            args.put("name", name);
            args.put("billno", billNo);
            args.put("billamount", billAmount);
            args.put("billdate", billDate);
            args.put("duedate", dueDate);
            // The row count is not checked, so an id that matches no row still comes back as
            // success.
            database.update("debitCreditEntry", args, "_id=" + id, null);
        }
        catch (Exception e)
        {
            Crittercism.logHandledException(e);
            id = null;
        }
        return id;
    }

    /**
     * Replaces the due date and flags the row as extended; returns true only when at least one row
     * changed, and false after a caught exception.
     */
    public boolean extendDueDate(final Long taskId, final String newDueDate)
    {
        try
        {
            final ContentValues values = new ContentValues();
            values.put("duedate", newDueDate);
            values.put("is_extended", "YES");
            return database.update("debitCreditEntry", values, "_id=" + taskId, null) > 0;
        }
        catch (Exception e)
        {
            System.out.println(e);
        }
        return false;
    }
    /**
     * Flags the row as extended and records amountPaid without touching the due date; exceptions
     * are swallowed and give false.
     */
    public boolean markExtended(final Long taskId, final String amountPaid)
    {
        try
        {
            final ContentValues values = new ContentValues();
            values.put("is_extended", "YES");
            values.put("amount_paid", amountPaid);
            return database.update("debitCreditEntry", values, "_id=" + taskId, null) > 0;
        }
        catch (Exception e)
        {
        }
        return false;
    }

    /**
     * True when a row was removed; an unknown id gives false.
     */
    public boolean deleteEntry(final long rowId)
    {
        try
        {
            return database.delete("debitCreditEntry", "_id=" + rowId, null) > 0;
        }
        catch (Exception e)
        {
            System.out.println(e);
        }
        return false;
    }

    /**
     * Moves the row to PAID with its payment details; after that only the PAID filters and
     * searchPaid return it.
     */
    public boolean markPaid(final Long rowId, final String paymentType, final String chequeNo, final String bankName, final String amountPaid)
    {
        try
        {
            final ContentValues values = new ContentValues();
            values.put("payment_type", paymentType);
            values.put("cheque_no", chequeNo);
            values.put("bank_name", bankName);
            values.put("paid_unpaid", "PAID");
            values.put("amount_paid", amountPaid);

            return database.update("debitCreditEntry", values, "_id=" + rowId, null) > 0;
        }
        catch (Exception e)
        {
        }
        return false;
    }

    /**
     * Like markPaid, but also sets is_discount to YES and stores the discount amount.
     */
    public boolean markDiscounted(final Long rowId, final String paymentType, final String chequeNo, final String bankName, final String discountAmount, final String amountPaid)
    {
        try
        {
            final ContentValues values = new ContentValues();
            values.put("payment_type", paymentType);
            values.put("cheque_no", chequeNo);
            values.put("bank_name", bankName);
            values.put("paid_unpaid", "PAID");
            values.put("is_discount", "YES");
            values.put("discount", discountAmount);
            values.put("amount_paid", amountPaid);

            return database.update("debitCreditEntry", values, "_id=" + rowId, null) > 0;
        }
        catch (Exception e)
        {
        }
        return false;
    }

    /**
     * Unlike the other writers, this has no try, so a database error reaches the caller.
     */
    public boolean markReminded(final Long rowId)
    {
        final ContentValues values = new ContentValues();
        values.put("is_reminded", "YES");
        return database.update("debitCreditEntry", values, "_id=" + rowId, null) > 0;
    }

    /**
     * No filter or ordering, so rows come back in whatever order SQLite scans them.
     */
    public Cursor getAllEntries()
    {
        return database.query("debitCreditEntry", summaryColumns, null, null, null, null, null);
    }

    public Cursor getEntry(final long rowId)
    {
        // The cursor is positioned on the first row. When the id matches nothing, the move fails
        // and the cursor is empty, so callers should check getCount before reading.
        final Cursor entryCursor = database.query(true, "debitCreditEntry", allColumns, "_id=" + rowId, null, null, null, null, null);

        if (entryCursor != null)
        {
            entryCursor.moveToFirst();
        }
        return entryCursor;
    }

    public Cursor getPaidDebits()
    {
        // duedate is text, so ordering uses string comparison; it follows numeric order only while
        // values have the same number of digits, for example "9" sorts after "10".
        return database.query("debitCreditEntry", allColumns, "debit_credit='DEBIT' and paid_unpaid='PAID'", null, null, null, "duedate");
    }

    public Cursor getUnpaidDebits()
    {
        return database.query("debitCreditEntry", allColumns, "debit_credit='DEBIT' and paid_unpaid='UNPAID'", null, null, null, "duedate");
    }

    public Cursor getPaidCredits()
    {
        return database.query("debitCreditEntry", allColumns, "debit_credit='CREDIT' and paid_unpaid='PAID'", null, null, null, "duedate");
    }

    public Cursor getUnpaidCredits()
    {
        return database.query("debitCreditEntry", allColumns, "debit_credit='CREDIT' and paid_unpaid='UNPAID'", null, null, null, "duedate");
    }

    public Cursor getUnpaidEntries()
    {
        // Unlike the four lists above, this one is unsorted and covers both debits and credits.
        return database.query("debitCreditEntry", allColumns, "paid_unpaid='UNPAID'", null, null, null, null);
    }

    public int getUnpaidCreditTotal()
    {
        // SQLite converts numeric-looking text before summing, and SUM gives NULL when no rows
        // match, which the isNull check turns into 0. getInt drops any fraction, so amounts "10.5"
        // and "20" total 30.
        final Cursor cursor = database.rawQuery("SELECT SUM(billamount) FROM debitCreditEntry where debit_credit='CREDIT' and paid_unpaid = 'UNPAID'", null);
        int totalamount = 0;
        if (cursor.moveToFirst() && !cursor.isNull(0))
        {
            totalamount = cursor.getInt(0);
        }
        cursor.close();
        return totalamount;
    }

    public int getUnpaidDebitTotal()
    {
        // Same conversion and zero default as the credit total, applied to unpaid debits.
        final Cursor cursor = database.rawQuery("SELECT SUM(billamount) FROM debitCreditEntry where debit_credit='DEBIT' and paid_unpaid = 'UNPAID'", null);
        int totalamount = 0;
        if (cursor.moveToFirst() && !cursor.isNull(0))
        {
            totalamount = cursor.getInt(0);
        }
        cursor.close();
        return totalamount;
    }

    public Cursor searchPaid(final String term)
    {
        final String where = "(name LIKE ? OR billamount LIKE ?) and paid_unpaid='PAID'";
        // term is bound as a parameter, but % and _ inside it still act as LIKE wildcards; an
        // empty term gives "%%" and matches every PAID row whose name or amount is not null.
        final String pattern = "%" + term + "%";
        return database.query("debitCreditEntry", allColumns, where, new String[] { pattern, pattern }, null, null, "duedate");
    }

    public Cursor searchUnpaid(final String term)
    {
        // Same matching as searchPaid, limited to UNPAID rows and ordered by the text due date.
        final String where = "(name LIKE ? OR billamount LIKE ?) and paid_unpaid='UNPAID'";
        final String pattern = "%" + term + "%";
        return database.query("debitCreditEntry", allColumns, where, new String[] { pattern, pattern }, null, null, "duedate");
    }
}
