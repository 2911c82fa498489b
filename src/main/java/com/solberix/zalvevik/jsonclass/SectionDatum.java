package com.solberix.zalvevik.jsonclass;

import com.google.gson.annotations.SerializedName;

/* Gson class of one top banner: image and link (type product, category, external or static) */
public class SectionDatum {

	@SerializedName("banner_url")
	private String bannerUrl;
	@SerializedName("link_type")
	private String linkType;
	/**
	 * linked_to is read according to link_type: a product id, a category id or, for external
	 * links, a URL.
	 */
	@SerializedName("linked_to")
	private String linkedTo;

	public SectionDatum(String bannerUrl, String linkType, String linkedTo) {
		this.bannerUrl = bannerUrl;
		this.linkType = linkType;
		this.linkedTo = linkedTo;
	}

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
