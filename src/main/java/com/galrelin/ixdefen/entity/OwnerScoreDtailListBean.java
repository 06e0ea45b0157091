/*
 * Extends the parent data class with two int fields and two Boolean flags, each pair told apart by
 * the suffixes L and R. The Boolean fields start as null, not false, so code that unboxes them
 * must set them first.
 */
package com.galrelin.ixdefen.entity;

public class OwnerScoreDtailListBean extends HomeQualitGoodsCooksGoodsHouse {

	private static final long serialVersionUID = 5631474023273343246L;
	private int mLeaveL;
	private int mLeaveR;
	private Boolean isHavingL;
	private Boolean isHavingR;
	public int getmLeaveL() {
		return mLeaveL;
	}
	public void setmLeaveL(int mLeavel) {
		mLeaveL = mLeavel;
	}
	public int getmLeaveR() {
		return mLeaveR;
	}
	public void setmLeaveR(int mLeaveR) {
		this.mLeaveR = mLeaveR;
	}
	public Boolean getIsHavingL() {
		return isHavingL;
	}
	public void setIsHavingL(Boolean isHavingL) {
		this.isHavingL = isHavingL;
	}
	public Boolean getIsHavingR() {
		return isHavingR;
	}
	public void setIsHavingR(Boolean isHavingR) {
		this.isHavingR = isHavingR;
	}
	
	
}
