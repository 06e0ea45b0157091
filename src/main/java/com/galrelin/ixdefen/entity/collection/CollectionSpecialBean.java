/*
 * Plain holder with a getter and setter for each field of one special collection row. money and
 * offer are kept as text, so any formatting is left to the code that sets them.
 */
package com.galrelin.ixdefen.entity.collection;

/**
 * One entry of the special collection lists; hot marks it as popular.
 */
public class CollectionSpecialBean {

	private String title;
	private String addr;
	private String imgurl;
	private String money;
	private String offer;
	/**
	 * hot is a primitive boolean, so a row is not hot unless setHot(true) is called.
	 */
	private boolean hot;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getOffer() {
		return offer;
	}

	public void setOffer(String offer) {
		this.offer = offer;
	}

	public boolean isHot() {
		return hot;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}
}
