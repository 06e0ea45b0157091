/*
 * Reply wrapper that adds a HomeInformationResultBean result to the fields inherited from
 * BaseParentBean, shaped like the exhibition reply.
 */
package com.galrelin.ixdefen.entity;

public class HomeInformationDataBean extends BaseParentBean{

	/**
	 * 资讯
	 */
	private static final long serialVersionUID = 627817086750047844L;
	HomeInformationResultBean result;

	public HomeInformationResultBean getResult() {
		return result;
	}

	public void setResult(HomeInformationResultBean result) {
		this.result = result;
	}

}
