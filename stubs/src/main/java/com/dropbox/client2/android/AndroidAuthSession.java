// Stand-in for the Dropbox client's Android session: holds the app keys, the access type and
// the token pair, and starts the (stand-in) login screen.
package com.dropbox.client2.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dropbox.client2.c.g;
import com.dropbox.client2.c.h;
import com.dropbox.client2.c.j;

public class AndroidAuthSession {

	private final h appKeys;
	private final j accessType;
	private g tokens;

	public AndroidAuthSession(h appKeys, j accessType) {
		this.appKeys = appKeys;
		this.accessType = accessType;
	}

	/** Starts the login screen. */
	public void a(Context context) {
		Intent intent = new Intent(context, AuthActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** Sets the token pair. */
	public void a(g tokens) {
		this.tokens = tokens;
	}

	/** Returns the token pair, or null when none is set. */
	public g b() {
		return tokens;
	}
}
