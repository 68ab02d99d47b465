package com.velbenor.dexterapps.debitcreditreminder.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velbenor.dexterapps.debitcreditreminder.R;
import com.velbenor.dexterapps.debitcreditreminder.b.AppRater;
import com.velbenor.dexterapps.debitcreditreminder.database.EntryDao;

/**
 * Main screen: the unpaid debit and credit totals, and the ways to add an entry and to open the
 * unpaid and paid lists of each type.
 */
public class DebitCreditMain extends DebitCreditCommonActivity {

	EntryDao database;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.debit_credit_main);
		database = new EntryDao(this);
		AppRater.maybeShowRatePrompt(this);
	}

	// The totals are read again each time the screen shows, so they follow every change.
	@Override
	protected void onResume() {
		super.onResume();
		database.open();
		((TextView) findViewById(R.id.debitTotal)).setText(Integer.toString(database.getUnpaidDebitTotal()));
		((TextView) findViewById(R.id.creditTotal)).setText(Integer.toString(database.getUnpaidCreditTotal()));
		database.close();
	}

	// The button's tag is the type: DEBIT or CREDIT.
	public void addEntry(View v) {
		Intent intent = new Intent(this, AddNewCreditDebit.class);
		intent.putExtra("type", v.getTag().toString());
		startActivity(intent);
	}

	// The button's tag is the type and the status, e.g. "DEBIT UNPAID".
	public void openList(View v) {
		String[] list = v.getTag().toString().split(" ");
		Intent intent = new Intent(this, DebitCreditListActivity.class);
		intent.putExtra("type", list[0]);
		intent.putExtra("paidunpaid", list[1]);
		startActivity(intent);
	}
}
