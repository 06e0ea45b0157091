package com.galrelin.ixdefen.entity;

/**
 * Request body of the news list: channel, page and page size.
 */
public class HomeInformationToGsonBean {

	private int[] channelIds;
	private String currentPage;
	private String pageCount;

	public int[] getChannelIds() {
		return channelIds;
	}

	public void setChannelIds(int[] channelIds) {
		this.channelIds = channelIds;
	}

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
}
