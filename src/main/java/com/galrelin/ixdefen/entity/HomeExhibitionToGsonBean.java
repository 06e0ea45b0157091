package com.galrelin.ixdefen.entity;

/**
 * Request body of the exhibition list: channel, page, page size and status ("1" coming, "2" past).
 */
public class HomeExhibitionToGsonBean {

	private int[] channelIds;
	private String currentPage;
	private String pageCount;
	private String status;

	public void setChannelIds(int[] channelIds) {
		this.channelIds = channelIds;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
