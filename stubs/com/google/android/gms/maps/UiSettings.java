/* Stand-in for Google Maps' UiSettings (not served by any registry here): the setting is accepted and ignored. */
package com.google.android.gms.maps;

public class UiSettings {

	UiSettings() {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
