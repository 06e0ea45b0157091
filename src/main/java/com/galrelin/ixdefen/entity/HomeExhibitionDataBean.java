/*
 * Gson target for the exhibition reply; HomeExhibition checks its inherited retCode, then reads
 * count and list from result.
 */
package com.galrelin.ixdefen.entity;

public class HomeExhibitionDataBean extends BaseParentBean{

	/**
	 * 博览会
	 */
	private static final long serialVersionUID = 627817086750047844L;
	HomeExhibitionResultBean result;

	public HomeExhibitionResultBean getResult() {
		return result;
	}

	public void setResult(HomeExhibitionResultBean result) {
		this.result = result;
	}

}
