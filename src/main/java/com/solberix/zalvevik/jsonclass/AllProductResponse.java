package com.solberix.zalvevik.jsonclass;

/* Gson class of the catalogue answer (URL.getShopData): hash, whether it changed, and the data when it did */
public class AllProductResponse {

	private boolean success;
	private String hash;
	private boolean updated;
	/**
	 * Null when updated is false or the key is missing.
	 */
	private Data data;

	public boolean getSuccess() {
		return success;
	}

	public String getHash() {
		return hash;
	}

	public boolean getUpdated() {
		return updated;
	}

	public Data getData() {
		return data;
	}
}
