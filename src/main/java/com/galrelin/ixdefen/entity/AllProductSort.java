/*
 * Plain data holder for one product entry: an int image reference, a name and a content string,
 * each with a getter and setter and no validation. toString prints all three fields, which suits
 * logging.
 */
package com.galrelin.ixdefen.entity;

public class AllProductSort {
	private int mImgPic;
	private String mProductName;
	private String mProductContent;
	
	public String getmProductName() {
		return mProductName;
	}
	
	
	public int getmImgPic() {
		return mImgPic;
	}
	
	
	public void setmImgPic(int mImgPic) {
		this.mImgPic = mImgPic;
	}


	public void setmProductName(String mProductName) {
		this.mProductName = mProductName;
	}
	
	public String getmProductContent() {
		return mProductContent;
	}
	public void setmProductContent(String mProductContent) {
		this.mProductContent = mProductContent;
	}

	@Override
	public String toString() {
		return "AllProductSort [mImgPic=" + mImgPic + ", mProductName="
				+ mProductName + ", mProductContent=" + mProductContent + "]";
	}

}
