/*
 * Lays out products two per row: row n shows item 2n on the left and item 2n+1 on the right, so
 * the row count is half the item count rounded up. Each bind fills both sides' text from the beans
 * and loads both images through the BitmapNetUtils built in the constructor, with a callback that
 * fades the bitmap in. It also sets click listeners that open the product detail screen, passing
 * the product code as an extra. setData replaces the list and refreshes the view.
 */
package com.galrelin.ixdefen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.BusinessProductDetailActivity;
import com.galrelin.ixdefen.entity.ProductListingListDataBean;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.network.netutils.bitmap.BitmapDisplayConfig;
import com.galrelin.ixdefen.network.netutils.bitmap.callback.BitmapLoadFrom;
import com.galrelin.ixdefen.network.netutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailBigListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Starts empty so the list shows no rows until setData supplies data.
	 */
	List<ProductListingListDataBean> mListData = new ArrayList<ProductListingListDataBean>();
	// 配置BitmapUtils
	private BitmapNetUtils options;
	private HttpNetUtilsImpl httpClientImpl;

	/**
	 * Shared by all instances as the transparent first layer of the fade-in.
	 */
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			android.graphics.Color.TRANSPARENT);

	public class ViewHolder {
		protected ImageView mImgListPicL;
		protected ImageView mImgListPicR;
		protected TextView mTxTitleL;
		protected TextView mTxTitleR;
		protected TextView mTxContentL;
		protected TextView mTxContentR;
		protected TextView mTxAdreesL;
		protected TextView mTxAdreesR;
		private LinearLayout mLeftItem;
		private LinearLayout mRightItem;
	}

	public ProductDetailBigListAdapter(Context context) {
		this.mContext = context;
		httpClientImpl = new HttpNetUtilsImpl();
		options = httpClientImpl.getDisplayImageOptions(mContext);
	}

	/**
	 * Stores the caller's list by reference. A null list would fail in getCount.
	 */
	public void setData(List<ProductListingListDataBean> list) {
		this.mListData = list;
		notifyData();
	}

	public void notifyData() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Each row holds two items. For example, 5 items give 5/2 + 5%2 = 2 + 1 = 3 rows, and the
		// last row has only a left item.
		return mListData.size() / 2 + mListData.size() % 2;
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	public View createView(int viewType) {
		View view = null;
		switch (viewType) {
		case 0:
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_list_product_display_big_list_pic, null);
			break;
		}
		return view;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Every row uses the single paired layout, so recycled views always carry a matching
			// holder.
			convertView = createView(0);
			holder.mImgListPicL = (ImageView) convertView
					.findViewById(R.id.iImgListPicL);
			holder.mImgListPicR = (ImageView) convertView
					.findViewById(R.id.iImgListPicR);
			holder.mTxTitleL = (TextView) convertView
					.findViewById(R.id.iTxTitleL);
			holder.mTxTitleR = (TextView) convertView
					.findViewById(R.id.iTxTitleR);
			holder.mTxContentL = (TextView) convertView
					.findViewById(R.id.iTxContentL);
			holder.mTxContentR = (TextView) convertView
					.findViewById(R.id.iTxContentR);
			holder.mTxAdreesL = (TextView) convertView
					.findViewById(R.id.iTxAdreesL);
			holder.mTxAdreesR = (TextView) convertView
					.findViewById(R.id.iTxAdreesR);
			holder.mLeftItem = (LinearLayout) convertView
					.findViewById(R.id.iLtLeftItem);
			holder.mRightItem = (LinearLayout) convertView
					.findViewById(R.id.iLtRightItem);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		try {

			// The right slot is hidden when index 2n+1 is past the end. With 5 items, row 2 gives
			// index 5 and 5 <= 5, so it is hidden. INVISIBLE keeps its width, so the left item
			// keeps its half.
			if (mListData.size() <= position * 2 + 1) {
				holder.mRightItem.setVisibility(View.INVISIBLE);
			} else {
				
				holder.mRightItem.setVisibility(View.VISIBLE);

				// Null fields skip setText, so a recycled row keeps its earlier text for that
				// field.
				if (mListData.get(position * 2 + 1).getProductname() != null) {
					holder.mTxTitleR.setText(mListData.get(position * 2 + 1).getProductname());
				}

				if (mListData.get(position * 2 + 1).getPrice() != null) {
					holder.mTxContentR.setText(mListData
							.get(position * 2 + 1).getPrice());
				}

				if (mListData.get(position * 2 + 1).getArea() != null) {
					holder.mTxAdreesR.setText(mListData
							.get(position * 2 + 1).getArea());
				}

				// A new callback is created on every bind, so each load fades in independently.
				options.display(holder.mImgListPicR, mListData.get(position
						 * 2 + 1).getImageurl1(),
						new XBitmapLoadCallBack(holder));
			}
			// The left item always exists, since position < getCount implies 2n < size for both
			// even and odd sizes.
			if (mListData.get(position * 2).getProductname() != null) {
				holder.mTxTitleL.setText(mListData.get(position * 2).getProductname());
			}

			if (mListData.get(position * 2).getPrice() != null) {
				holder.mTxContentL.setText(mListData.get(position * 2)
						.getPrice());
			}

			options.display(holder.mImgListPicL, mListData.get(position * 2)
					.getImageurl1(), new XBitmapLoadCallBack(holder));

			if (mListData.get(position * 2).getArea() != null) {
				holder.mTxAdreesL.setText(mListData.get(position * 2).getArea());
			}

			// Listeners are reset on each bind so they capture this row's position rather than the
			// one the recycled view last showed.
			holder.mRightItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The bounds are re-checked at click time, because the list may have been
					// replaced since the row was bound.
					if (mListData.size() > position * 2 + 1) {
						Intent intent = new Intent(mContext,
								BusinessProductDetailActivity.class);
						intent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW,
								mListData.get(position * 2 + 1)
										.getProductcode());
						mContext.startActivity(intent);
					}
				}

			});

			holder.mLeftItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							BusinessProductDetailActivity.class);
					intent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW,
							mListData.get(position * 2).getProductcode());
					mContext.startActivity(intent);
				}

			});

		} catch (Exception e) {
			// Any binding failure is only printed, and the partly bound view is still returned.
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * 淡入淡出的效果
	 * 
	 * @param imageView
	 * @param bitmap
	 */
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		// Cross-fades from transparent to the loaded bitmap over 500 ms.
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] { TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}

	public class XBitmapLoadCallBack extends
			DefaultBitmapLoadCallBack<ImageView> {

		private final ViewHolder holder;

		public XBitmapLoadCallBack(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onLoadCompleted(ImageView container, String uri,
				Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			// Overrides the default display so every completed load, whatever its source, goes
			// through the fade.
			fadeInDisplay(container, bitmap);
		}

		/**
		 * Left empty, so no progress is shown while loading.
		 */
		@Override
		public void onLoading(ImageView container, String uri,
				BitmapDisplayConfig config, long total, long current) {
		}
	}
}
