/*
 * Shows two products from a larger list as a single grid row with left and right halves. The
 * constructor copies the pair at page * APP_PAGE_SIZE and the next index and builds an image
 * loader. getView sizes both pictures from the screen width and loads each through a callback that
 * falls back to an error drawable. It also formats names and prices and makes each half open
 * BusinessProductDetailActivity with that product's id.
 */
package com.galrelin.ixdefen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.BusinessProductDetailActivity;
import com.galrelin.ixdefen.entity.HomeQualitGoodsCooksFloorHouseBean;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.network.netutils.bitmap.BitmapDisplayConfig;
import com.galrelin.ixdefen.network.netutils.bitmap.callback.BitmapLoadCallBack;
import com.galrelin.ixdefen.network.netutils.bitmap.callback.BitmapLoadFrom;
import com.galrelin.ixdefen.utils.Utils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 品质好货中的GridView adapter
 */
public class HomeQualityFineGoodsGridAdapter extends BaseAdapter {
	/**
	 * Products per page and per row; getCount divides by it, so the two copied entries always make
	 * exactly one row.
	 */
	public static final int APP_PAGE_SIZE = 2;

	private Context mContext;
	private List<HomeQualitGoodsCooksFloorHouseBean> mList;
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}

	private int page;
	Activity mActivity;

	private HttpNetUtilsImpl httpClientImpl;
	/**
	 * Loader that fetches a picture by URL and reports back through the BitmapLoadCallBack passed
	 * to display.
	 */
	private BitmapNetUtils options;

	public HomeQualityFineGoodsGridAdapter(Activity activity, Context context,
			List<HomeQualitGoodsCooksFloorHouseBean> list, int page) {
		super();
		this.mActivity = activity;
		mContext = context;
		this.page = page;
		mList = new ArrayList<HomeQualitGoodsCooksFloorHouseBean>();
		// The given list must hold at least page*2+2 entries. For example, page 3 reads indexes 6
		// and 7, and a shorter list makes get throw IndexOutOfBoundsException. Entries are copied
		// by reference.
		int selectPosition = page * APP_PAGE_SIZE;
		mList.add(list.get(selectPosition));
		mList.add(list.get(selectPosition + 1));
		httpClientImpl = new HttpNetUtilsImpl();
		options = httpClientImpl.getDisplayImageOptions(context);
	}

	@Override
	public int getCount() {
		// Always 2 / 2 = 1 row, since the constructor adds exactly two entries.
		return mList.size() / APP_PAGE_SIZE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.home_list_goods_fine_item, parent, false);
			holder.imgSrc = (ImageView) convertView.findViewById(R.id.imgJC);
			holder.imgSrc1 = (ImageView) convertView.findViewById(R.id.imgJC1);
			holder.nameL = (TextView) convertView
					.findViewById(R.id.tv_product_name);
			holder.nameR = (TextView) convertView
					.findViewById(R.id.tv_product_name_two);
			holder.priceL = (TextView) convertView
					.findViewById(R.id.tv_product_price);
			holder.priceR = (TextView) convertView
					.findViewById(R.id.tv_product_price_two);
			holder.imgBuyL = (ImageView) convertView
					.findViewById(R.id.img_buy_one);
			holder.imgBuyR = (ImageView) convertView
					.findViewById(R.id.img_buy_two);
			holder.mRtLeft = (RelativeLayout) convertView
					.findViewById(R.id.iLtL);
			holder.mRtRight = (RelativeLayout) convertView
					.findViewById(R.id.iLtR);
			// 图片高度设为（屏幕宽度 - 16dp）的一半
			RelativeLayout.LayoutParams paramsL = (RelativeLayout.LayoutParams) holder.imgSrc
					.getLayoutParams();
			RelativeLayout.LayoutParams paramsR = (RelativeLayout.LayoutParams) holder.imgSrc1
					.getLayoutParams();
			// Example: on a 1080-pixel-wide screen where dip2px returns 48, each picture is (1080
			// - 48) / 2 = 516 pixels high. The height is set only when a row is inflated, and
			// recycled rows keep it.
			paramsL.height = (SesSharedReferences.getScreenWidth(mContext) - Utils
					.dip2px(mContext, 16)) / 2;
			paramsR.height = (SesSharedReferences.getScreenWidth(mContext) - Utils
					.dip2px(mContext, 16)) / 2;
			holder.imgSrc.setLayoutParams(paramsL);
			holder.imgSrc1.setLayoutParams(paramsR);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null entry leaves that half's picture, texts and click listener unbound.
		if (mList.get(0) != null) {
			options.display(holder.imgSrc, mList.get(0).getmImgUrlL(),
					new BitmapLoadCallBack<View>() {

						@Override
						public void onLoadCompleted(View container, String uri,
								Bitmap bitmap,
								BitmapDisplayConfig configt,
								BitmapLoadFrom from) {
							// A completed load with no bitmap is treated like a failure and shows
							// default_error.
							if (bitmap != null) {
								holder.imgSrc.setImageBitmap(bitmap);
							} else {
								holder.imgSrc
										.setImageResource(R.drawable.default_error);
							}
						}

						@Override
						public void onLoadFailed(View container, String uri,
								Drawable drawable) {
							holder.imgSrc
									.setImageResource(R.drawable.default_error);
						}
					});
			// The left name and price are written only when the title is non-empty; a blank title
			// leaves both views as they were.
			if (!TextUtils.isEmpty(mList.get(0).getmTitleL())) {
				holder.nameL.setText(mList.get(0).getmTitleL());
				if (!TextUtils.isEmpty(mList.get(0).getmPriceL())) {
					// The price string is parsed as a double, and a non-numeric string throws
					// NumberFormatException out of getView. Zero shows "面议"; other values get two
					// decimals, e.g. "12.5" shows as "¥12.50".
					Double valueL = Double.parseDouble(mList.get(0).getmPriceL());
					if (valueL == 0) {
						holder.priceL.setText("面议");
					} else {
						DecimalFormat df = new DecimalFormat("0.00");
						holder.priceL.setText("¥" + df.format(valueL));
					}
				}
			}
			holder.mRtLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,
							BusinessProductDetailActivity.class);
					// The id is read from mList when the tap happens, and the detail screen starts
					// only if it is non-empty; otherwise the tap does nothing.
					String productId = mList.get(0).getmCompanyIDL();
					if (!TextUtils.isEmpty(productId)) {
						intent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW,
								productId);
						mContext.startActivity(intent);
					}
				}
			});
		}
		if (mList.get(1) != null) {
			options.display(holder.imgSrc1, mList.get(1).getmImgUrlL(),
					new BitmapLoadCallBack<View>() {

						@Override
						public void onLoadCompleted(View container, String uri,
								Bitmap bitmap,
								BitmapDisplayConfig configt,
								BitmapLoadFrom from) {
							if (bitmap != null) {
								holder.imgSrc1.setImageBitmap(bitmap);
							} else {
								holder.imgSrc1
										.setImageResource(R.drawable.default_error);
							}
						}

						@Override
						public void onLoadFailed(View container, String uri,
								Drawable drawable) {
							holder.imgSrc1
									.setImageResource(R.drawable.default_error);
						}
					});
			// Unlike the left half, the name is written without an emptiness check; the price
			// follows the same zero and two-decimal rules as the left.
			holder.nameR.setText(mList.get(1).getmTitleL());
			if (!TextUtils.isEmpty(mList.get(1).getmPriceL())) {
				Double valueR = Double.parseDouble(mList.get(1).getmPriceL());
				if (valueR == 0) {
					holder.priceR.setText("面议");
				} else {
					DecimalFormat df = new DecimalFormat("0.00");
					holder.priceR.setText("¥" + df.format(valueR));
				}
			}
			holder.mRtRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext,
							BusinessProductDetailActivity.class);
					// Same rule as the left half, reading entry 1: an empty id means the tap
					// starts nothing.
					String productId = mList.get(1).getmCompanyIDL();
					if (!TextUtils.isEmpty(productId)) {
						intent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW,
								productId);
						mContext.startActivity(intent);
					}
				}
			});
		}

		return convertView;
	}

	/**
	 * Child views of the single row, looked up once at inflation and kept in the row's tag so
	 * getView can rebind them.
	 */
	public class ViewHolder {
		ImageView imgSrc;
		ImageView imgSrc1;
		TextView nameL;
		TextView nameR;
		TextView priceL;
		TextView priceR;
		ImageView imgBuyL;
		ImageView imgBuyR;
		RelativeLayout mRtLeft;
		RelativeLayout mRtRight;
	}

}
