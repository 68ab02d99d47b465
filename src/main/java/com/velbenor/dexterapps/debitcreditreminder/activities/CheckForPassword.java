/*
 * Guards app entry with a lock pattern saved under "PWD". If one is saved, LockPatternActivity
 * compares input against it. A match opens DebitCreditMain, or NewUpdates if the "updatedialog"
 * flag is false, and a failure shows a toast and asks again. Without a pattern it goes straight to
 * DebitCreditMain.
 */
package com.velbenor.dexterapps.debitcreditreminder.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.velbenor.dexterapps.debitcreditreminder.b.PrefsUtils;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;

public class CheckForPassword extends Activity {

	String password;
	PrefsUtils preferenceStore = new PrefsUtils();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		password = preferenceStore.getPreference(CheckForPassword.this, "PWD");
		// A saved value of length 0 or 1 counts as no pattern.
		if (password != null && password.length() > 1) {
			Intent i = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null, CheckForPassword.this, LockPatternActivity.class);
			i.putExtra(LockPatternActivity.EXTRA_PATTERN, password);
			startActivityForResult(i, 1);

		} else {
			// Both branches open DebitCreditMain, so without a pattern the updates screen never
			// appears.
			if (preferenceStore.getBooleanPreference(CheckForPassword.this, "updatedialog")) {
				startActivity(new Intent(CheckForPassword.this, DebitCreditMain.class));
				finish();
			} else {
				startActivity(new Intent(CheckForPassword.this, DebitCreditMain.class));
				finish();
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				// show the updates screen until it has been viewed
				if (preferenceStore.getBooleanPreference(CheckForPassword.this, "updatedialog")) {
					startActivity(new Intent(CheckForPassword.this, DebitCreditMain.class));
					finish();
				} else {
					startActivity(new Intent(CheckForPassword.this, NewUpdates.class));
					finish();
				}

			} else {
				// Any result other than RESULT_OK relaunches the comparison, so this screen moves
				// on only after a matching pattern.
				Toast.makeText(CheckForPassword.this, "Invalid Passcode try Again", Toast.LENGTH_LONG).show();

				Intent i = new Intent(LockPatternActivity.ACTION_COMPARE_PATTERN, null, CheckForPassword.this, LockPatternActivity.class);
				i.putExtra(LockPatternActivity.EXTRA_PATTERN, password);
				startActivityForResult(i, 1);
			}
		}
	}
}
