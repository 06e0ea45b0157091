package com.galrelin.ixdefen.entity.inquiry;

/**
 * Request body for listing or deleting the user's enquiries and quotes.
 */
public class OwnerEnqueryAndQuoteBean {

	private String userid;
	private String[] ids;
	private int type;
	private String orderby;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String[] getIds() {
		return ids;
	}

	public void setIds(String[] ids) {
		this.ids = ids;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getOrderby() {
		return orderby;
	}

	public void setOrderby(String orderby) {
		this.orderby = orderby;
	}
}
