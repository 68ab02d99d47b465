/*
 * Caches the child views of one list row so DebitCreditListAdapter fills them without repeated
 * lookups; the adapter assigns the fields after construction.
 */
package com.velbenor.dexterapps.debitcreditreminder.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class ReminderRowHolder {

	public TextView nameView;
	public TextView dueDateView;
	public TextView amountView;
	public ImageView currencyImage;
	public ImageView reminderImage;
	
	final DebitCreditListAdapter adapter;
	ReminderRowHolder(DebitCreditListAdapter adapter) {
		this.adapter = adapter;
	}
}
