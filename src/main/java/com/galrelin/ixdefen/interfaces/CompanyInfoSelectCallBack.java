package com.galrelin.ixdefen.interfaces;

/**
 * 公司注册信息
 */
public interface CompanyInfoSelectCallBack {

	/**
	 * Passes the selected value back as a string, together with its int position.
	 */
	public void callBack(String value,int position);
	
}
