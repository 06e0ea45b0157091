/*
 * Lists collected enterprise entries, each with a title, an address, a hot flag and a picture, in
 * a single row layout. Each picture loads through BitmapNetUtils with a callback that fades it in
 * from transparent over 500 ms. getView binds the row inside a try/catch, so an exception from the
 * data or the views is printed and the row is returned partly filled. setData replaces the list
 * and calls notifyData, which simply forwards to notifyDataSetChanged.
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
import com.galrelin.ixdefen.entity.collection.CollectionSpecialBean;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.network.netutils.bitmap.BitmapDisplayConfig;
import com.galrelin.ixdefen.network.netutils.bitmap.callback.BitmapLoadFrom;
import com.galrelin.ixdefen.network.netutils.bitmap.callback.DefaultBitmapLoadCallBack;

import java.util.ArrayList;
import java.util.List;

public class CollectionEnterpriseCooperationAdepter extends BaseAdapter{
	/**
	 * Starts empty so getCount is 0 before setData. setData then keeps the caller's list
	 * reference.
	 */
	List<CollectionSpecialBean> mListData  = new ArrayList<CollectionSpecialBean>();
	private Context mContext;
	private HttpNetUtilsImpl httpClientImpl;
	private BitmapNetUtils options;
	public CollectionEnterpriseCooperationAdepter(Context context) {
		mContext = context;
		httpClientImpl = new HttpNetUtilsImpl();
		options = httpClientImpl.getDisplayImageOptions(context);
	}

	public void setData(List<CollectionSpecialBean> list) {
		mListData = list;
		notifyData();
	}
		public void notifyData(){
			notifyDataSetChanged();
	}

	public int getCount() {
		return mListData.size();
	}

	public Object getItem(int position) {
		return mListData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		protected TextView mTxCompName;
		protected TextView mTxCompAddr;
		protected ImageView mImgBigPic;
		protected ImageView imgRe;
	}

	@SuppressLint("InflateParams")
	public View createView(int viewType) {
		View view = null;
		switch (viewType) {
		case 0:
			view = LayoutInflater.from(mContext).inflate(R.layout.activity_collect_ent_coop_item, null);
			break;
		}

		return view;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();

			convertView =createView(0);
			mViewHolder.mImgBigPic = (ImageView) convertView.findViewById(R.id.iImgBigPic);
			mViewHolder.mTxCompName = (TextView) convertView.findViewById(R.id.tv_company_name);
			mViewHolder.mTxCompAddr = (TextView) convertView.findViewById(R.id.tv_company_addr);
			mViewHolder.imgRe = (ImageView) convertView.findViewById(R.id.img_re);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		try {
			// A null title or address leaves the text from the recycled row in place.
			if (mListData.get(position).getTitle() != null) {
				mViewHolder.mTxCompName.setText(mListData.get(position).getTitle());
			}
			if (mListData.get(position).getAddr() != null) {
				mViewHolder.mTxCompAddr.setText(mListData.get(position).getAddr());
			}
			// Visibility is set both ways because a recycled row keeps the hot marker state of its
			// previous entry.
			if(mListData.get(position).isHot()){
				mViewHolder.imgRe.setVisibility(View.VISIBLE);
			}else{
				mViewHolder.imgRe.setVisibility(View.GONE);
			}
			// A new callback is created on each bind. On completion it draws into the container
			// the loader passes back.
			options.display(mViewHolder.mImgBigPic,mListData.get(position).getImgurl(),new XBitmapLoadCallBack(mViewHolder));

		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}
	// 从透明过渡到加载好的图片，实现淡入效果
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		// The first layer is transparent and the second is the loaded bitmap, so startTransition
		// cross-fades from empty to the picture over 500 ms.
		final TransitionDrawable transitionDrawable = new TransitionDrawable(
				new Drawable[] {
						TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(), bitmap) });
		imageView.setImageDrawable(transitionDrawable);
		transitionDrawable.startTransition(500);
	}

	/**
	 * One shared transparent drawable serves as the first layer of every fade transition.
	 */
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			android.graphics.Color.TRANSPARENT);

	public class XBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {

		private final ViewHolder holder;

		public XBitmapLoadCallBack(ViewHolder holder) {
			this.holder = holder;
		}

		/**
		 * Left empty, so no progress is shown while a picture loads.
		 */
		@Override
		public void onLoading(ImageView container, String uri,
							  BitmapDisplayConfig config, long total, long current) {

		}

		/**
		 * Replaces the inherited completion handling with the fade-in, using the container and
		 * bitmap supplied by the loader.
		 */
		@Override
		public void onLoadCompleted(ImageView container, String uri,
									Bitmap bitmap, BitmapDisplayConfig config,
									BitmapLoadFrom from) {
			fadeInDisplay(container, bitmap);
		}
	}
}
