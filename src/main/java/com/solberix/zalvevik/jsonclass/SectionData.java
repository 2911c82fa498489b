package com.solberix.zalvevik.jsonclass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/* Gson class of the home's product section: title and product ids */
public class SectionData {

	private String title;
	/**
	 * Ids come as strings; an id the catalogue lacks is left out of the grid.
	 */
	@SerializedName("product_ids")
	private List<String> productIds;

	public String getTitle() {
		return title;
	}

	public List<String> getProductIds() {
		return productIds;
	}
}
