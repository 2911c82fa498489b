package com.solberix.zalvevik.jsonclass;

/* Gson class of the splash branding: logo, logo flag (0 = download applogo), watermark and background colour */
public class SplashLayout {

	private String applogo;
	/**
	 * An absent logoflag stays at the int default 0, so a missing flag means download.
	 */
	private int logoflag;
	private String watermark;
	private String bgcolor;

	public String getApplogo() {
		return applogo;
	}

	public int getLogoflag() {
		return logoflag;
	}

	public String getWatermark() {
		return watermark;
	}

	public String getBgcolor() {
		return bgcolor;
	}
}
