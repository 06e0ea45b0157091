/*
 * Holds a single public int newsid, set through the constructor or the setter.
 */
package com.galrelin.ixdefen.entity;

public class ChatExtras {
	
	public int newsid;
	
	public int getNewsid() {
		return newsid;
	}

	public void setNewsid(int newsid) {
		this.newsid = newsid;
	}

	public ChatExtras(int newsid) {
		super();
		this.newsid = newsid;
	}

}
