package com.velbenor.dexterapps.debitcreditreminder.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velbenor.dexterapps.debitcreditreminder.EntryFields;
import com.velbenor.dexterapps.debitcreditreminder.R;
import com.velbenor.dexterapps.debitcreditreminder.b.BillListReader;
import com.velbenor.dexterapps.debitcreditreminder.database.EntryDao;

import java.util.ArrayList;

/**
 * The unpaid or paid entries of one type ("type" DEBIT/CREDIT, "paidunpaid" UNPAID/PAID), or the
 * matches of a search by name or amount. DebitCreditLoadTask deletes and reloads them.
 */
public class DebitCreditListActivity extends DebitCreditCommonActivity {

	ArrayList<EntryFields> items = new ArrayList<EntryFields>();
	private ArrayList<EntryFields> fetchedItems;
	EntryDao database;
	DebitCreditListAdapter adapter;
	ListView reminderList;
	String paidStatus;
	String type;
	/**
	 * Empty for the plain list; otherwise the search term, and the list spans both types.
	 */
	String searchTerm = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.debit_credit_list);
		type = getIntent().getStringExtra("type");
		paidStatus = getIntent().getStringExtra("paidunpaid");
		((TextView) findViewById(R.id.listTitle)).setText(paidStatus + " " + type);
		database = new EntryDao(this);
		reminderList = (ListView) findViewById(R.id.reminderList);

		reminderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openEntry(items.get(position));
			}
		});
		reminderList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				new AlertDialog.Builder(DebitCreditListActivity.this).setMessage(R.string.deleteEntry)
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								new DebitCreditLoadTask(DebitCreditListActivity.this).execute(new String[] { Integer.toString(position) });
							}
						}).setNegativeButton(R.string.no, null).show();
				return true;
			}
		});
	}

	// Reloads whenever the list shows, so it is current again when a screen it opened closes.
	@Override
	protected void onResume() {
		super.onResume();
		new DebitCreditLoadTask(this).execute(new String[] { "" });
	}

	public void search(View v) {
		searchTerm = ((EditText) findViewById(R.id.searchText)).getText().toString().trim();
		new DebitCreditLoadTask(this).execute(new String[] { "" });
	}

	/**
	 * Runs off the UI thread: reads the rows of this list, or of the search.
	 */
	final void fetchItems() {
		database.open();
		Cursor cursor;
		if (searchTerm.length() > 0) {
			cursor = paidStatus.equals("PAID") ? database.searchPaid(searchTerm) : database.searchUnpaid(searchTerm);
		} else if (type.equals("DEBIT")) {
			cursor = paidStatus.equals("PAID") ? database.getPaidDebits() : database.getUnpaidDebits();
		} else {
			cursor = paidStatus.equals("PAID") ? database.getPaidCredits() : database.getUnpaidCredits();
		}
		fetchedItems = new BillListReader().readBills(cursor);
		cursor.close();
		database.close();
	}

	/**
	 * Runs on the UI thread: shows what fetchItems read.
	 */
	final void loadItems() {
		items = fetchedItems;
		findViewById(R.id.empty).setVisibility(View.GONE);
	}

	/**
	 * An unpaid entry opens to be settled or extended, a paid one opens its details. The type is
	 * read from the row, since a search spans both types.
	 */
	private void openEntry(EntryFields entry) {
		database.open();
		Cursor cursor = database.getEntry(Long.parseLong(entry.getRowId()));
		String entryType = cursor.getString(cursor.getColumnIndex("debit_credit"));
		cursor.close();
		database.close();

		Intent intent;
		if (paidStatus.equals("PAID")) {
			intent = new Intent(this, PaidCreditDebitView.class);
		} else {
			intent = new Intent(this, CompleteorExtendCreditDebit.class);
			intent.putExtra("billno", entry.getBillNo());
			intent.putExtra("billamount", entry.getBillAmount());
			intent.putExtra("name", entry.getName());
			intent.putExtra("billdate", entry.getBillDate());
			intent.putExtra("duedate", entry.getDueDate());
			intent.putExtra("payment_type", entryType);
			intent.putExtra("is_reminded", entry.getIsReminded());
			intent.putExtra("GREEN", entry.getIsExtended());
			intent.putExtra("amount_paid", entry.getAmountPaid());
		}
		intent.putExtra("_id", entry.getRowId());
		startActivity(intent);
	}
}
