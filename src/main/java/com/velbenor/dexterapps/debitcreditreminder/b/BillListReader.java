/*
 * Turns the rows of a bill query cursor into EntryFields objects, copying ten named columns as
 * strings.
 */
package com.velbenor.dexterapps.debitcreditreminder.b;

import android.database.Cursor;

import com.velbenor.dexterapps.debitcreditreminder.EntryFields;

import java.util.ArrayList;

public final class BillListReader {
	/**
	 * Created once per reader, so calling readBills again on the same instance appends to the rows
	 * already returned.
	 */
	ArrayList<EntryFields> bills = new ArrayList<EntryFields>();

	public ArrayList<EntryFields> readBills(Cursor c) {
		// Iterate cursor to read every bill entry
		for (c.moveToFirst(); !(c.isAfterLast()); c.moveToNext()) {

			EntryFields f = new EntryFields();
			f.setBillAmount(c.getString(c.getColumnIndex("billamount")));
			f.setBillDate(c.getString(c.getColumnIndex("billdate")));
			f.setBillNo(c.getString(c.getColumnIndex("billno")));
			f.setDueDate(c.getString(c.getColumnIndex("duedate")));
			f.setName(c.getString(c.getColumnIndex("name")));
			f.setRowId(c.getString(c.getColumnIndex("_id")));
			f.setIsReminded(c.getString(c.getColumnIndex("is_reminded")));
			f.setIsDiscount(c.getString(c.getColumnIndex("is_discount")));
			f.setIsExtended(c.getString(c.getColumnIndex("is_extended")));
			f.setAmountPaid(c.getString(c.getColumnIndex("amount_paid")));

			bills.add(f);

		}

		return bills;
	}
}
