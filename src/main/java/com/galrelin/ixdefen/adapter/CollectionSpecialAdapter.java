/*
 * Feeds a list of collection entries into an AdapterView, where each row shows a title, an amount,
 * an address, an offer count, a hot marker and a picture. setData swaps the whole list and
 * triggers a refresh. getView inflates one row layout, caches its child views in a ViewHolder
 * tagged on the row, and fills them from the entry at the given position. The picture is requested
 * through the BitmapNetUtils built in the constructor; when it arrives, XBitmapLoadCallBack hands
 * it to fadeInDisplay, which fades it in from transparent over 500 ms.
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

public class CollectionSpecialAdapter extends BaseAdapter {


	/**
	 * Starts as an empty list, so getCount returns 0 until setData is called; setData stores the
	 * caller's list reference, so the adapter reads that same list on each refresh.
	 */
	List<CollectionSpecialBean> mListData = new ArrayList<CollectionSpecialBean>();
	private Context mContext;
	private HttpNetUtilsImpl httpClientImpl;
	private BitmapNetUtils options;

	public CollectionSpecialAdapter(Context context) {
		mContext = context;
		httpClientImpl = new HttpNetUtilsImpl();
		// Display options are obtained once per adapter and reused for every row's image request.
		options = httpClientImpl.getDisplayImageOptions(mContext);
	}

	public void setData(List<CollectionSpecialBean> list) {
		this.mListData = list;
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
	 * Only view type 0 has a layout, and any other value returns null; inflating with a null
	 * parent means the row root's layout params are not resolved against the list.
	 */
	@SuppressLint("InflateParams")
	public View createView(int viewType) {
		View view = null;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		switch (viewType) {
			case 0:
				view = inflater.inflate(R.layout.activity_collect_spec_item, null);
				break;
		}
		return view;
	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder as its tag, so findViewById runs only once
		// per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = createView(0);
			holder.mImgBigPic = (ImageView) convertView.findViewById(R.id.iImgBigPic);
			holder.mTxCompName = (TextView) convertView.findViewById(R.id.tv_company_name);
			holder.mTxCompTurnover = (TextView) convertView.findViewById(R.id.tv_company_turnover);
			holder.mTxCompAddr = (TextView) convertView.findViewById(R.id.tv_company_addr);
			holder.mTxCompOffer = (TextView) convertView.findViewById(R.id.tv_company_offer);
			holder.imgRe = (ImageView) convertView.findViewById(R.id.img_re);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Each null field leaves its TextView untouched, and after the text fields the picture
		// request is started with a callback for this row; any exception while binding is printed
		// and the row is still returned.
		try {
			if (mListData.get(postion).getTitle() != null) {
				holder.mTxCompName.setText(mListData.get(postion).getTitle());
			}

			if (mListData.get(postion).getMoney() != null) {
				// Money and offer get a fixed Chinese suffix appended, so a money value of 50 is
				// shown as 50 followed by the unit character.
				holder.mTxCompTurnover.setText(new StringBuilder()
						.append(mListData.get(postion).getMoney()).append("万")
						.toString());
			}
			if (mListData.get(postion).getAddr() != null) {
				holder.mTxCompAddr.setText(mListData.get(postion).getAddr());
			}
			if (mListData.get(postion).getOffer() != null) {
				holder.mTxCompOffer.setText(new StringBuilder().append(mListData.get(postion).getOffer()).append("家报价").toString());
			}
			// The marker is set in both branches because a recycled row may still have it visible
			// from an earlier entry.
			if (mListData.get(postion).isHot()) {
				holder.imgRe.setVisibility(View.VISIBLE);
			} else {
				holder.imgRe.setVisibility(View.GONE);
			}
			//网路请求框架方式显示图片
            options.display(holder.mImgBigPic, mListData.get(postion).getImgurl(), new XBitmapLoadCallBack(holder));
		} catch (Exception e) {
			e.printStackTrace();
		}


		return convertView;
	}

//使用图片异步下载框架
	public class XBitmapLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
		private final ViewHolder holder;

		public XBitmapLoadCallBack(ViewHolder holder) {
			this.holder = holder;
		}

		/**
		 * Progress is ignored, so nothing is drawn while the image loads.
		 */
		@Override
		public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {

		}

		@Override
		public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
			// Defers to the adapter so every completed load gets the same fade-in, whatever the
			// BitmapLoadFrom value is.
			CollectionSpecialAdapter.this.fadeInDisplay(container, bitmap);
		}
	}

	/**
	 * One shared transparent layer serves as the start frame of every fade.
	 */
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(android.graphics.Color.TRANSPARENT);

	/**
	 * 图片渐现方式加载
	 *
	 * @param imageView
	 * @param bitmap
	 */
	private void fadeInDisplay(ImageView imageView, Bitmap bitmap) {
		// Layer 0 is transparent and layer 1 is the bitmap; startTransition(500) blends from the
		// first to the second over 500 milliseconds once the drawable is on the view.
		final TransitionDrawable td =
				new TransitionDrawable(new Drawable[]{
						TRANSPARENT_DRAWABLE,
						new BitmapDrawable(imageView.getResources(), bitmap)
				});
		imageView.setImageDrawable(td);
		td.startTransition(500);
	}

	/**
	 * Row child views, looked up once per inflated row and stored as that row's tag.
	 */
	public class ViewHolder {

		protected ImageView mImgBigPic;

		protected TextView mTxCompName;

		protected TextView mTxCompTurnover;

		protected TextView mTxCompAddr;

		protected TextView mTxCompOffer;

		protected ImageView imgRe;

	}

}
