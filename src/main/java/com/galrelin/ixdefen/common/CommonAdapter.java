/*
 * Base list adapter over one row layout: getView gets or inflates the row's ViewHolder and hands
 * it, with the item, to the subclass's convert.
 */
package com.galrelin.ixdefen.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over one row layout: subclasses only fill a row through convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;
	private final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	/**
	 * Replaces the list and redraws the rows.
	 */
	public void setData(List<T> mDatas) {
		// Keeps the given list itself, not a copy.
		this.mDatas = mDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder helper = ViewHolder.get(mContext, convertView, parent, mItemLayoutId);
		convert(helper, getItem(position), position);
		return helper.getConvertView();
	}

	/**
	 * Called on every bind, new or recycled, so it must set every child it uses.
	 */
	public abstract void convert(ViewHolder helper, T item, int position);
}
