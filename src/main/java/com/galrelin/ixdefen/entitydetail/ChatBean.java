/*
 * Plain holder of one enquiry chat, written and read only through its setters and getters. No
 * method checks, copies or derives a value, so getOfferreplylist returns the same list object that
 * was given to setOfferreplylist, or null before it is set.
 */
package com.galrelin.ixdefen.entitydetail;

import java.util.List;

/**
 * Header of an enquiry chat: the buyer, the seller and the messages.
 */
public class ChatBean {

	private String id;
	private String userid;
	private String username;
	private String sellerid;
	private String sellername;
	private String sellerImgSrc;
	/**
	 * Messages in the order this list holds them; each one's isreply tells which side sent it.
	 */
	private List<Offerreplylist> offerreplylist;

	public void setId(String id) {
		this.id = id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSellerid() {
		return sellerid;
	}

	public void setSellerid(String sellerid) {
		this.sellerid = sellerid;
	}

	public String getSellername() {
		return sellername;
	}

	public void setSellername(String sellername) {
		this.sellername = sellername;
	}

	public String getSellerImgSrc() {
		return sellerImgSrc;
	}

	public void setSellerImgSrc(String sellerImgSrc) {
		this.sellerImgSrc = sellerImgSrc;
	}

	public List<Offerreplylist> getOfferreplylist() {
		return offerreplylist;
	}

	public void setOfferreplylist(List<Offerreplylist> offerreplylist) {
		this.offerreplylist = offerreplylist;
	}
}
