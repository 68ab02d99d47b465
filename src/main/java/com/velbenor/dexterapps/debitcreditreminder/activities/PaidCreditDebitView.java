/*
 * Reads the "_id" extra into recordId, creates an EntryDao without opening it, binds each detail
 * TextView and its enclosing row View into package-private fields, then starts PaidDetailLoadTask
 * with this activity. The fields have package access, so a task in this package can reach them.
 */
package com.velbenor.dexterapps.debitcreditreminder.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velbenor.dexterapps.debitcreditreminder.R;
import com.velbenor.dexterapps.debitcreditreminder.database.EntryDao;

/**
 * Details of one paid entry ("_id"), filled by PaidDetailLoadTask.
 */
@SuppressWarnings("deprecation")
public class PaidCreditDebitView extends DebitCreditCommonActivity {

	/**
	 * The cursor field is never assigned in this class, and the database is only constructed here.
	 */
	EntryDao database;
	Cursor cursor;
	Long recordId;
	/**
	 * Each value view has a matching row view further down, kept as a separate field so the text
	 * and its whole row can be handled apart.
	 */
	TextView drcrNameView;
	TextView amountView;
	TextView dueDateView;
	TextView billNoView;
	TextView billDateView;
	TextView paymentTypeView;
	TextView bankNameView;
	TextView chequeNoView;
	TextView discountView;
	TextView paidAmountView;
	View amountRow;
	View dueDateRow;
	View billNoRow;
	View billDateRow;
	View paymentTypeRow;
	View bankNameRow;
	View chequeNoRow;
	View discountRow;
	View paidAmountRow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.paid_details);
		// DebitCreditListActivity puts the row id as a string, so getStringExtra finds it; a
		// missing or non-numeric "_id" makes Long.parseLong throw here and onCreate fails.
		recordId = Long.parseLong(getIntent().getStringExtra("_id"));
		database = new EntryDao(this);

		drcrNameView = (TextView) findViewById(R.id.drcrNameView);
		amountView = (TextView) findViewById(R.id.amountView);
		dueDateView = (TextView) findViewById(R.id.dueDateView);
		billNoView = (TextView) findViewById(R.id.billNoView);
		billDateView = (TextView) findViewById(R.id.billDateView);
		paymentTypeView = (TextView) findViewById(R.id.paymentTypeView);
		bankNameView = (TextView) findViewById(R.id.bankNameView);
		chequeNoView = (TextView) findViewById(R.id.chequeNoView);
		discountView = (TextView) findViewById(R.id.discountView);
		paidAmountView = (TextView) findViewById(R.id.paidAmountView);
		amountRow = findViewById(R.id.amountRow);
		dueDateRow = findViewById(R.id.dueDateRow);
		billNoRow = findViewById(R.id.billNoRow);
		billDateRow = findViewById(R.id.billDateRow);
		paymentTypeRow = findViewById(R.id.paymentTypeRow);
		bankNameRow = findViewById(R.id.bankNameRow);
		chequeNoRow = findViewById(R.id.chequeNoRow);
		discountRow = findViewById(R.id.discountRow);
		paidAmountRow = findViewById(R.id.paidAmountRow);

		// Started last, after every view field is set, so anything the task reads from this
		// activity is already in place.
		new PaidDetailLoadTask(this).execute();
	}
}
