/*
 * Prices, the special price and the best price stay as the strings the server sends. A missing
 * quantity reads as 0, and missing strings read as null.
 */
package com.solberix.zalvevik.jsonclass;

import com.google.gson.annotations.SerializedName;

/* Gson class of one product in the catalogue list (DatabaseHelper.addProducts); category holds its ids as ":1:5:" */
public class Product {

	@SerializedName("product_id")
	private int productId;
	private String name;
	private String image;
	private String price;
	private String special;
	@SerializedName("best_price")
	private String bestPrice;
	private int quantity;
	/**
	 * With colons on both ends, a search for ":5:" finds category 5 and not 15 or 51.
	 */
	private String category;

	public int getProductId() {
		return productId;
	}

	public String getName() {
		return name;
	}

	public String getImage() {
		return image;
	}

	public String getPrice() {
		return price;
	}

	public String getSpecial() {
		return special;
	}

	public String getBestPrice() {
		return bestPrice;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getCategory() {
		return category;
	}
}
