/*
 * A city as XmlParserHandler builds it: name and id come from the element's attributes, and the
 * handler sets an empty district list, then fills it with the districts inside.
 */
package com.galrelin.ixdefen.entity;

import java.util.List;

/**
 * A city of province_data.xml with its districts.
 */
public class CityModel {

	private String name;
	private String cityId;
	private List<DistrictModel> districtList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public List<DistrictModel> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<DistrictModel> districtList) {
		this.districtList = districtList;
	}
}
