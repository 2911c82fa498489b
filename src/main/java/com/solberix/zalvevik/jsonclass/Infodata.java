package com.solberix.zalvevik.jsonclass;

/* Gson class of the info screen's map: status 1 shows the location */
public class Infodata {

	private int status;
	/**
	 * The coordinates read as 0 when missing.
	 */
	private double latitude;
	private double longitude;

	public int getStatus() {
		return status;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
