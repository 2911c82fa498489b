/* Stand-in for Parse's PushService (not served by any registry here; the served parse-android lacks
 * setDefaultPushCallback): keeps the activity class that push notifications open. */
package com.parse;

import android.app.Activity;
import android.content.Context;

public class PushService {

	public static Class<? extends Activity> defaultPushCallback;

	public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
		defaultPushCallback = cls;
	}
}
