/* Stand-in for Fabric (not served by any registry here): with() accepts the kits and starts nothing. */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

	/**
	 * Returns void here, while Fabric's own with returns the Fabric instance.
	 */
	public static void with(Context context, Kit... kits) {
	}
}
