/*
 * Reads and writes one private SharedPreferences file. The three string getters differ only in the
 * default they return for a missing key, so callers must check the default their getter uses.
 * Every save uses apply.
 */
package com.solberix.zalvevik.helper;

import android.content.Context;
import android.content.SharedPreferences;

/* All of the app's settings, kept in one SharedPreferences file */
public class PreferenceHelper {

	private static final String PREFS_NAME = "zalvevik_prefs";
	private SharedPreferences preferences;

	public PreferenceHelper(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	// "" when never saved
	public String getPreference(String key) {
		return preferences.getString(key, "");
	}

	// "-1" when never saved
	public String getPreferenceString(String key) {
		return preferences.getString(key, "-1");
	}

	// null when never saved
	public String getName(String key) {
		return preferences.getString(key, null);
	}

	public void savePrefernce(String key, String value) {
		// apply updates the in-memory values at once and writes to disk in the background without
		// reporting a result.
		preferences.edit().putString(key, value).apply();
	}

	public void saveName(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public boolean containsPreference(String key) {
		// This tells a key never saved apart from one saved with an empty value, which
		// getPreference alone cannot.
		return preferences.contains(key);
	}

	public boolean getPrefernceBoolean(String key) {
		// A missing key reads as false.
		return preferences.getBoolean(key, false);
	}

	public void savePrefernceBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).apply();
	}
}
