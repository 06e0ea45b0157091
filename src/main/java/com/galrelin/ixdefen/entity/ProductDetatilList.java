/*
 * Plain holder for one product row's image URL, title, price and address, all kept as strings with
 * no validation. toString labels the image field "mProductImg" while the field is mProductImgUrl.
 * The explicit no-argument constructor only calls super.
 */
package com.galrelin.ixdefen.entity;

public class ProductDetatilList {
	private String mProductImgUrl;
	private String mProductTitle;
	private String mProductPrice;
	private String mProductAdress;
	
	public String getmProductImgUrl() {
		return mProductImgUrl;
	}
	public void setmProductImgUrl(String mProductImg) {
		this.mProductImgUrl = mProductImg;
	}
	public String getmProductTitle() {
		return mProductTitle;
	}
	public void setmProductTitle(String mProductTitle) {
		this.mProductTitle = mProductTitle;
	}
	public String getmProductPrice() {
		return mProductPrice;
	}
	public void setmProductPrice(String mProductPrice) {
		this.mProductPrice = mProductPrice;
	}
	public String getmProductAdress() {
		return mProductAdress;
	}
	public void setmProductAdress(String mProductAdress) {
		this.mProductAdress = mProductAdress;
	}
	public ProductDetatilList() {
		super();
	}
	@Override
	public String toString() {
		return "ProductDetatilList [mProductImg=" + mProductImgUrl
				+ ", mProductTitle=" + mProductTitle + ", mProductPrice="
				+ mProductPrice + ", mProductAdress=" + mProductAdress + "]";
	}
	
	
	
	
}
