package com.galrelin.ixdefen.interfaces;

/**
 * Receives the user's address split into parts, plus a code and flag.
 */
public interface AddressCallBack {

	/**
	 * 传递用户的地址信息
	 * @param province
	 * @param city
	 * @param area
	 * @param detail_address
	 * @param code
	 * @param flag
	 */
	public void address(String province,String city,String area,String detail_address,String code,String flag);
	
	
}
