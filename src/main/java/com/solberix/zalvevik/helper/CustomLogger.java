package com.solberix.zalvevik.helper;

import android.util.Log;

import com.zalvevik.app319391041.BuildConfig;

/* Debug logging that is silent in release builds */
public class CustomLogger {

	public static void showLog(String tag, String text) {
		// BuildConfig.DEBUG is false in release builds, so nothing is written there.
		if (BuildConfig.DEBUG) {
			Log.d(tag, text);
		}
	}
}
