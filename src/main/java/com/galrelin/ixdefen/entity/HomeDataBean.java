/*
 * Holds one home-page data item as two ints, a state and a value, both 0 until their setters run.
 */
package com.galrelin.ixdefen.entity;

/**
 * 首页数据bean类
 * 
 *
 */
public class HomeDataBean {

	private int mDataState;
	/**
	 * 数据值
	 */
	private int mDataValue;
	public int getmDataState() {
		return mDataState;
	}

	public void setmDataState(int mDataState) {
		this.mDataState = mDataState;
	}

	public int getmDataValue() {
		return mDataValue;
	}

	public void setmDataValue(int mDataValue) {
		this.mDataValue = mDataValue;
	}
	
}
