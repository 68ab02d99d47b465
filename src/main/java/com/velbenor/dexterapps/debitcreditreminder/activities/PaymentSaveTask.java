/*
 * Saves an extended payment in the background and then closes the owning activity. It stores the
 * owner's dueDateCalendar, in milliseconds, as the entry's new due date. When the owner is marked
 * discounted, it adds the stored amount_paid to the owner's enteredAmount and records that total
 * with markExtended.
 */
package com.velbenor.dexterapps.debitcreditreminder.activities;

import android.database.Cursor;
import android.os.AsyncTask;

import com.crittercism.app.Crittercism;

final class PaymentSaveTask extends AsyncTask {

	final CompleteorExtendCreditDebit owner;

	PaymentSaveTask(CompleteorExtendCreditDebit owner) {
		this.owner = owner;
	}
	
	private String savePayment() {
		String calendar = Long
				.toString(owner.dueDateCalendar.getTimeInMillis());

		try {
			
			owner.database.open();

			owner.database.extendDueDate(owner.rowId, calendar);
			

			if (owner.discounted) {
				Cursor cursor = owner.database.getEntry(owner.rowId
						.longValue());
				owner.startManagingCursor(cursor);

				if (cursor.getString(cursor.getColumnIndex("amount_paid")) != null)
					owner.enteredAmount += Integer.parseInt(cursor.getString(cursor
							.getColumnIndex("amount_paid")));

				owner.database.markExtended(owner.rowId, Integer
						.toString(owner.enteredAmount));

			}

		} catch (Exception e) {
			Crittercism.logHandledException(e);
		}

		return "";
	}
	

	@Override
	protected Object doInBackground(Object... params) {
		
		return savePayment();
	}
	
	protected void onPostExecute(Object paramObject) {
		owner.finish();
	    super.onPostExecute(paramObject);
	  }
}
