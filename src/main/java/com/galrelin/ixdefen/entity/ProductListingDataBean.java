/*
 * Adds a typed result payload to the fields OMSParent carries; no logic.
 */
package com.galrelin.ixdefen.entity;

public class ProductListingDataBean extends OMSParent {
	/** Result */
	private productListingResultDataBean result;
	public productListingResultDataBean getResult() {
		return result;
	}
	public void setResult(productListingResultDataBean result) {
		this.result = result;
	}
}
