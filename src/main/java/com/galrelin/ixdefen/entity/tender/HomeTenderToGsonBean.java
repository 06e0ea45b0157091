package com.galrelin.ixdefen.entity.tender;

/**
 * Request body of the tender list: page, page size and type ("0" tender, "1" winning bid).
 */
public class HomeTenderToGsonBean {

	private String currentPage;
	private String pageCount;
	private String type;

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public void setType(String type) {
		this.type = type;
	}
}
