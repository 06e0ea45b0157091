/*
 * Wraps a company-detail reply: it extends OMSParent and adds result, the CompanyResultBean that
 * getCompanyData's callback sends to its Handler.
 */
package com.galrelin.ixdefen.entity.company_detail;

import com.galrelin.ixdefen.entity.OMSParent;

import java.io.Serializable;

public class CompanyDetailBean extends OMSParent implements Serializable{

	private static final long serialVersionUID = 826404198821967159L;
	private CompanyResultBean result;

	public CompanyResultBean getResult() {
		return result;
	}

	public void setResult(CompanyResultBean result) {
		this.result = result;
	}


}
