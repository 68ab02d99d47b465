package com.velbenor.dexterapps.debitcreditreminder.activities;

import android.view.View;

final class CompleteorExtendCreditDebit$8 implements View.OnClickListener {

	private final CompleteorExtendCreditDebit activity;

	CompleteorExtendCreditDebit$8(CompleteorExtendCreditDebit activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Marks the entry as discounted and switches to the extend panel, so a new date can be
		// picked for the rest.
		this.activity.discounted = true;
		this.activity.contentLayout.setVisibility(8);
		this.activity.conformOrExtendLayout.setVisibility(8);
		this.activity.conformLayout.setVisibility(8);
		this.activity.extendLayout.setVisibility(0);
		this.activity.extendDialog.dismiss();
	}
}
