package com.velbenor.dexterapps.debitcreditreminder.activities;

import android.view.View;
import android.widget.AdapterView;

import com.flurry.android.FlurryAgent;

final class CompleteorExtendCreditDebit$3 implements AdapterView.OnItemSelectedListener {

	private final CompleteorExtendCreditDebit activity;

	CompleteorExtendCreditDebit$3(CompleteorExtendCreditDebit activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		// Any item other than "CASH", in any case, counts as a cheque and shows the cheque number
		// and bank fields.
		this.activity.paymentMode = parent.getItemAtPosition(position)
				.toString();
		if (this.activity.paymentMode.equalsIgnoreCase("CASH")) {
			this.activity.chequeNumber.setVisibility(8);
			this.activity.bankName.setVisibility(8);
			FlurryAgent.logEvent("Cash");
		} else {
			this.activity.chequeNumber.setVisibility(0);
			this.activity.bankName.setVisibility(0);
			FlurryAgent.logEvent("Cheque");
		}
	}

	/**
	 * Leaves paymentMode at its previous value.
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> adapterView) {

	}

}
