/*
 * Deletes at most one entry and then reloads the list in the background, then rebuilds the adapter
 * on the UI thread. The first parameter is a list position as text; the entry at that position is
 * deleted by its row id. fetchItems runs off the UI thread and loadItems runs after it; an empty
 * list reveals the empty-state view.
 */
package com.velbenor.dexterapps.debitcreditreminder.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.velbenor.dexterapps.debitcreditreminder.R;

final class DebitCreditLoadTask extends AsyncTask {
	final DebitCreditListActivity activity;
	DebitCreditLoadTask(DebitCreditListActivity activity) {
		this.activity = activity;
	}
	protected Object doInBackground(Object params[]) {
		String oktoLoad[] = (String[]) params;

		// A null or empty first parameter skips deletion, so the task only refreshes the list.
		if (oktoLoad[0] != null && oktoLoad[0].length() > 0) {

			String mobileNumber = activity.items
					.get(Integer.parseInt(oktoLoad[0]))
					.getRowId();

			if (mobileNumber.length() > 0) {
				activity.database.open();
				// deleteEntry receives getRowId parsed as a long, so that field must hold
				// numeric text.
				activity.database.deleteEntry(Long.parseLong(mobileNumber));
			}
		}
		activity.fetchItems();
		return "";
	}
	protected void onPostExecute(Object obj) {

		try {
			activity.loadItems();
			activity.adapter = new DebitCreditListAdapter(activity);
			activity.reminderList.setAdapter(activity.adapter);
			if (activity.items.isEmpty()) {
				TextView t = (TextView) activity
						.findViewById(R.id.empty);
				t.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
		}
	}
}
