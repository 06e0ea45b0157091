/*
 * Request body for one chat message; each field has a setter but no getter, so nothing in this
 * class reads a value back after it is set.
 */
package com.galrelin.ixdefen.entitydetail;

/**
 * Request body of a chat message; usertype "1" = buyer, "2" = seller.
 */
public class RePlayBean {

	private String offerid;
	private String userid;
	private String username;
	/**
	 * A String holding "1" or "2", not a number.
	 */
	private String usertype;
	private String content;
	private String firmname;

	public void setOfferid(String offerid) {
		this.offerid = offerid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFirmname(String firmname) {
		this.firmname = firmname;
	}
}
