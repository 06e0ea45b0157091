/*
 * A district whose name and id are fixed at construction, one for each district element that
 * XmlParserHandler reads.
 */
package com.galrelin.ixdefen.entity;

/**
 * A district of province_data.xml.
 */
public class DistrictModel {

	private String name;
	private String districtId;

	public DistrictModel(String name, String districtId) {
		this.name = name;
		this.districtId = districtId;
	}

	public String getName() {
		return name;
	}

	public String getDistrictId() {
		return districtId;
	}
}
