/*
 * Wraps the open-shop query response so Gson maps its result object into an OpenShopData; other
 * response fields are inherited from OMSParent.
 */
package com.galrelin.ixdefen.entity;

import java.io.Serializable;

public class OpenShopDataBean extends OMSParent implements Serializable {
	private static final long serialVersionUID = 7339422756631165253L;
	private OpenShopData result;

	public OpenShopData getResult() {
		return result;
	}

	public void setResult(OpenShopData result) {
		this.result = result;
	}
}
