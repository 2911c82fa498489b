package com.solberix.zalvevik.jsonclass;

import com.google.gson.annotations.SerializedName;

/* Gson class of one link of the home's links section */
public class SectionDatum4 {

	/**
	 * Opened in a browser when its row is tapped.
	 */
	private String url;
	@SerializedName("link_title")
	private String linkTitle;

	public String getUrl() {
		return url;
	}

	public String getLinkTitle() {
		return linkTitle;
	}
}
