/*
 * Reads one record, chosen by the view's recordId, on a background thread. On the UI thread it
 * fills the detail rows of PaidCreditDebitView from the cursor's columns. A null column hides its
 * row, and bank_name and cheque_no are also hidden when one character or shorter. Due and bill
 * dates are stored as epoch-millisecond text and shown as dd-MM-yyyy. The database is opened in
 * the background and closed only after a non-null cursor has been read; any exception during the
 * fill is logged to Crittercism.
 */
package com.velbenor.dexterapps.debitcreditreminder.activities;

import android.os.AsyncTask;
import android.view.View;

import com.crittercism.app.Crittercism;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class PaidDetailLoadTask extends AsyncTask {
	final PaidCreditDebitView view;
	PaidDetailLoadTask(PaidCreditDebitView view) {
		this.view = view;
	}
	protected Object doInBackground(Object params[]) {
		view.database.open();
		view.cursor = view.database
				.getEntry(view.recordId.longValue());
		return "";
	}
	protected void onPostExecute(Object obj) {
		try {
			// The activity takes over the cursor, so its lifecycle deactivates and closes it.
			view.startManagingCursor(view.cursor);

			if (view.cursor != null) {
				// An empty result makes the getString calls below throw, which the catch logs,
				// leaving the rows as they were.
				view.cursor.moveToFirst();

				view.drcrNameView.setText(view.cursor.getString(view.cursor
						.getColumnIndex("name")));
				
				
				if (view.cursor.getString(view.cursor
						.getColumnIndex("billamount")) != null)
					view.amountView.setText(view.cursor.getString(view.cursor
							.getColumnIndex("billamount")));
				else
					view.amountRow.setVisibility(View.GONE);

				if (view.cursor.getString(view.cursor
						.getColumnIndex("duedate")) != null) {
					SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy",
							Locale.US);
					Date d = new Date(
							Long.parseLong(view.cursor
									.getString(view.cursor
											.getColumnIndex("duedate"))));

					view.dueDateView.setText(format.format(d));
				} else
					view.dueDateRow.setVisibility(View.GONE);

				if (view.cursor.getString(view.cursor
						.getColumnIndex("billno")) != null)
					view.billNoView.setText(view.cursor.getString(view.cursor
							.getColumnIndex("billno")));
				else
					view.billNoRow.setVisibility(View.GONE);

				if (view.cursor.getString(view.cursor
						.getColumnIndex("billdate")) != null) {
					SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy",
							Locale.US);
					Date d = new Date(
							Long.parseLong(view.cursor
									.getString(view.cursor
											.getColumnIndex("billdate"))));

					view.billDateView.setText(format.format(d));

				} else
					view.billDateRow.setVisibility(View.GONE);

				if (view.cursor.getString(view.cursor
						.getColumnIndex("payment_type")) != null)
					view.paymentTypeView.setText(view.cursor.getString(view.cursor
							.getColumnIndex("payment_type")));
				else
					view.paymentTypeRow.setVisibility(View.GONE);

				// A value of length one, such as "-", counts as absent here and hides the row,
				// while "AB" is shown.
				if (view.cursor.getString(view.cursor
						.getColumnIndex("bank_name")) != null && view.cursor.getString(view.cursor
								.getColumnIndex("bank_name")).length()>1)
					view.bankNameView.setText(view.cursor.getString(view.cursor
							.getColumnIndex("bank_name")));
				else
					view.bankNameRow.setVisibility(View.GONE);

				if (view.cursor.getString(view.cursor
						.getColumnIndex("cheque_no")) != null && view.cursor.getString(view.cursor
								.getColumnIndex("cheque_no")).length()>1)
					view.chequeNoView.setText(view.cursor.getString(view.cursor
							.getColumnIndex("cheque_no")));
				else
					view.chequeNoRow.setVisibility(View.GONE);

				if (view.cursor.getString(view.cursor
						.getColumnIndex("discount")) != null)
					view.discountView.setText(view.cursor.getString(view.cursor
							.getColumnIndex("discount")));
				else
					view.discountRow.setVisibility(View.GONE);

				if (view.cursor.getString(view.cursor
						.getColumnIndex("amount_paid")) != null)
					view.paidAmountView.setText(view.cursor.getString(view.cursor
							.getColumnIndex("amount_paid")));
				else
					view.paidAmountRow.setVisibility(View.GONE);

				// Reached only when every column was read without an exception.
				view.database.close();
			}

		} catch (Exception e) {
			Crittercism.logHandledException(e);

		}
	}
}
