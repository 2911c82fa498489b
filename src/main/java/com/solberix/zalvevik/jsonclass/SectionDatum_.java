/*
 * Gson model of one middle banner. Gson fills banner_url, link_type and linked_to; unlike
 * SectionDatum, it declares no constructor taking these values.
 */
package com.solberix.zalvevik.jsonclass;

import com.google.gson.annotations.SerializedName;

/* Gson class of the middle banner: image and link */
public class SectionDatum_ {

	@SerializedName("banner_url")
	private String bannerUrl;
	@SerializedName("link_type")
	private String linkType;
	@SerializedName("linked_to")
	private String linkedTo;

	public String getBannerUrl() {
		return bannerUrl;
	}

	public String getLinkType() {
		return linkType;
	}

	public String getLinkedTo() {
		return linkedTo;
	}
}
