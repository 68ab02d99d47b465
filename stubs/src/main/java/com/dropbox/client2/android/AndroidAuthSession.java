// Stand-in for the Dropbox client's Android session: holds the app keys, the access type and
// the token pair, and starts the (stand-in) login screen.
package com.dropbox.client2.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

public class AndroidAuthSession {

	private final AppKeyPair appKeys;
	private final Session.AccessType accessType;
	private AccessTokenPair tokens;

	public AndroidAuthSession(AppKeyPair appKeys, Session.AccessType accessType) {
		this.appKeys = appKeys;
		this.accessType = accessType;
	}

	/** Starts the login screen. */
	public void startAuthentication(Context context) {
		Intent intent = new Intent(context, AuthActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** Sets the token pair. */
	public void setAccessTokenPair(AccessTokenPair tokens) {
		this.tokens = tokens;
	}

	/** Returns the token pair, or null when none is set. */
	public AccessTokenPair getAccessTokenPair() {
		return tokens;
	}
}
