/*
 * Gson maps the snake_case analytics and Flurry keys to camelCase fields through SerializedName,
 * and the push fields keep the JSON names. The analytics and Flurry statuses are ints, while
 * push_status is a String. Missing keys leave 0 or null.
 */
package com.solberix.zalvevik.jsonclass;

import com.google.gson.annotations.SerializedName;

/* Gson class of the plugin settings: analytics, Flurry and push */
public class Plugins {

	/**
	 * Each SerializedName gives the exact JSON key; renaming the field alone does not change what
	 * is read.
	 */
	@SerializedName("android_ga_code")
	private String androidGaCode;
	@SerializedName("android_ga_status")
	private int androidGaStatus;
	@SerializedName("android_flurry_code")
	private String androidFlurryCode;
	@SerializedName("android_flurry_status")
	private int androidFlurryStatus;
	private String push_status;
	private String push_application_id;
	private String push_client_key;

	public String getAndroidGaCode() {
		return androidGaCode;
	}

	public int getAndroidGaStatus() {
		return androidGaStatus;
	}

	public String getAndroidFlurryCode() {
		return androidFlurryCode;
	}

	public int getAndroidFlurryStatus() {
		return androidFlurryStatus;
	}

	public String getPush_status() {
		return push_status;
	}

	public String getPush_application_id() {
		return push_application_id;
	}

	public String getPush_client_key() {
		return push_client_key;
	}
}
