/* Stand-in for Parse (not served by any registry here): initialize() keeps the application id and client key it
 * was given and connects to nothing. */
package com.parse;

import android.content.Context;

public class Parse {

	public static String applicationId;
	public static String clientKey;

	public static void initialize(Context context, String applicationId, String clientKey) {
		Parse.applicationId = applicationId;
		Parse.clientKey = clientKey;
	}
}
