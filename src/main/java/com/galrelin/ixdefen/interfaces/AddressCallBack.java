package com.galrelin.ixdefen.interfaces;

/**
 * Receives the user's address as three names (province, city, district) followed by their three ids.
 */
public interface AddressCallBack {

	/**
	 * 传递用户的地址信息
	 * @param provinceName
	 * @param cityName
	 * @param districtName
	 * @param provinceId
	 * @param cityId
	 * @param districtId
	 */
	public void address(String provinceName,String cityName,String districtName,String provinceId,String cityId,String districtId);
	
	
}
