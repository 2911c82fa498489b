package com.solberix.zalvevik.helper;

import org.apache.http.impl.client.DefaultHttpClient;

/* Holds the one HTTP client whose cookies carry the checkout session */
public class AppSettings {

	private static DefaultHttpClient client;

	/**
	 * Synchronized so two threads cannot create two clients and split the cookies between them.
	 */
	public static synchronized DefaultHttpClient getClient() {
		if (client == null) {
			client = new DefaultHttpClient();
		}
		return client;
	}
}
