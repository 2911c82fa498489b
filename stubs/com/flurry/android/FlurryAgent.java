/* Stand-in for Flurry's FlurryAgent (not served by any registry here): sessions and events are accepted and
 * sent nowhere. */
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}

	public static void logEvent(String eventId) {
	}
}
