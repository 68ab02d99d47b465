// Stand-in for the date picker library's listener: told the date the user set.
package com.fourmob.datetimepicker.date;

public interface d {

	/** Called with the chosen date; month is zero-based, as in Calendar. */
	void a(int year, int month, int day);
}
