/*
 * Holds the reply's category list; there is only a getter, so the list stays null until something
 * sets the field.
 */
package com.galrelin.ixdefen.entity;

import java.io.Serializable;
import java.util.List;

/**
 * result of the level-3 category query.
 */
public class ClassifyNameResultBean implements Serializable {

	private static final long serialVersionUID = -6675018392371524403L;

	private List<ClassifNameListDataBean> classifylist;

	public List<ClassifNameListDataBean> getClassifylist() {
		return classifylist;
	}
}
