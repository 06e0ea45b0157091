/*
 * Supplies the rows of a product list, one row per ProductListingListDataBean, showing its name,
 * price, area and first image. getView inflates a single row layout and caches its child views in
 * a ViewHolder stored as the row's tag. Image loading goes through qrApp's display options with an
 * XBitmapLoadCallBack, whose completion fades the bitmap in through fadeInDisplay. setData swaps
 * in a new list and triggers a redraw.
 */
package com.galrelin.ixdefen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.entity.ProductListingListDataBean;
import com.galrelin.ixdefen.network.netutils.bitmap.BitmapDisplayConfig;
import com.galrelin.ixdefen.network.netutils.bitmap.callback.BitmapLoadFrom;
import com.galrelin.ixdefen.network.netutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.galrelin.ixdefen.qrApp;

import java.util.List;

public class ProductDetaimListAdapter extends BaseAdapter {

	/**
	 * The caller's list is stored by reference, so changes to it show up after notifyData; a null
	 * list makes getCount throw.
	 */
	List<ProductListingListDataBean> mListData;
	private Context mContext;
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			android.graphics.Color.TRANSPARENT);

	public ProductDetaimListAdapter(List<ProductListingListDataBean> mDataList,
			Context context) {
		mListData = mDataList;
		mContext = context;
	}

	// 设置新的数据
	public void setData(List<ProductListingListDataBean> mDataList,
			Context context) {
		mListData = mDataList;
		mContext = context;
		notifyData();
	}

	// 刷新数据
	public void notifyData() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids don't follow an item when the list changes.
		return position;
	}

	/**
	 * Only view type 0 is known; any other type returns null. The inflate call passes no parent,
	 * so the layout's root layout parameters are not applied.
	 */
	@SuppressLint("InflateParams")
	public View createView(int viewType) {
		View view = null;
		switch (viewType) {
		case 0:
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_product_display_mlist_pic, null);
			break;
		}
		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows look up their child views once; recycled rows reuse the cached holder from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = createView(0);
			holder.mImgBigPic = (ImageView) convertView
					.findViewById(R.id.iImgBigPic);
			holder.mTxBigTitle = (TextView) convertView
					.findViewById(R.id.iTxBigTitle);
			holder.mTxBigContent = (TextView) convertView
					.findViewById(R.id.iTxBigContent);
			holder.mTxBigAdrees = (TextView) convertView.findViewById(R.id.iTxBigAdrees);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any exception during binding is only logged, and the row is still returned, possibly
		// partly filled.
		try {
			// A null field clears the TextView, because the row may be recycled from another item.
			if (mListData.get(position).getPrice() != null) {
				holder.mTxBigContent.setText(mListData.get(position).getPrice());
			} else {
				holder.mTxBigContent.setText("");
			}
			if (mListData.get(position).getArea() != null) {
				holder.mTxBigAdrees.setText(mListData.get(position).getArea());
			} else {
				holder.mTxBigAdrees.setText("");
			}
			if (mListData.get(position).getProductname() != null) {
				holder.mTxBigTitle.setText(mListData.get(position)
						.getProductname());
			} else {
				holder.mTxBigTitle.setText("");
			}
			// The loader calls back into XBitmapLoadCallBack, whose onLoadCompleted fades the
			// bitmap into the ImageView it is given.
			qrApp.getDisplayImageOptions(mContext).display(
					holder.mImgBigPic, mListData.get(position).getImageurl1(),
					new XBitmapLoadCallBack(holder));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;

	}

	public class ViewHolder {
		protected ImageView mImgBigPic;
		protected TextView mTxBigTitle;
		protected TextView mTxBigContent;
		protected TextView mTxBigAdrees;
	}

	public class XBitmapLoadCallBack extends
			DefaultBitmapLoadCallBack<ImageView> {

		private final ViewHolder holder;

		public XBitmapLoadCallBack(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onLoading(ImageView container, String uri,
				BitmapDisplayConfig config, long total, long current) {
		}

		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config,
				BitmapLoadFrom from) {
			fadeInDisplay(container, bitmap);
		}

	}

	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		// A two-layer transition from a fully transparent layer to the bitmap; the transparent
		// layer is one static drawable used by every row.
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] {
						TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(transitionDrawable);
		// Cross-fades from the transparent layer to the bitmap over 500 milliseconds.
		transitionDrawable.startTransition(500);
	}
}
