/* Stand-in for Google Analytics' ecommerce ProductAction (not served by any registry here): keeps the action and
 * list source for HitBuilders. */
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {

	public final Map<String, String> values = new HashMap<String, String>();

	public ProductAction(String action) {
		values.put("&pa", action);
	}

	public ProductAction setProductListSource(String source) {
		values.put("&pal", source);
		return this;
	}
}
