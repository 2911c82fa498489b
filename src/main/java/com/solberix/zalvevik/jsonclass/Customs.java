/*
 * Gson fills these fields by matching their names to the JSON keys, since none carries a
 * SerializedName. A missing key leaves its field null, including each nested layout object, so
 * callers must check before use.
 */
package com.solberix.zalvevik.jsonclass;

/* Gson class of the store's customisation: tint colour, whitelabel and the layouts */
public class Customs {

	private String tint_color;
	private String iswhitelabel;
	private Categorylayout categorylayout;
	private Homelayout homelayout;
	private SplashLayout splashlayout;
	private Infodata infodata;

	public String getTint_color() {
		return tint_color;
	}

	public String getIswhitelabel() {
		return iswhitelabel;
	}

	public Categorylayout getCategorylayout() {
		return categorylayout;
	}

	public Homelayout getHomelayout() {
		return homelayout;
	}

	public SplashLayout getSplashlayout() {
		return splashlayout;
	}

	public Infodata getInfodata() {
		return infodata;
	}
}
