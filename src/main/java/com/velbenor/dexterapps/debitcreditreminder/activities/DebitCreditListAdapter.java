/*
 * Builds one list row per entry in the activity's items: the name in upper case and cut to 25
 * characters, the due date formatted from epoch-millisecond text, and the amount, then colours the
 * text and icons. The colours depend on the activity's paidStatus and on the entry's reminded,
 * extended and discount flags. Rows are reused through a ReminderRowHolder kept in each view's
 * tag, so child views are looked up only when a row is first inflated. Count and rows read
 * activity.items directly each time, so that list must be current whenever the ListView asks for
 * them.
 */
package com.velbenor.dexterapps.debitcreditreminder.activities;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbenor.dexterapps.debitcreditreminder.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class DebitCreditListAdapter extends BaseAdapter {
	final DebitCreditListActivity activity;
	DebitCreditListAdapter(DebitCreditListActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * The size is read from activity.items on every call, so replacing or changing that list
	 * changes the row count seen by the ListView.
	 */
	public int getCount() {
		return activity.items.size();
	}

	/**
	 * Returns the boxed position, not the entry; callers that need the entry read it from
	 * activity.items.
	 */
	public Object getItem(int position) {
		return Integer.valueOf(position);
	}

	public long getItemId(int position) {
		return Integer.valueOf(position).longValue();
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ReminderRowHolder reminderrowholder;

		// Inflating and looking up children happens only for a new row; the holder goes into the
		// tag so a reused row skips findViewById in the else branch.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.reminder_row_view, null);
			reminderrowholder = new ReminderRowHolder(this);

			reminderrowholder.nameView = (TextView) convertView.findViewById(R.id.drcrName);

			reminderrowholder.dueDateView = (TextView) convertView.findViewById(R.id.dueDate);
			reminderrowholder.amountView = (TextView) convertView.findViewById(R.id.amount);
			reminderrowholder.currencyImage = (ImageView) convertView.findViewById(R.id.currencyImage);
			reminderrowholder.reminderImage = (ImageView) convertView.findViewById(R.id.reminderImage);
			convertView.setTag(reminderrowholder);
		} else {
			reminderrowholder = (ReminderRowHolder) convertView.getTag();
		}

		String nametoUpdate = activity.items.get(position).getName();

		nametoUpdate = nametoUpdate.toUpperCase(Locale.getDefault());
		
		
		// A 30-character name becomes its first 25 characters plus "...", 28 characters in all.
		if (nametoUpdate.length() > 25) {
			nametoUpdate = nametoUpdate.substring(0, 25) + "...";
		}
		
		//To format due date
		String dueDate = (new SimpleDateFormat("dd-MM-yyyy", Locale.US)).format(new Date(Long.parseLong(activity.items.get(position).getDueDate())));

		// The line above needs getDueDate to hold epoch-millisecond text, or parseLong throws. The
		// dd-MM-yyyy pattern gives 10 characters for a four-digit year, so this cut only trims
		// longer years.
		if (dueDate.length() > 10) {
			dueDate = dueDate.substring(0, 10);
		}
		

		reminderrowholder.nameView.setText(nametoUpdate);
		reminderrowholder.dueDateView.setText(activity.getText(R.string.billDateList) + "  " + dueDate);
		reminderrowholder.amountView.setText(activity.getText(R.string.amountlist) + "  " + activity.items.get(position).getBillAmount());
		
		//Green reminder icon for paid entries flagged YES
		if (activity.paidStatus.equals("PAID")) {
			// Only the value "YES" from getIsDiscount selects the green icon in the PAID list.
			if (activity.items.get(position).getIsDiscount() != null	&& activity.items.get(position).getIsDiscount().equals("YES"))
				reminderrowholder.reminderImage.setImageResource(R.drawable.reminder_green);
			else 
				reminderrowholder.reminderImage.setImageResource(R.drawable.reminder);
			
		} else {
		
			//Setting color to red
			if (activity.items.get(position).getIsReminded() != null	&& activity.items.get(position).getIsReminded().equals("YES")
					&& (activity.items.get(position).getIsExtended() == null || !activity.items.get(position).getIsExtended().equals("YES"))) {
				// Red when is_reminded is "YES" and is_extended is not "YES".
				reminderrowholder.nameView.setTextColor(Color.parseColor("#DD4B39"));
				reminderrowholder.dueDateView.setTextColor(Color.parseColor("#DD4B39"));
				reminderrowholder.amountView.setTextColor(Color.parseColor("#DD4B39"));
				reminderrowholder.reminderImage.setImageResource(R.drawable.reminder_red);
				reminderrowholder.currencyImage.setImageResource(R.drawable.currency_red);
			} else {
				// Grey resets every colour and icon, because a reused row may still show red or
				// green from the entry it last displayed.
				reminderrowholder.nameView.setTextColor(Color.parseColor("#858585"));
				reminderrowholder.dueDateView.setTextColor(Color.parseColor("#858585"));
				reminderrowholder.amountView.setTextColor(Color.parseColor("#858585"));
				reminderrowholder.reminderImage.setImageResource(R.drawable.reminder);
				reminderrowholder.currencyImage.setImageResource(R.drawable.currency);
				
			}
			
			//Setting color to green when the value is below the bill amount
			if (activity.items.get(position).getIsExtended() != null	&& activity.items.get(position).getIsExtended().equals("YES")
					&& activity.items.get(position).getAmountPaid() != null
					&& Integer.parseInt(activity.items.get(position).getAmountPaid()) < Integer.parseInt(activity.items.get(position).getBillAmount())) {
				// Overrides red or grey: green when is_extended is "YES" and
				// getAmountPaid is below the bill amount, e.g. 400 against 1000. Both must be
				// integer text, or parseInt throws.
				reminderrowholder.nameView.setTextColor(Color.parseColor("#A0BD2F"));
				reminderrowholder.dueDateView.setTextColor(Color.parseColor("#A0BD2F"));
				reminderrowholder.amountView.setTextColor(Color.parseColor("#A0BD2F"));

				reminderrowholder.reminderImage.setImageResource(R.drawable.reminder_green);
				reminderrowholder.currencyImage.setImageResource(R.drawable.currency_green);
			}
		}

		return convertView;
	
		
	}
	
	

}
