/*
 * Recommended-goods list that uses the parent's rows; it passes an empty string as the parent's
 * second argument, and setData forwards to setReafreashData.
 */
package com.galrelin.ixdefen.adapter;

import android.content.Context;

import com.galrelin.ixdefen.entity.HomeQualitGoodsCooksFloorHouseBean;

import java.util.List;

/**
 * 精品推荐列表: the same rows as HomeQualityGoodsLedHouseAdapter.
 */
public class HomeQualityGoodsRecommandAdapter extends HomeQualityGoodsLedHouseAdapter {

	public HomeQualityGoodsRecommandAdapter(Context context) {
		super(context, "");
	}

	public void setData(List<HomeQualitGoodsCooksFloorHouseBean> list) {
		setReafreashData(list);
	}
}
