package com.solberix.zalvevik.jsonclass;

/* Gson class of the category layout setting */
public class Categorylayout {

	/**
	 * Reads as 0 when missing from the JSON.
	 */
	private int status;

	public int getStatus() {
		return status;
	}
}
