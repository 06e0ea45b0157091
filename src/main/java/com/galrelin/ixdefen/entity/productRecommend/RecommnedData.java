/*
 * Extends OMSParent with a package-access list of Recommendbean in result, read and replaced whole
 * through its accessors.
 */
package com.galrelin.ixdefen.entity.productRecommend;

import com.galrelin.ixdefen.entity.OMSParent;

import java.util.List;

public class RecommnedData extends OMSParent{
	
	List<Recommendbean> result;

	public List<Recommendbean> getResult() {
		return result;
	}

	public void setResult(List<Recommendbean> result) {
		this.result = result;
	}
	
}
