/*
 * Plain holder for one contact row with a setter for every field. userId, headImg, product,
 * companyName and isSave have no getter, so other code can write them but cannot read them back
 * through this class.
 */
package com.galrelin.ixdefen.entity;

/**
 * A contact in the sorted contact list; sortLetter is the first pinyin letter (or "#").
 */
public class SortModel {

	private int id;
	private String name;
	private String userId;
	private String headImg;
	private String product;
	private String companyName;
	private String mobilephone;
	private String phone;
	private String sortLetter;
	/**
	 * isSave is a boxed Boolean, so it stays null rather than false until it is set.
	 */
	private Boolean isSave;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getSortLetter() {
		return sortLetter;
	}

	public void setSortLetter(String sortLetter) {
		this.sortLetter = sortLetter;
	}

	public void setIsSave(Boolean isSave) {
		this.isSave = isSave;
	}
}
