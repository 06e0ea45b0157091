/*
 * Serves views built beforehand as pager pages, in index order; pages are never created here, only
 * attached and detached.
 */
package com.galrelin.ixdefen.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pages over views that are already built, keyed by page index 0..n-1.
 */
public class InitFirstLoadingPagerAdapter extends PagerAdapter {

	private List<View> mViews;

	/**
	 * Reads keys 0 to size-1 in order, so the keys must run without gaps: a map {0: a, 1: b} gives
	 * page a, then page b.
	 */
	public InitFirstLoadingPagerAdapter(Context context, Map<Integer, ? extends View> views) {
		this(context, new ArrayList<View>());
		for (int i = 0; i < views.size(); i++) {
			mViews.add(views.get(i));
		}
	}

	protected InitFirstLoadingPagerAdapter(Context context, List<View> views) {
		this.mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// A view can have only one parent, so one still held by an old container is detached
		// first; otherwise addView would throw.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
