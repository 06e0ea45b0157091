/*
 * Extends OMSParent with one InquiryResultBean held in result and reached through a getter and
 * setter.
 */
package com.galrelin.ixdefen.entity.inquiry;

import com.galrelin.ixdefen.entity.OMSParent;

public class InquiryDataBean extends OMSParent{
	private InquiryResultBean result;

	public InquiryResultBean getResult() {
		return result;
	}

	public void setResult(InquiryResultBean result) {
		this.result = result;
	}
	
}
