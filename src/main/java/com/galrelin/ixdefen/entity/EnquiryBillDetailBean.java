/*
 * Holds one enquiry's detail as plain data: an int state, and a read entry and a write entry that
 * each carry a time, a name and a value as strings, all reached through getters and setters.
 */
package com.galrelin.ixdefen.entity;

/**
 * 查询单个询单的bean
 */
public class EnquiryBillDetailBean {

	/**
	 * This is a primitive int, so it reads 0 until setState is called.
	 */
	private int state;
	/**
	 * The time strings are stored exactly as given, and no format is checked on them.
	 */
	private String mReadTime;
	private String mReadName;
	private String mReadValue;
	private String mWriteTime;
	private String mWriteName;
	private String mWriteVaue;
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getmReadTime() {
		return mReadTime;
	}
	public void setmReadTime(String mReadTime) {
		this.mReadTime = mReadTime;
	}
	public String getmReadName() {
		return mReadName;
	}
	public void setmReadName(String mReadName) {
		this.mReadName = mReadName;
	}
	public String getmReadValue() {
		return mReadValue;
	}
	public void setmReadValue(String mReadValue) {
		this.mReadValue = mReadValue;
	}
	public String getmWriteTime() {
		return mWriteTime;
	}
	public void setmWriteTime(String mWriteTime) {
		this.mWriteTime = mWriteTime;
	}
	public String getmWriteName() {
		return mWriteName;
	}
	public void setmWriteName(String mWriteName) {
		this.mWriteName = mWriteName;
	}
	public String getmWriteVaue() {
		return mWriteVaue;
	}
	public void setmWriteVaue(String mWriteVaue) {
		this.mWriteVaue = mWriteVaue;
	}
}
