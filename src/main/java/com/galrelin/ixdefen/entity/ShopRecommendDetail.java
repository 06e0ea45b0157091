/*
 * Plain holder for three parallel sets of image URL, title and content strings, told apart by the
 * suffixes L, C and R. Each getter and setter touches exactly one field, with no validation,
 * defaults or constructor logic, so any field that is not set stays null. A caller filling one set
 * must set all three of its fields itself.
 */
package com.galrelin.ixdefen.entity;

public class ShopRecommendDetail {
	private String mShopImgUrlL;
	private String mShopTitleL;
	private String mShopContentL;
	private String mShopImgUrlC;
	private String mShopTitleC;
	private String mShopContentC;
	private String mShopImgUrlR;
	private String mShopTitleR;
	private String mShopContentR;
	/**
	 * Getters return the stored reference as is; there is no cross-check between the three sets.
	 */
	public String getmShopImgUrlL() {
		return mShopImgUrlL;
	}
	public void setmShopImgUrlL(String mShopImgUrlL) {
		this.mShopImgUrlL = mShopImgUrlL;
	}
	public String getmShopTitleL() {
		return mShopTitleL;
	}
	public void setmShopTitleL(String mShopTitleL) {
		this.mShopTitleL = mShopTitleL;
	}
	public String getmShopContentL() {
		return mShopContentL;
	}
	public void setmShopContentL(String mShopContentL) {
		this.mShopContentL = mShopContentL;
	}
	public String getmShopImgUrlC() {
		return mShopImgUrlC;
	}
	public void setmShopImgUrlC(String mShopImgUrlC) {
		this.mShopImgUrlC = mShopImgUrlC;
	}
	public String getmShopTitleC() {
		return mShopTitleC;
	}
	public void setmShopTitleC(String mShopTitleC) {
		this.mShopTitleC = mShopTitleC;
	}
	public String getmShopContentC() {
		return mShopContentC;
	}
	public void setmShopContentC(String mShopContentC) {
		this.mShopContentC = mShopContentC;
	}
	public String getmShopImgUrlR() {
		return mShopImgUrlR;
	}
	public void setmShopImgUrlR(String mShopImgUrlR) {
		this.mShopImgUrlR = mShopImgUrlR;
	}
	public String getmShopTitleR() {
		return mShopTitleR;
	}
	public void setmShopTitleR(String mShopTitleR) {
		this.mShopTitleR = mShopTitleR;
	}
	public String getmShopContentR() {
		return mShopContentR;
	}
	public void setmShopContentR(String mShopContentR) {
		this.mShopContentR = mShopContentR;
	}

	
}
