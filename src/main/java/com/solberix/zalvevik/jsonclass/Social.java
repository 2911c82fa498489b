package com.solberix.zalvevik.jsonclass;

/* Gson class of one social link (key config_..., value), stored in the store details */
public class Social {

	/**
	 * Both fields only have getters; Gson fills them by reflection.
	 */
	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
