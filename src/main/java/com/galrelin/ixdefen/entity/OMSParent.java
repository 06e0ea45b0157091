package com.galrelin.ixdefen.entity;

/**
 * Reply envelope of the OMS service. Same retCode envelope as BaseParentBean.
 */
public class OMSParent extends BaseParentBean {

	private static final long serialVersionUID = 3105728941736621587L;
}
