package com.solberix.zalvevik.jsonclass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/* Gson class of the home's top banner section */
public class Section1 {

	private int status;
	/**
	 * section_data is an array here, one entry per top banner page.
	 */
	@SerializedName("section_data")
	private List<SectionDatum> sectionData;

	public int getStatus() {
		return status;
	}

	public List<SectionDatum> getSectionData() {
		return sectionData;
	}
}
