package com.solberix.zalvevik.jsonclass;

import com.google.gson.annotations.SerializedName;

/* Gson class of the home's product section */
public class Section3 {

	private int status;
	/**
	 * section_data is a single object here, unlike the other sections' arrays.
	 */
	@SerializedName("section_data")
	private SectionData sectionData;

	public int getStatus() {
		return status;
	}

	public SectionData getSectionData() {
		return sectionData;
	}
}
