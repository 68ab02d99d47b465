/*
 * Creates and versions the SQLite file that holds every entry in one table; an upgrade drops that
 * table and recreates it empty.
 */
package com.velbenor.dexterapps.debitcreditreminder.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class DatabaseHelper extends SQLiteOpenHelper
{
    DatabaseHelper(final Context context)
    {
        // Version 1 with the default cursor factory; raising the number makes onUpgrade run on
        // existing installs.
        super(context, "debitCreditReminders", null, 1);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db)
    {
        // Every column except _id is text, so amounts and dates are stored and compared as
        // strings.
        db.execSQL("create table debitCreditEntry (_id integer primary key autoincrement, name text, billno text, billamount text, billdate text, duedate text, payment_type text, cheque_no text, mobile_number text, paid_unpaid text, debit_credit text, amount_paid text, is_reminded text, discount text, is_discount text, is_extended text, bank_name text);");
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion)
    {
        Log.w("ReminderDbAdapter", "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS debitCreditEntry");
        onCreate(db);
    }
}
