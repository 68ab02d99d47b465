/*
 * Starts a view intent for an app-store search URI, and if no activity can handle it, shows a
 * toast instead; either way it finishes at once, so this screen never stays on the back stack.
 */
package com.velbenor.dexterapps.debitcreditreminder.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Opens the app store on this developer's other apps, then closes.
 */
public class MoreApps extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:dexterapps")));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "No app store found", Toast.LENGTH_LONG).show();
		}
		finish();
	}
}
