package com.velbenor.dexterapps.debitcreditreminder.b;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All three methods use the prefs file named after the package. BackupRestoreDropBox also reads
 * the KEY and Secret entries from it.
 */
public final class PrefsUtils {

	// Load a preference from shared prefs
	public static String getPreference(Context context, String prefKey) {

		// Get Shared Preferences
		SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE);

		// A missing key returns an empty string, never null.
		return preferences.getString(prefKey, "");

	}
	
	// Save a value into a pref given a key and value
	public static void setPreference(Context context, String prefKey, String prefValue) {

		// Any failure is swallowed and the commit result is ignored, so callers cannot tell
		// whether the value was saved.
		try {

			// Get Shared Preferences
			SharedPreferences preferences = context.getSharedPreferences(
					context.getPackageName(), Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();

			editor.putString(prefKey, prefValue);
			editor.commit();

		} catch (Exception e) {

		}

	}
	
	// Load a preference from shared prefs
	public static boolean getBooleanPreference(Context context, String prefKey) {

		// Get Shared Preferences
		SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(),
				Context.MODE_PRIVATE);

		// A missing key reads as false.
		return preferences.getBoolean(prefKey, false);

	}

}
