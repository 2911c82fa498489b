package com.solberix.zalvevik.jsonclass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/* Gson class of the home's middle banner section */
public class Section2 {

	private int status;
	/**
	 * An array; when it is empty, tapping the middle banner opens nothing.
	 */
	@SerializedName("section_data")
	private List<SectionDatum_> sectionData;

	public int getStatus() {
		return status;
	}

	public List<SectionDatum_> getSectionData() {
		return sectionData;
	}
}
