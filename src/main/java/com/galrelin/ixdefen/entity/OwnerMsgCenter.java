/*
 * Holds one system message's title, content, time text and url, with plain getters and setters.
 * Nothing checks or parses the values, so the time keeps whatever format it was given.
 */
package com.galrelin.ixdefen.entity;

/**
 * A system message: title, content, time and the page it opens.
 */
public class OwnerMsgCenter {

	private String mTitle;
	private String mContent;
	private String mTime;
	private String url;

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public String getmTime() {
		return mTime;
	}

	public void setmTime(String mTime) {
		this.mTime = mTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
