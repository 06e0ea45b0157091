package com.galrelin.ixdefen.interfaces;

/**
 * 公司注册信息
 */
public interface CompanyInfoSelectCallBack {

	/**
	 * Passes a selected value back as one string, together with an int type.
	 */
	public void callBack(String dateAndIndex,int type);
	
}
