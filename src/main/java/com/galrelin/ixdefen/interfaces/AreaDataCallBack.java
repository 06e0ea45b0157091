package com.galrelin.ixdefen.interfaces;

import java.util.HashMap;
import java.util.Map;

public interface AreaDataCallBack {

	/**
	 * 获取地区名称的映射集合
	 * @param keys
	 * @param businessAreaMap
	 * @param regionNameMap
	 */
	public void getAreaData(String[] keys, HashMap<String, String[]> businessAreaMap,
			HashMap<String, String[]> regionNameMap);
	
	/**
	 * Variant of getAreaData that takes plain Map types instead of HashMap.
	 */
	public void getArearDataWithoutId(String[] keys,Map<String, String[]> businessAreaNameMap,
			Map<String, String[]> regionNameMap);
}
