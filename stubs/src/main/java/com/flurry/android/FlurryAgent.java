// Stand-in for the Flurry analytics agent: the calls the app makes only write to the Android log,
// nothing is sent anywhere.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	private FlurryAgent() {
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "session started");
	}

	public static void setUseHttps(boolean useHttps) {
		Log.d(TAG, "use https: " + useHttps);
	}

	public static void onPageView() {
		Log.d(TAG, "page view");
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "session ended");
	}

	public static void logEvent(String event) {
		Log.d(TAG, "event: " + event);
	}
}
