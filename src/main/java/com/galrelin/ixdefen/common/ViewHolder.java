package com.galrelin.ixdefen.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelin.ixdefen.utils.DisplayImageHelper;

/**
 * Row view cache for CommonAdapter. It is kept as the row's tag, and each looked-up child is
 * remembered by id, so a recycled row is not searched again.
 */
public class ViewHolder {
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final View mConvertView;
	private final Context mContext;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mContext = context;
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		mConvertView.setTag(this);
	}

	/**
	 * Inflates a new row when convertView is null, otherwise returns the holder of the recycled row.
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public void setText(int viewId, CharSequence text) {
		((TextView) getView(viewId)).setText(text);
	}

	public void setImageResource(int viewId, int drawableId) {
		((ImageView) getView(viewId)).setImageResource(drawableId);
	}

	public void setImageResource(int viewId, int drawableId, Context context) {
		setImageResource(viewId, drawableId);
	}

	/**
	 * Loads a picture by URL or local path into the child with this id.
	 */
	public void setImageByUrl(int viewId, String url) {
		DisplayImageHelper.display(mContext, url, getView(viewId));
	}

	public void setImageByUrl(Context context, View imageView, String url) {
		DisplayImageHelper.display(context, url, imageView);
	}
}
