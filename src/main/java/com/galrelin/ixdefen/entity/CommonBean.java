package com.galrelin.ixdefen.entity;

/**
 * Request body with a search keyword or a company id; unset fields are left out of the JSON.
 */
public class CommonBean {

	private String keyword;
	private String companyId;

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
}
