/*
 * Holds a count together with a list of ProductListingListDataBean entries; the count is stored
 * separately and is not derived from the list size.
 */
package com.galrelin.ixdefen.entity;

import java.util.List;

public class productListingResultDataBean {

	private int count;

	private List<ProductListingListDataBean> productListMsg;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<ProductListingListDataBean> getProductListMsg() {
		return productListMsg;
	}

	public void setProductListMsg(List<ProductListingListDataBean> productListMsg) {
		this.productListMsg = productListMsg;
	}
	
	
	
}
