/*
 * Product image carousel; the parent keeps the given list itself and pages it in list order.
 */
package com.galrelin.ixdefen.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 商品详情顶部的图片轮播.
 */
public class ProductDetaileHeadAdapter extends InitFirstLoadingPagerAdapter {

	public ProductDetaileHeadAdapter(Context context, List<View> views) {
		super(context, views);
	}
}
