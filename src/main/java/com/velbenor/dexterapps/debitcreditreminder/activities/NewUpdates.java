package com.velbenor.dexterapps.debitcreditreminder.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velbenor.dexterapps.debitcreditreminder.R;

/**
 * Shows what is new once. Viewing it stores "updatedialog" in the prefs file PrefsUtils reads, so
 * CheckForPassword goes straight to the main screen afterwards.
 */
public class NewUpdates extends DebitCreditCommonActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_updates);
		getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("updatedialog", true).commit();
	}

	public void continueToMain(View v) {
		startActivity(new Intent(this, DebitCreditMain.class));
		finish();
	}
}
