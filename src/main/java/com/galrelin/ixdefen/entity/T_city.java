/*
 * Serializable holder for a city record with an int id and two string names. The fixed
 * serialVersionUID of 1 keeps stored forms readable while the fields stay the same.
 */
package com.galrelin.ixdefen.entity;

import java.io.Serializable;

public class T_city implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;

	private String AllNameSort;

	private String CityName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAllNameSort() {
		return AllNameSort;
	}

	public void setAllNameSort(String allNameSort) {
		AllNameSort = allNameSort;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

}
