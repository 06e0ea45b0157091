package com.galrelin.ixdefen.entity;

/**
 * A row of two products on a home floor. It is the same row as HomeQualitGoodsCooksGoodsHouse,
 * which also loads the floor pages (getGoodsCooksFloorData) as rows of this type.
 */
public class HomeQualitGoodsCooksFloorHouseBean extends HomeQualitGoodsCooksGoodsHouse {

	private static final long serialVersionUID = 1L;
}
