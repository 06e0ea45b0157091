/*
 * Feeds a ListView with one row per ProductListingListDataBean, showing the product name, price,
 * area and an image loaded from getImageurl1. getView inflates the row layout through createView
 * only when no recycled view is offered, and caches the row's views in a ViewHolder stored as the
 * view's tag. Every image load runs through one BitmapNetUtils built in the constructor. Its
 * XBitmapLoadCallBack hands the finished bitmap to fadeInDisplay, which fades it in over 500 ms.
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
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.network.netutils.bitmap.BitmapDisplayConfig;
import com.galrelin.ixdefen.network.netutils.bitmap.callback.BitmapLoadFrom;
import com.galrelin.ixdefen.network.netutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailListAdapter extends BaseAdapter {
	
	private Context mContext;
	
	private HttpNetUtilsImpl httpClientImpl;
	
	/**
	 * Obtained once in the constructor and reused for every row's image load.
	 */
	private BitmapNetUtils options;
	
	List<ProductListingListDataBean> mListData = new ArrayList<ProductListingListDataBean>();
		
	public ProductDetailListAdapter(Context mContext) {
		this.mContext = mContext;
		httpClientImpl = new HttpNetUtilsImpl();
		options = httpClientImpl.getDisplayImageOptions(mContext);
	}
	
	/**
	 * Keeps the passed list itself, not a copy, so later changes to it show after the next
	 * refresh. It must not be null, since getCount calls size on it.
	 */
	public void setData(List<ProductListingListDataBean> listData) {
		mListData = listData;
		notifyData();
	}
	
	public void notifyData() {
		this.notifyDataSetChanged();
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
		return position;
	}
	
	/**
	 * Only view type 0 yields a layout; any other type returns null. The layout is inflated with a
	 * null parent, which is why the InflateParams lint warning is suppressed.
	 */
	@SuppressLint("InflateParams")
	public View createView(int viewType) {
		View convertView = null;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		switch (viewType) {
		case 0:
			convertView = inflater.inflate(R.layout.item_list_product_display_mlist_pic, null);
			break;

		default:
			break;
		}
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		
		ViewHolder holder;
		
		// A recycled view already carries its ViewHolder as its tag, so findViewById runs only for
		// fresh views.
		if (null==convertView) {
			holder = new ViewHolder();
			convertView = createView(0);
			holder.mImgBigPic = (ImageView) convertView.findViewById(R.id.iImgBigPic);
			holder.mTxBigTitle = (TextView) convertView.findViewById(R.id.iTxBigTitle);
			holder.mTxBigContent = (TextView) convertView.findViewById(R.id.iTxBigContent);
			holder.mTxBigAdrees = (TextView) convertView.findViewById(R.id.iTxBigAdrees);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each text is set only when its field is non-null, so a null field leaves the view's
		// earlier text in place; on a recycled row, that is the previous item's text. Any
		// exception is printed, and the row is still returned.
		try {
			if (null != mListData.get(position).getPrice()) {
				holder.mTxBigContent.setText(mListData.get(position).getPrice());
			}
			if (null != mListData.get(position).getArea()) {
				holder.mTxBigAdrees.setText(mListData.get(position).getArea());
			}
			if (null != mListData.get(position).getProductname()) {
				holder.mTxBigTitle.setText(mListData.get(position).getProductname());
			}
			options.display(holder.mImgBigPic, mListData.get(position).getImageurl1(), new XBitmapLoadCallBack(holder));
		}catch(Exception  e) {
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * Shared by every fade as the starting layer.
	 */
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.graphics.Color.TRANSPARENT);
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		// Crossfades from transparent to the bitmap, so the image appears over 500 ms rather than
		// all at once.
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] {
						TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}
	
	public class ViewHolder {
		
		protected ImageView mImgBigPic;
		
		protected TextView mTxBigTitle;
		
		protected TextView mTxBigContent;
		
		protected TextView mTxBigAdrees;
		
	}
	
	public class XBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {

		private final ViewHolder holder;
		
		public XBitmapLoadCallBack(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public void onLoading(ImageView container, String uri,
				BitmapDisplayConfig config, long total, long current) {
		}

		/**
		 * Uses the container passed by the loader, which is the ImageView handed to display.
		 */
		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
				BitmapDisplayConfig config, BitmapLoadFrom from) {
			fadeInDisplay(container, bitmap);
		}
		
		
	}

}
