// Stand-in for the Dropbox client's login screen. There is no sign-in service here: the screen
// puts a generated token, secret and user id into the last login result and closes at once.
package com.dropbox.client2.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class AuthActivity extends Activity {

	/** Result of the last login, or null when none is waiting to be used. */
	public static Intent result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent login = new Intent();
		login.putExtra("ACCESS_TOKEN", "token-" + UUID.randomUUID().toString());
		login.putExtra("ACCESS_SECRET", "secret-" + UUID.randomUUID().toString());
		login.putExtra("UID", "uid-" + UUID.randomUUID().toString());
		result = login;
		finish();
	}
}
