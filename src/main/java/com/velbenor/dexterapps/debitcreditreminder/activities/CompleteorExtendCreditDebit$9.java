package com.velbenor.dexterapps.debitcreditreminder.activities;

import android.view.View;
import android.widget.Toast;

import com.velbenor.dexterapps.debitcreditreminder.R;
import com.flurry.android.FlurryAgent;

final class CompleteorExtendCreditDebit$9 implements View.OnClickListener {

	private final CompleteorExtendCreditDebit activity;

	CompleteorExtendCreditDebit$9(CompleteorExtendCreditDebit activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Both cheque fields are sent for cash payments too, where they may be blank or hold
		// earlier text.
		String newChequeNumber = this.activity.chequeNumber.getText().toString();
		String newBankName = this.activity.bankName.getText().toString();
		try {
			this.activity.database.open();
			// The discount and the total paid (earlier payments plus the entered amount) are stored
			// as strings. A failure is printed and the dialog stays open, with no success toast.
			int paidBefore = this.activity.amountPaid != null ? Integer.parseInt(this.activity.amountPaid) : 0;
			this.activity.database.markDiscounted(this.activity.rowId, this.activity.paymentMode, newChequeNumber, newBankName, Integer
					.toString(this.activity.discountAmount), Integer.toString(this.activity.enteredAmount + paidBefore));
			this.activity.database.close();
		} catch (Exception ex) {
			System.out.println(ex);
			return;
		}
		Toast.makeText(this.activity, this.activity.getString(R.string.discountedSuccess), 1).show();
		this.activity.extendDialog.dismiss();
		FlurryAgent.logEvent("discounted");
		this.activity.finish();
	}
}
