/*
 * Plain holder of one chat message, set and read through accessors with no checks.
 */
package com.galrelin.ixdefen.entitydetail;

/**
 * One chat message; isreply 1 = sent by the buyer, 0 = by the seller.
 */
public class Offerreplylist {

	private String name;
	private String content;
	private String sendtime;
	/**
	 * An int that is 0 by default, so a message never given a value counts as sent by the seller.
	 */
	private int isreply;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public int getIsreply() {
		return isreply;
	}

	public void setIsreply(int isreply) {
		this.isreply = isreply;
	}
}
