/*
 * Plain mutable holder for mCarecater, mCityName, code and mKindsState, with one getter and setter
 * per field and no validation; unset strings read as null and unset ints as 0.
 */
package com.galrelin.ixdefen.entity;

/**
 * 用于接收用户的位置信息
 *
 */
public class LocationBean {
	private String mCarecater;
	private String mCityName;
	private int code;
	private int mKindsState;
	
	public int getmKindsState() {
		return mKindsState;
	}
	public void setmKindsState(int mKindsState) {
		this.mKindsState = mKindsState;
	}
	public String getmCityName() {
		return mCityName;
	}
	public void setmCityName(String mCityName) {
		this.mCityName = mCityName;
	}
	public String getmCarecater() {
		return mCarecater;
	}
	public void setmCarecater(String mCarecater) {
		this.mCarecater = mCarecater;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
}
