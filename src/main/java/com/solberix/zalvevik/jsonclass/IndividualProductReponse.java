package com.solberix.zalvevik.jsonclass;

/* Gson class of the product details answer (URL.getProductDetails): success and the product's details */
public class IndividualProductReponse {

	/**
	 * Reads as false when missing, so such an answer is never stored.
	 */
	private boolean success;
	private Productdata productdata;

	public boolean getSuccess() {
		return success;
	}

	public Productdata getProductdata() {
		return productdata;
	}
}
