package com.galrelin.ixdefen.entity.inquiry;

/**
 * Request body for deleting the user's enquiries and quotes.
 */
public class OwnerEnqueryAndQuoteBean {

	private String userid;
	private String[] ids;
	private int type;

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public void setType(int type) {
		this.type = type;
	}
}
