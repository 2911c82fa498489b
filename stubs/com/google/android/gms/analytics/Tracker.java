/* Stand-in for Google Analytics' Tracker (not served by any registry here): accepts settings and hits and sends
 * nothing anywhere. */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	Tracker() {
	}

	public void setScreenName(String screenName) {
	}

	public void set(String key, String value) {
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void send(Map<String, String> hit) {
	}
}
