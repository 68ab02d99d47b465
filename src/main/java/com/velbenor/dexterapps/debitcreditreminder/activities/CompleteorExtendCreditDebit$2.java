package com.velbenor.dexterapps.debitcreditreminder.activities;

import android.view.View;

final class CompleteorExtendCreditDebit$2 implements View.OnClickListener {

	private final CompleteorExtendCreditDebit activity;

	CompleteorExtendCreditDebit$2(CompleteorExtendCreditDebit activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Hides the details and choice panels and leaves only the confirm-payment panel visible.
		this.activity.contentLayout.setVisibility(8);
		this.activity.conformOrExtendLayout.setVisibility(8);
		this.activity.extendLayout.setVisibility(8);
		this.activity.conformLayout.setVisibility(0);
	}
}
