/*
 * Lays out products two per ListView row: row p shows item 2p in the left cell and, when it
 * exists, item 2p+1 in the right cell, each with a title, a formatted price and an image. Tapping
 * a cell opens BusinessProductDetailActivity with that cell's product id. getView stores that id
 * as a tag under R.id.PRODUCT_ID on the cell layout, so each listener reads the id of its own row.
 * setData and clearData swap or empty the backing list and then refresh the list view.
 */
package com.galrelin.ixdefen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.BusinessProductDetailActivity;
import com.galrelin.ixdefen.entity.ProductRecommendBean;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProductLeftRightAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private Context context;
	private ArrayList<ProductRecommendBean> datas = new ArrayList<ProductRecommendBean>();
	/**
	 * Both are overwritten by every getView call, so they hold the ids of the last row bound, not
	 * of any particular row.
	 */
	private String productIdL;
	private String productIdR;

	private HttpNetUtilsImpl httpClientImpl;

	private BitmapNetUtils options;
	
	public ProductLeftRightAdapter(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		httpClientImpl = new HttpNetUtilsImpl();
		options = httpClientImpl.getDisplayImageOptions(context);
	}

	/**
	 * Keeps the passed list itself. clearData later empties that same list, so the caller's
	 * list is cleared too.
	 */
	public void setData(
			ArrayList<ProductRecommendBean> products) {
		this.datas = products;
		notifyDataSetChanged();
	}

	public void clearData() {
		if (datas != null) {
			datas.clear();
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// The row count is size/2 rounded up. For 5 items, 5 % 2 = 1, so there are 5 / 2 + 1 = 3
		// rows; 4 items give 2 rows; an empty list gives 0.
		int count = datas.size() % 2;
		if (datas.size() == 0) {
			return 0;
		} else {
			count = (count != 0) ? datas.size() / 2 + 1 : datas.size() / 2;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {

		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.item_listview_activity_company_product, null);
			holder.imgR = (ImageView) convertView.findViewById(R.id.img_right);
			holder.titleR = (TextView) convertView
					.findViewById(R.id.iTxTitleR);
			holder.priceR = (TextView) convertView
					.findViewById(R.id.iTxPriceR);
			holder.right = (RelativeLayout) convertView
					.findViewById(R.id.iRtConenerRight);
			holder.imgL = (ImageView) convertView
					.findViewById(R.id.img_left);
			holder.titleL = (TextView) convertView
					.findViewById(R.id.iTxTitleL);
			holder.priceL = (TextView) convertView
					.findViewById(R.id.iTxPriceL);
			holder.left = (RelativeLayout) convertView
					.findViewById(R.id.iRtConenerLeft);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The row index maps to an item index by doubling, so row 2 takes item 4 for its left
		// cell.
		ProductRecommendBean product = datas.get(position * 2);
		productIdL = product.getmProductId();
		holder.titleL.setText(product.getmTitle());
		// The price should be a numeric string; null or other text shows an empty price.
		// Two decimals are kept, so "12.5" shows as "¥12.50".
		//保留两位小数点
		DecimalFormat fnum = new DecimalFormat("0.00");
		holder.priceL.setText(formatPrice(product.getmPrice(), fnum));
		holder.left.setTag(R.id.PRODUCT_ID, productIdL);
		showImage(holder.imgL, product.getmImgUrl());
		// Listeners are set on every bind, so a recycled cell's old listener is replaced, and the
		// id is read from the tag just written.
		holder.left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(context,BusinessProductDetailActivity.class);
				mIntent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, (String) arg0.getTag(R.id.PRODUCT_ID));
				context.startActivity(mIntent);
			}
		});
		// With 5 items, row 2 checks 5 > 5, which fails, so the right cell is hidden. INVISIBLE
		// rather than GONE keeps the cell's space in the layout. The cell's tag and contents from
		// an earlier binding stay in place.
		if (datas.size() > (position * 2) + 1) {
			holder.right.setVisibility(View.VISIBLE);
			ProductRecommendBean pro = datas.get((position * 2) + 1);
			productIdR = pro.getmProductId();
			holder.titleR.setText(pro.getmTitle());
			holder.priceR.setText(formatPrice(pro.getmPrice(), fnum));
			holder.right.setTag(R.id.PRODUCT_ID, productIdR);
			showImage(holder.imgR, pro.getmImgUrl());
		} else {
			holder.right.setVisibility(View.INVISIBLE);
		}
		holder.right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// This check reads the adapter-wide productIdR, while the id sent comes from the
				// clicked cell's tag.
				if(null != productIdR){
					Intent mIntent = new Intent(context,BusinessProductDetailActivity.class);
					mIntent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, (String) arg0.getTag(R.id.PRODUCT_ID));
					context.startActivity(mIntent);
				}
			}
		});
		return convertView;
	}

	public class ViewHolder {
		RelativeLayout left;
		RelativeLayout right;
		ImageView imgL;
		TextView titleL;
		TextView priceL;

		ImageView imgR;
		TextView titleR;
		TextView priceR;

	}
	
	/**
	 * Asks httpClientImpl for display options on every call and passes the URL to their display
	 * method.
	 */
	private void showImage(ImageView imgView,String imgUrl) {
		httpClientImpl.getDisplayImageOptions(context).display(imgView, imgUrl);
	}

	private String formatPrice(String price, DecimalFormat fnum) {
		try {
			// A null price makes parseDouble throw NullPointerException, and non-numeric text
			// throws NumberFormatException. Both are RuntimeExceptions, so either case returns the
			// empty string.
			return "¥" + fnum.format(Double.parseDouble(price));
		} catch (RuntimeException e) {
			return "";
		}
	}

}
