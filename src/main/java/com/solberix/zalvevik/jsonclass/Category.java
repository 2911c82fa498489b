package com.solberix.zalvevik.jsonclass;

import com.google.gson.annotations.SerializedName;

/* Gson class of one category of the tree (parent_id 0 at the top) */
public class Category {

	@SerializedName("category_id")
	private int categoryId;
	/**
	 * A missing parent_id also reads as 0, which places the category at the top.
	 */
	@SerializedName("parent_id")
	private int parentId;
	private String name;

	public int getCategoryId() {
		return categoryId;
	}

	public int getParentId() {
		return parentId;
	}

	public String getName() {
		return name;
	}
}
