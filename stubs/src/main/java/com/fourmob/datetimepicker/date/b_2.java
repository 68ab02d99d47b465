// Stand-in for the date picker library's dialog fragment: shows the platform DatePickerDialog
// and passes the date set to the listener.
package com.fourmob.datetimepicker.date;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

public class b_2 extends DialogFragment {

	private d listener;
	private int year;
	private int month;
	private int day;

	/** Needed when the fragment is recreated; the dialog then starts on today's date. */
	public b_2() {
		Calendar today = Calendar.getInstance();
		year = today.get(Calendar.YEAR);
		month = today.get(Calendar.MONTH);
		day = today.get(Calendar.DAY_OF_MONTH);
	}

	/** Creates a picker starting on the given date (month zero-based). */
	public static b_2 a(d listener, int year, int month, int day) {
		b_2 picker = new b_2();
		picker.listener = listener;
		picker.year = year;
		picker.month = month;
		picker.day = day;
		return picker;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int setYear, int setMonth, int setDay) {
				year = setYear;
				month = setMonth;
				day = setDay;
				if (listener != null) {
					listener.a(setYear, setMonth, setDay);
				}
			}
		}, year, month, day);
	}
}
