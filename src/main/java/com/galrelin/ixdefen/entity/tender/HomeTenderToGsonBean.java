package com.galrelin.ixdefen.entity.tender;

/**
 * Request body of the tender list: page, page size and type ("0" tender, "1" winning bid).
 */
public class HomeTenderToGsonBean {

	private String currentPage;
	private String pageCount;
	private String type;

	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public String getPageCount() {
		return pageCount;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
