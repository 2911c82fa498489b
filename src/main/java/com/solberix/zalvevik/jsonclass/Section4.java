/*
 * Gson model of the home links section: a status flag and the list of links read from the
 * section_data key.
 */
package com.solberix.zalvevik.jsonclass;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/* Gson class of the home's links section */
public class Section4 {

	private int status;
	@SerializedName("section_data")
	private List<SectionDatum4> sectionData;

	public int getStatus() {
		return status;
	}

	public List<SectionDatum4> getSectionData() {
		return sectionData;
	}
}
