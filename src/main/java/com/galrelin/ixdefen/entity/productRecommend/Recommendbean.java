/*
 * Plain data holder for one recommended product with getters and setters; imageurl1 has a getter
 * but no setter.
 */
package com.galrelin.ixdefen.entity.productRecommend;

/**
 * A recommended product.
 */
public class Recommendbean {

	private String productcode;
	private String productname;
	/**
	 * price is text; nothing here parses or formats it.
	 */
	private String price;
	private String productpic;
	private String imageurl1;

	public String getProductcode() {
		return productcode;
	}

	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProductpic() {
		return productpic;
	}

	public void setProductpic(String productpic) {
		this.productpic = productpic;
	}

	public String getImageurl1() {
		return imageurl1;
	}
}
