/* Stand-in for Google Analytics' GoogleAnalytics (not served by any registry here): hands out trackers that send
 * nothing; activity start/stop reports are ignored. */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private final Logger logger = new Logger();

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public void reportActivityStart(Activity activity) {
	}

	public void reportActivityStop(Activity activity) {
	}

	public void setDryRun(boolean dryRun) {
	}

	public Logger getLogger() {
		return logger;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker();
	}

	/**
	 * The config resource is ignored here, while Google Analytics reads it.
	 */
	public Tracker newTracker(int configResId) {
		return new Tracker();
	}
}
