/*
 * Product detail pages served by the parent, whose map keys must run 0 to n-1 and set the page
 * order.
 */
package com.galrelin.ixdefen.adapter;

import android.content.Context;
import android.view.View;

import java.util.HashMap;

/**
 * 商品详情的图文详情、参数和评价页.
 */
public class ProductDetailPagerAdapter extends InitFirstLoadingPagerAdapter {

	public ProductDetailPagerAdapter(Context context, HashMap<Integer, View> views) {
		super(context, views);
	}
}
