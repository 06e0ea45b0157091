/*
 * Receives an array of province names plus maps from key strings to city and district name arrays.
 */
package com.galrelin.ixdefen.interfaces;

import java.util.HashMap;
import java.util.Map;

public interface AreaDataCallBack {

	/**
	 * 获取地区名称的映射集合
	 * @param provinces
	 * @param citiesByProvince
	 * @param districtsByCity
	 */
	public void getAreaData(String[] provinces, HashMap<String, String[]> citiesByProvince,
			HashMap<String, String[]> districtsByCity);
	
	/**
	 * Same shape as getAreaData, but typed as Map rather than HashMap.
	 */
	public void getArearDataWithoutId(String[] provinces,Map<String, String[]> citiesByProvince,
			Map<String, String[]> districtsByCity);
}
