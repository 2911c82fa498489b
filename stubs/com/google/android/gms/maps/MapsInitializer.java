/* Stand-in for Google Maps' MapsInitializer (not served by any registry here): nothing needs initialising. */
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {

	public static void initialize(Context context) {
	}
}
