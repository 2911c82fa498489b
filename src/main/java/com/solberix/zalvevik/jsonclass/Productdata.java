/*
 * The five fields with SerializedName take their snake_case keys, and the rest are matched by
 * field name. other_images arrives as a JSON list. Missing lists and strings stay null, and
 * missing counts stay 0.
 */
package com.solberix.zalvevik.jsonclass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/* Gson class of one product's details with its options and variants (DatabaseHelper.updateProductDetails) */
public class Productdata {

	@SerializedName("product_id")
	private int productId;
	private String attribute_groups;
	private String description;
	@SerializedName("other_images")
	private List<String> otherImages;
	/**
	 * These counts come from the server separately; nothing in this class checks them against the
	 * sizes of the options and variants lists.
	 */
	private int optionscount;
	private int variantscount;
	private String shareurl;
	@SerializedName("date_added")
	private String dateAdded;
	@SerializedName("date_modified")
	private String dateModified;
	private String price;
	@SerializedName("best_price")
	private String bestPrice;
	private String special;
	private String product_code;
	private String brand;
	/**
	 * null when the answer has no variants key, so a caller must check before iterating.
	 */
	private List<Variant> variants;
	/**
	 * Each Option carries its own position; this list may arrive in a different order.
	 */
	private List<Option> options;

	public int getProductId() {
		return productId;
	}

	public String getAttribute_groups() {
		return attribute_groups;
	}

	public String getDescription() {
		return description;
	}

	public List<String> getOtherImages() {
		return otherImages;
	}

	public int getOptionscount() {
		return optionscount;
	}

	public int getVariantscount() {
		return variantscount;
	}

	public String getShareurl() {
		return shareurl;
	}

	public String getDateAdded() {
		return dateAdded;
	}

	public String getDateModified() {
		return dateModified;
	}

	public String getPrice() {
		return price;
	}

	public String getBestPrice() {
		return bestPrice;
	}

	public String getSpecial() {
		return special;
	}

	public String getProduct_code() {
		return product_code;
	}

	public String getBrand() {
		return brand;
	}

	public List<Variant> getVariants() {
		return variants;
	}

	public List<Option> getOptions() {
		return options;
	}
}
