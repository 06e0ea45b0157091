package com.galrelin.ixdefen.entity;

/**
 * Request body of the news list: channel, page and page size.
 */
public class HomeInformationToGsonBean {

	private int[] channelIds;
	private String currentPage;
	private String pageCount;

	public void setChannelIds(int[] channelIds) {
		this.channelIds = channelIds;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}
}
