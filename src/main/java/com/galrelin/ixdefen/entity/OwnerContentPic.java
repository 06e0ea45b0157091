/*
 * Pairs a name string with an int image value; no logic, and defaults are null and 0.
 */
package com.galrelin.ixdefen.entity;

public class OwnerContentPic {

	private  String name;
	private  int UrlImg;
	
	public int getUrlImg() {
		return UrlImg;
	}
	public void setUrlImg(int urlImg) {
		UrlImg = urlImg;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
