/*
 * Holds a title, a times string and content as three String fields, with a no-argument constructor
 * and getters and setters named after the m-prefixed fields, and is Serializable.
 */
package com.galrelin.ixdefen.entity;

import java.io.Serializable;

public class OwnQutation implements Serializable {

	private static final long serialVersionUID = -7681083689844896346L;
	private String mTitle;
	private String mTimes;
	private String mContent;

	public OwnQutation() {
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmTimes() {
		return mTimes;
	}

	public void setmTimes(String mTimes) {
		this.mTimes = mTimes;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}
}
