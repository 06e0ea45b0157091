/*
 * Pairs a fee kept as text with an int feecount; both are set and read through accessors that do
 * no checking.
 */
package com.galrelin.ixdefen.entity.product_detail;

public class ProductDetailfeelDataBean {

	private String  fee;
	private int feecount;
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public int getFeecount() {
		return feecount;
	}
	public void setFeecount(int feecount) {
		this.feecount = feecount;
	}
	
	

}
