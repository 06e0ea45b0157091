package com.galrelin.ixdefen.adapter;

import android.content.Context;
import android.widget.GridView;

import java.util.Map;

/**
 * 首页分类: one GridView of kinds a page.
 */
public class HomeKindsPageAdapter extends InitFirstLoadingPagerAdapter {

	public HomeKindsPageAdapter(Context context, Map<Integer, GridView> views) {
		super(context, views);
	}
}
