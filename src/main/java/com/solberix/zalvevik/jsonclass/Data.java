package com.solberix.zalvevik.jsonclass;

import java.util.List;

/* Gson class of the catalogue data: currency, products and categories */
public class Data {

	private String currency;
	/**
	 * The lists are null, not empty, when their key is missing.
	 */
	private List<Product> products;
	private List<Category> category;

	public String getCurrency() {
		return currency;
	}

	public List<Product> getProducts() {
		return products;
	}

	public List<Category> getCategory() {
		return category;
	}
}
