/*
 * Holds the three text cells of one rule row in left, center, right order, stored as given with no
 * parsing or checks.
 */
package com.galrelin.ixdefen.entity;

/**
 * One row of the score rules table.
 */
public class OwnerScoreRuleBean {

	private String left;
	private String center;
	private String right;

	public String getLeft() {
		return left;
	}

	public void setLeft(String left) {
		this.left = left;
	}

	public String getCenter() {
		return center;
	}

	public void setCenter(String center) {
		this.center = center;
	}

	public String getRight() {
		return right;
	}

	public void setRight(String right) {
		this.right = right;
	}
}
