/*
 * Extends BaseParentBean with one package-access HomeTenderResultBean in result and pins a fixed
 * serialVersionUID.
 */
package com.galrelin.ixdefen.entity.tender;

import com.galrelin.ixdefen.entity.BaseParentBean;

public class HomeTenderDataBean extends BaseParentBean {

	private static final long serialVersionUID = 627817086750047844L;

	HomeTenderResultBean result;

	public HomeTenderResultBean getResult() {
		return result;
	}

	public void setResult(HomeTenderResultBean result) {
		this.result = result;
	}
}
