/*
 * Constructing an instance loads six typefaces from the font assets into public static fields. The
 * fields stay null until the first construction, and each later construction reloads all six and
 * replaces them.
 */
package com.solberix.zalvevik.staticconstant;

import android.content.Context;
import android.graphics.Typeface;

/* The Roboto typefaces from assets/font, loaded once by TabActivity */
public class FontStyle {

	public static Typeface lightFont;
	public static Typeface lightItalicFont;
	public static Typeface mediumFont;
	public static Typeface regularFont;
	public static Typeface thinFont;
	public static Typeface thinItalicFont;

	/**
	 * Each path is relative to the assets folder. The Context is used only for its AssetManager.
	 */
	public FontStyle(Context context) {
		lightFont = Typeface.createFromAsset(context.getAssets(), "font/Roboto-Light.ttf");
		lightItalicFont = Typeface.createFromAsset(context.getAssets(), "font/Roboto-LightItalic.ttf");
		mediumFont = Typeface.createFromAsset(context.getAssets(), "font/Roboto-Medium.ttf");
		regularFont = Typeface.createFromAsset(context.getAssets(), "font/Roboto-Regular.ttf");
		thinFont = Typeface.createFromAsset(context.getAssets(), "font/Roboto-Thin.ttf");
		thinItalicFont = Typeface.createFromAsset(context.getAssets(), "font/Roboto-ThinItalic.ttf");
	}
}
