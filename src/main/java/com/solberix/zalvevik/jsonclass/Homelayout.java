package com.solberix.zalvevik.jsonclass;

/* Gson class of the home layout: status 1 is the banner home with its four sections */
public class Homelayout {

	private int status;
	/**
	 * Each section is null when missing from the JSON.
	 */
	private Section1 section1;
	private Section2 section2;
	private Section3 section3;
	private Section4 section4;

	public int getStatus() {
		return status;
	}

	public Section1 getSection1() {
		return section1;
	}

	public Section2 getSection2() {
		return section2;
	}

	public Section3 getSection3() {
		return section3;
	}

	public Section4 getSection4() {
		return section4;
	}
}
