/*
 * Settings screen built from R.xml.settings. Backup opens BackupRestore, and translation help
 * sends a feedback email. Checking the password box launches LockPatternActivity with request code
 * 0, and onActivityResult stores the returned pattern under "PWD". Unchecking the box stores an
 * empty string there instead.
 */
package com.velbenor.dexterapps.debitcreditreminder.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.widget.Toast;

import com.velbenor.dexterapps.debitcreditreminder.R;
import com.velbenor.dexterapps.debitcreditreminder.b.FeedbackMailer;
import com.velbenor.dexterapps.debitcreditreminder.b.PrefsUtils;

import group.pals.android.lib.ui.lockpattern.LockPatternActivity;

public class UserSettings extends PreferenceActivity {
	/**
	 * Shared by the checkbox listener and onActivityResult, both of which read or write "PWD".
	 */
	PrefsUtils prefs = new PrefsUtils();

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.settings);

		Preference backup = findPreference("backupRestore");
		CheckBoxPreference prefPassword = (CheckBoxPreference) findPreference("prefPasswrod");
		Preference helpTrans = findPreference("helpTranslation");

		backup.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent(UserSettings.this,
						BackupRestore.class);
				startActivity(intent);

				// False lets the preference's default click handling still run after the activity
				// starts.
				return false;
			}

		});

		helpTrans.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			public boolean onPreferenceClick(Preference preference) {
				String message = "Hi,\nI would like to help in translating Debit Credit Reminder to following language:";

				FeedbackMailer.sendEmail(UserSettings.this,
						"Translation Help for Debit Credit Reminder", message);

				return false;
			}

		});

		prefPassword
				.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

					public boolean onPreferenceChange(Preference preference,
							Object newValue) {

						// The new checkbox state arrives as a Boolean, so its text is compared
						// with "true".
						if (newValue.toString().equalsIgnoreCase("true")) {
							Intent i = new Intent(LockPatternActivity.ACTION_CREATE_PATTERN,
									null, UserSettings.this,
									LockPatternActivity.class);
							startActivityForResult(i, 0);
						} else {
							prefs.setPreference(UserSettings.this, "PWD", "");

							Toast.makeText(UserSettings.this,
									"Password Cleared", Toast.LENGTH_LONG)
									.show();
						}
						// True accepts the change at once, so the box shows checked before any
						// pattern exists; a cancelled pattern screen unchecks it in
						// onActivityResult.
						return true;
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				String pass = data
						.getStringExtra(LockPatternActivity.EXTRA_PATTERN);

				// The existing value only picks the message; both branches store the same new
				// pattern.
				String pwd = prefs.getPreference(this, "PWD");
				if (pwd != null && pwd.length() > 1) {
					prefs.setPreference(this, "PWD", pass);
					Toast.makeText(this, "Password Updated Successfully",
							Toast.LENGTH_LONG).show();
				} else {
					prefs.setPreference(this, "PWD", pass);
					Toast.makeText(this, "Password Set Successfully",
							Toast.LENGTH_LONG).show();
				}
			} else {
				// Backing out of the pattern screen leaves no password, so the box is cleared.
				((CheckBoxPreference) findPreference("prefPasswrod")).setChecked(false);
			}

			break;
		}
	}

}
