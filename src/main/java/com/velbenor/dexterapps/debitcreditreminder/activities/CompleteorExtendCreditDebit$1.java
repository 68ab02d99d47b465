package com.velbenor.dexterapps.debitcreditreminder.activities;

import android.view.View;

import com.flurry.android.FlurryAgent;

final class CompleteorExtendCreditDebit$1 implements View.OnClickListener {

	private final CompleteorExtendCreditDebit activity;

	CompleteorExtendCreditDebit$1(CompleteorExtendCreditDebit activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 8 is View.GONE and 0 is View.VISIBLE, so only the extend panel remains shown.
		this.activity.contentLayout.setVisibility(8);
		this.activity.conformOrExtendLayout.setVisibility(8);
		this.activity.conformLayout.setVisibility(8);
		this.activity.extendLayout.setVisibility(0);
		FlurryAgent.logEvent("extend amount");
	}
}
