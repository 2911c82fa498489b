package com.solberix.zalvevik.staticconstant;

/* Addresses of the shop server; SERVER comes from the shop.server system property */
public class URL {

	/**
	 * Read once at class load; tests assign SERVER directly to point it at their own server.
	 */
	public static String SERVER = System.getProperty("shop.server", "http://127.0.0.1:8093");

	public static String getShopMeta() {
		return SERVER + "/shopmeta";
	}

	public static String getShopData() {
		return SERVER + "/shopdata";
	}

	public static String getCheckout() {
		return SERVER + "/checkout";
	}

	public static String getProductDetails() {
		return SERVER + "/product";
	}
}
