package com.solberix.zalvevik.jsonclass;

import com.google.gson.annotations.SerializedName;

/* Gson class of one option of a product (e.g. Size), stored by DatabaseHelper.addOption */
public class Option {

	private int id;
	@SerializedName("product_id")
	private int productId;
	private String name;
	/**
	 * Ints missing from the JSON read as 0.
	 */
	private int position;

	public int getId() {
		return id;
	}

	public int getProductId() {
		return productId;
	}

	public String getName() {
		return name;
	}

	public int getPosition() {
		return position;
	}
}
