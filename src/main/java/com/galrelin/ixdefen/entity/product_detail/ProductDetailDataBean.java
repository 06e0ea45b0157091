/*
 * Extends OMSParent with one ProductDetailResultBean held in result, set and read through plain
 * accessors.
 */
package com.galrelin.ixdefen.entity.product_detail;

import com.galrelin.ixdefen.entity.OMSParent;

public class ProductDetailDataBean extends OMSParent {

	private ProductDetailResultBean result;

	public ProductDetailResultBean getResult() {
		return result;
	}

	public void setResult(ProductDetailResultBean result) {
		this.result = result;
	}
	
}
