package com.velbenor.dexterapps.debitcreditreminder.activities;

final class CompleteorExtendCreditDebit$7 implements com.fourmob.datetimepicker.date.d {

	private final CompleteorExtendCreditDebit activity;

	CompleteorExtendCreditDebit$7(CompleteorExtendCreditDebit activity) {
		this.activity = activity;
	}

	@Override
	public final void a(int year, int monthOfYear, int dayOfMonth) {
		// Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH. The time of
		// day is left unchanged.
		this.activity.dueDateCalendar.set(1, year);
		this.activity.dueDateCalendar.set(2, monthOfYear);
		this.activity.dueDateCalendar.set(5, dayOfMonth);
		this.activity.updateExtendDateText();
	}
}
