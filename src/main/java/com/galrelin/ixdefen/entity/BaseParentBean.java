package com.galrelin.ixdefen.entity;

import java.io.Serializable;

/**
 * Reply envelope of the CMS and OMS services: retCode ("000000" = success); subclasses add the result
 * payload.
 */
public class BaseParentBean implements Serializable {

	private static final long serialVersionUID = -4467330281564426152L;

	private String retCode;

	public String getRetCode() {
		return retCode;
	}
}
