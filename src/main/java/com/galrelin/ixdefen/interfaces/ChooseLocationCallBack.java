package com.galrelin.ixdefen.interfaces;

/**
 * 获取用户选择和填写的地址信息
 */
public interface ChooseLocationCallBack {

	/**
	 * Called with the chosen province name and code, then the city name and code.
	 */
	public void getLocation(String provinceName,String provinceCode,String cityName,String cityCode);
}
