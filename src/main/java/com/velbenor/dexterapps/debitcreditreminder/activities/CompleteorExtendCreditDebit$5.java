package com.velbenor.dexterapps.debitcreditreminder.activities;

import android.view.View;

final class CompleteorExtendCreditDebit$5 implements View.OnClickListener {

	private final CompleteorExtendCreditDebit activity;

	CompleteorExtendCreditDebit$5(CompleteorExtendCreditDebit activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Opens the picker seeded in onCreate. The chosen date comes back through the $7 callback.
		this.activity.datePicker.show(
				this.activity.getSupportFragmentManager(), "datepicker");
	}
}
