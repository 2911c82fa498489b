package com.solberix.zalvevik.staticconstant;

import android.content.Context;

import com.squareup.picasso.Picasso;

/* Values shared across the app */
public class StaticConstant {

	// action bar and selected tab colour; TabActivity replaces it with the stored tint
	public static String tintedColor = "#96B736";
	/**
	 * ARGB form with an ff alpha, unlike the six-digit tint.
	 */
	public static String deSelectedTabColor = "#ff8c8c8c";
	// failed checkout-response tries in a row
	public static int retryCount = 0;
	// preference key of the catalogue hash
	public static final String HASH_KEY = "hash";
	// preference key set once the first start-up has gone through
	public static final String flag_set_on_start = "flag_set_on_start";
	// checkout frameworks, told apart by the number of cart_details entries
	public static final int openCartFramework = 1;
	public static final int shopifyFrameWork = 2;

	/**
	 * Picasso.with returns the shared singleton, so every call gets the same instance and cache.
	 */
	public static Picasso getInstance(Context context) {
		return Picasso.with(context);
	}
}
