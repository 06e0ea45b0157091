/*
 * Pages a list of picture paths or URLs through a ViewPager. Each page is a new PhotoView that the
 * app's image loader fills, and destroyItem removes it again.
 */
package com.galrelin.ixdefen.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.galrelin.ixdefen.qrApp;
import com.galrelin.ixdefen.widget.photoview.PhotoView;

import java.util.ArrayList;

/**
 * 图片浏览: one zoomable picture a page, from a file path or a URL.
 */
public class ImageGalleryPageAdapter extends PagerAdapter {

	private Context mContext;
	/**
	 * Starts empty so getCount works before setData; setData then keeps the caller's list itself.
	 */
	private ArrayList<String> mImages = new ArrayList<String>();

	public ImageGalleryPageAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(ArrayList<String> images) {
		this.mImages = images;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mImages.size();
	}

	/**
	 * Returning POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
	 * so no page keeps a removed picture.
	 */
	@Override
	public int getItemPosition(Object object) {
		// Pages are rebuilt after a delete.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView view = new PhotoView(mContext);
		qrApp.getDisplayImageOptions(mContext).display(view, mImages.get(position));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
