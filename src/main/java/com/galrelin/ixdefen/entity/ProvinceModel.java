/*
 * Holds a province's name, its id and its CityModel list; getCityList returns the stored list
 * itself, so changing it changes this model.
 */
package com.galrelin.ixdefen.entity;

import java.util.List;

/**
 * A province of province_data.xml with its cities.
 */
public class ProvinceModel {

	private String name;
	private String proviceId;
	private List<CityModel> cityList;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProviceId() {
		return proviceId;
	}

	public void setProviceId(String proviceId) {
		this.proviceId = proviceId;
	}

	public List<CityModel> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityModel> cityList) {
		this.cityList = cityList;
	}
}
