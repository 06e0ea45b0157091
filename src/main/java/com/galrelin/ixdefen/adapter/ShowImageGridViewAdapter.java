/*
 * Shows the chosen pictures as square thumbnails in a grid, one ImageView per path, loaded through
 * the app's image loader.
 */
package com.galrelin.ixdefen.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galrelin.ixdefen.qrApp;

import java.util.ArrayList;

/**
 * 已选图片: a grid of the chosen pictures' thumbnails.
 */
public class ShowImageGridViewAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Empty until setData, which keeps the caller's list itself.
	 */
	private ArrayList<String> mPaths = new ArrayList<String>();

	public ShowImageGridViewAdapter(Context context) {
		this.mContext = context;
	}

	public void setData(ArrayList<String> paths) {
		this.mPaths = paths;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mPaths.size();
	}

	@Override
	public Object getItem(int position) {
		return mPaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are always ImageViews built below, so the cast holds.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			// 80 dp in pixels, truncated: density 1.5 gives 120 px cells, density 2 gives 160 px.
			int size = (int) (80 * mContext.getResources().getDisplayMetrics().density);
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Loads on every bind, since a recycled cell may have shown another path.
		qrApp.getDisplayImageOptions(mContext).display(imageView, mPaths.get(position));
		return imageView;
	}
}
