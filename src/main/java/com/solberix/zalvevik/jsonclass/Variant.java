/*
 * Gson model of one product variant. Prices stay as the strings the server sent, and the option
 * values come as a list. Utils.convertListToSTring joins such a list with ":;".
 */
package com.solberix.zalvevik.jsonclass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/* Gson class of one variant of a product: its option values (in option order), prices and stock */
public class Variant {

	@SerializedName("product_id")
	private int productId;
	@SerializedName("variant_id")
	private int variantId;
	private List<String> options;
	private String title;
	/**
	 * The price is kept as text, so a value such as "99.125" keeps its third decimal until a
	 * caller parses it.
	 */
	private String price;
	private String special;
	/**
	 * An absent quantity stays 0.
	 */
	private int quantity;
	@SerializedName("other_values")
	private List<String> otherValues;
	private int position;

	public int getProductId() {
		return productId;
	}

	public int getVariantId() {
		return variantId;
	}

	public List<String> getOptions() {
		return options;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getSpecial() {
		return special;
	}

	public int getQuantity() {
		return quantity;
	}

	public List<String> getOtherValues() {
		return otherValues;
	}

	public int getPosition() {
		return position;
	}
}
