/* Stand-in for appcompat-v7's ActionBar (not served by any registry here): hands each call the app makes on to the
 * framework's android.app.ActionBar. */
package android.support.v7.app;

import android.graphics.drawable.Drawable;
import android.view.View;

public class ActionBar {

	public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

	/**
	 * Each call goes straight to the framework action bar; with a null framework bar every method
	 * here throws NullPointerException, unlike appcompat, whose bar is its own implementation.
	 */
	private final android.app.ActionBar bar;

	ActionBar(android.app.ActionBar bar) {
		this.bar = bar;
	}

	public void setCustomView(int resId) {
		bar.setCustomView(resId);
	}

	public void setCustomView(View view) {
		bar.setCustomView(view);
	}

	public View getCustomView() {
		return bar.getCustomView();
	}

	public void setDisplayOptions(int options) {
		bar.setDisplayOptions(options);
	}

	public void setDisplayShowCustomEnabled(boolean enabled) {
		bar.setDisplayShowCustomEnabled(enabled);
	}

	public void setDisplayShowTitleEnabled(boolean enabled) {
		bar.setDisplayShowTitleEnabled(enabled);
	}

	public void setDisplayHomeAsUpEnabled(boolean enabled) {
		bar.setDisplayHomeAsUpEnabled(enabled);
	}

	public void setDefaultDisplayHomeAsUpEnabled(boolean enabled) {
		bar.setDefaultDisplayHomeAsUpEnabled(enabled);
	}

	public void setDisplayUseLogoEnabled(boolean enabled) {
		bar.setDisplayUseLogoEnabled(enabled);
	}

	public void setDisplayShowHomeEnabled(boolean enabled) {
		bar.setDisplayShowHomeEnabled(enabled);
	}

	public void setHomeAsUpIndicator(int resId) {
		bar.setHomeAsUpIndicator(resId);
	}

	public void setBackgroundDrawable(Drawable drawable) {
		bar.setBackgroundDrawable(drawable);
	}

	public void setTitle(CharSequence title) {
		bar.setTitle(title);
	}

	public void show() {
		bar.show();
	}
}
