package com.solberix.zalvevik.pojo;

import android.os.Bundle;

/* One tab of TabActivity: its tag, fragment class and arguments */
public class TabInfo {

	public String tag;
	/**
	 * The tab's fragment class, not an instance.
	 */
	public Class<?> clss;
	public Bundle args;

	public TabInfo(String tag, Class<?> clss, Bundle args) {
		this.tag = tag;
		this.clss = clss;
		this.args = args;
	}
}
