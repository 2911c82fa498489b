/* Stand-in for Google Analytics' Logger (not served by any registry here): the log level is accepted and ignored. */
package com.google.android.gms.analytics;

public class Logger {

	public void setLogLevel(int level) {
	}
}
