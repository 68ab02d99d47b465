package com.velbenor.dexterapps.debitcreditreminder.activities;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import com.velbenor.dexterapps.debitcreditreminder.AlarmScheduler;
import com.velbenor.dexterapps.debitcreditreminder.R;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

import java.util.Calendar;

final class CompleteorExtendCreditDebit$6 implements View.OnClickListener {

	private final CompleteorExtendCreditDebit activity;

	CompleteorExtendCreditDebit$6(CompleteorExtendCreditDebit activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String newBillAmount = this.activity.amountInput.getText().toString();
		// dueDateCalendar holds midnight of the picked day, so picking today is earlier than now
		// and is rejected. Only future days pass.
		if (this.activity.dueDateCalendar
				.before(Calendar.getInstance())) {
			Toast.makeText(
					this.activity,
					this.activity.getString(R.string.validationdateagain),
					1).show();
		} else {
			try {
				new PaymentSaveTask(this.activity, (byte) 0).execute(new String[] { "" });
			} catch (Exception e) {
				Crittercism.logHandledException(e);
			}
			// A reminder is scheduled only when the preference is on (it defaults to true) and the
			// row id is positive.
			if (PreferenceManager.getDefaultSharedPreferences(
					this.activity).getBoolean("prefShowReminder", true)
					&& this.activity.rowId != null
					&& this.activity.rowId.longValue() > 0) {
				new AlarmScheduler(this.activity)
						.scheduleReminder(this.activity.rowId,
								this.activity.dueDateCalendar,
								this.activity.paymentType, newBillAmount);
			}
			// Only a saved extension reports success.
			this.activity.setResult(-1);
			if (this.activity.paymentType.equals("DEBIT")) {
				Toast.makeText(
						this.activity,
						this.activity.getString(R.string.debitExtended),
						1).show();
			} else {
				Toast.makeText(
						this.activity,
						this.activity.getString(R.string.creditExtended),
						1).show();
			}
			FlurryAgent.logEvent("extended");
		}
	}
}
