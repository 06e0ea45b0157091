/*
 * Gson target for the category-name response; it adds a typed result field to whatever
 * BaseParentBean declares.
 */
package com.galrelin.ixdefen.entity;

/**
 * 分类
 */
public class ClassifynameDataBean extends BaseParentBean {

	private static final long serialVersionUID = -9046611655085459118L;

	private ClassifyNameResultBean result;

	public ClassifyNameResultBean getResult() {
		return result;
	}

	public void setResult(ClassifyNameResultBean result) {
		this.result = result;
	}

}
