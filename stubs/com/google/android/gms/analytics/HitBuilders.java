/* Stand-in for Google Analytics' HitBuilders (not served by any registry here): the builders the app uses, each
 * building a plain map of the hit's parameters. */
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class AppViewBuilder {

		public Map<String, String> build() {
			Map<String, String> hit = new HashMap<String, String>();
			hit.put("&t", "screenview");
			return hit;
		}
	}

	public static class ScreenViewBuilder {

		private final Map<String, String> hit = new HashMap<String, String>();
		private int productCount = 0;

		public ScreenViewBuilder() {
			hit.put("&t", "screenview");
		}

		public ScreenViewBuilder addProduct(Product product) {
			productCount++;
			for (Map.Entry<String, String> e : product.values.entrySet()) {
				hit.put("&pr" + productCount + e.getKey(), e.getValue());
			}
			return this;
		}

		public ScreenViewBuilder setProductAction(ProductAction action) {
			hit.putAll(action.values);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(hit);
		}
	}
}
