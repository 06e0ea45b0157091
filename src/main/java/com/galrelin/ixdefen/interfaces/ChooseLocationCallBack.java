package com.galrelin.ixdefen.interfaces;

/**
 * 获取用户选择和填写的地址信息
 */
public interface ChooseLocationCallBack {

	/**
	 * Called with the chosen province, city and college plus the typed address.
	 */
	public void getLocation(String province,String city,String collegeTv,String editAddress);
}
