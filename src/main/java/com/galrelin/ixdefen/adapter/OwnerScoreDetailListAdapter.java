/*
 * Backs a list of score-exchange rows where each bean's state picks one of two layouts. State 0
 * shows a single header image from the imgUrl given at construction, and state 1 shows two goods
 * side by side, left and right. getItemViewType and getViewTypeCount tell the list there are two
 * layouts, so a recycled view handed to getView comes from a row of the same type, and its
 * ViewHolder already holds the matching widgets. Images load through the BitmapNetUtils obtained
 * once in the constructor. Texts and button states are read from the bean on every bind.
 */
package com.galrelin.ixdefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.entity.OwnerScoreDtailListBean;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;

import java.util.List;

public class OwnerScoreDetailListAdapter extends BaseAdapter {

	private Context mContext;
	List<OwnerScoreDtailListBean> mList;
	LayoutInflater inflater;
	// 配置BitmapUtils
	private BitmapNetUtils options;
	/**
	 * Used in the shown code only to build the image display options in the constructor.
	 */
	private HttpNetUtilsImpl httpClientImpl;
	private final int TYPE_HEAD = 0;
	private final int TYPE_CELL = 1;
	/**
	 * Header image URL, shared by every state-0 row.
	 */
	private String imgUrl = null;

	public class ViewHolder {
		protected ImageView mHeadImg;	//获取头部图片信息
		protected ImageView mImgListPicL;//第一张图片的位置
		protected TextView mTxTitleL;	//第一张图片的名字
		protected TextView mTxTitleR;	//第二张图片的名字
		protected TextView mTxPriceOldL;	//第一张图片的原价
		protected TextView mTxPriceOldR;	//第二张图片的原价
		protected TextView mTxPriceL;	//第一张图片的当前价格
		protected TextView mTxPriceR;	//第二张图片的当前价格
		protected TextView mLeaveL;		//第一张图片的剩余数量
		protected TextView mLeaveR;		//第二张图片的剩余数量
		protected ImageView mImgListPicR;	//第二张图片的位置
		protected TextView isExchangeL; //第一张图片是否可以兑换
		protected TextView isExchangeR;	//第二张图片是否可以兑换
	}

	/**
	 * The list is kept by reference, so edits the caller makes to it are read by the next getCount
	 * or getView.
	 */
	public OwnerScoreDetailListAdapter(Context context,final List<OwnerScoreDtailListBean> mData, String imgUrl) {
		this.mList = mData;
		this.mContext = context;
		this.imgUrl = imgUrl;
		this.inflater = LayoutInflater.from(mContext);
		httpClientImpl = new HttpNetUtilsImpl();
		options = httpClientImpl.getDisplayImageOptions(mContext);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids are not stable across data changes.
		return position;
	}
	
	/**添加类型方法，用以区分界面布局*/
	@Override
	public int getItemViewType(int position) {
		int item = 0;
		// State 0 maps to TYPE_HEAD (0) and state 1 to TYPE_CELL (1). Any other state keeps the
		// default 0 and is grouped with header rows.
		switch (mList.get(position).getState()) {
		case 0:
			item = TYPE_HEAD;
			break;

		case 1:
			item = TYPE_CELL;
			break;
		}
		return item;
	}
	
	/**
	 * 确定view类型的数量
	 */
	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType can return (0 and 1) so the
		// list keeps a separate recycle pool per layout.
		return 2;
	}

	/**
	 * Values of viewType other than TYPE_HEAD and TYPE_CELL return null.
	 */
	private View getCurrentView(int viewType) {
		View view = null;
		switch (viewType) {
		case TYPE_HEAD:
			// Inflating with a null parent means the root's layout_* attributes from the XML are
			// not applied through a parent.
			view = inflater.inflate(R.layout.item_listview_owner_score_detail_head,
					null);
			break;
			
		case TYPE_CELL:
			view = inflater.inflate(R.layout.item_listview_owner_score_detail_shopping_body,
					null);
			break;
		}
		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
				// On a fresh view only the widgets of that row's layout are looked up, and the
				// other holder fields stay null. The binding below reads only the fields that
				// match the same state.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = getCurrentView(mList.get(position)
							.getState());
					if(mList.get(position).getState() == 0){
						holder.mHeadImg = (ImageView) convertView
								.findViewById(R.id.iImHead);
					}
					if(mList.get(position).getState() == 1){
						holder.mImgListPicL = (ImageView) convertView
								.findViewById(R.id.img_left);
						holder.mImgListPicR = (ImageView) convertView
								.findViewById(R.id.img_right);
						holder.mTxTitleL = (TextView) convertView
								.findViewById(R.id.iTxTitleL);
						holder.mTxTitleR = (TextView) convertView
								.findViewById(R.id.iTxTitleR);
						holder.mTxPriceL = (TextView) convertView
								.findViewById(R.id.iTxPriceL);
						holder.mTxPriceR = (TextView) convertView
								.findViewById(R.id.iTxPriceR);
						holder.mTxPriceOldL = (TextView) convertView
								.findViewById(R.id.iTxPriceOld);
						holder.mTxPriceOldR = (TextView) convertView
								.findViewById(R.id.iTxPriceOldR);
						holder.mLeaveL = (TextView) convertView
								.findViewById(R.id.iTxleaveNuberL);
						holder.mLeaveR = (TextView) convertView
								.findViewById(R.id.iTxleaveNuberR);
						holder.isExchangeL = (TextView) convertView
								.findViewById(R.id.iTxExchangeL);
						holder.isExchangeR = (TextView) convertView
								.findViewById(R.id.iTxExchangeR);						
					}
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
			// Header rows reload the shared imgUrl on every bind, recycled or not.
			if(mList.get(position).getState() == 0){
				options.display(
						holder.mHeadImg, imgUrl);
			}
			if(mList.get(position).getState() == 1){
				// A null URL or title skips the update, so a recycled row keeps whatever it showed
				// before for that widget.
				if(mList.get(position).getmImgUrlL() != null)
				options.display(
						holder.mImgListPicL,
						mList.get(position).getmImgUrlL());
				if(mList.get(position).getmImgUrlR() != null)
				options.display(
						holder.mImgListPicR,
						mList.get(position).getmImgUrlR());
				if(mList.get(position).getmTitleL() != null)
				holder.mTxTitleL.setText(mList.get(position).getmTitleL());
				if(mList.get(position).getmTitleR() != null)
				holder.mTxTitleR.setText(mList.get(position).getmTitleR());
				// With stock, the left price shows as, e.g., 100 followed by "积分" and the count as
				// "剩余5个", with the exchange button enabled. Without stock, price and count go
				// INVISIBLE, keeping their space, and the button is disabled with another
				// background and text. Both branches set every one of these widgets, so a recycled
				// row carries no stale state.
				if(mList.get(position).getIsHavingL()){
					holder.mTxPriceL.setVisibility(View.VISIBLE);
					holder.mLeaveL.setVisibility(View.VISIBLE);
					holder.mTxPriceL.setText(mList.get(position).getmPriceL()+"积分");
					holder.mLeaveL.setText("剩余"+mList.get(position).getmLeaveL()+"个");
					holder.isExchangeL.setBackgroundResource(R.drawable.owner_score_detail_list_exchange);
					holder.isExchangeL.setEnabled(true);
					holder.isExchangeL.setText("立即兑换");
				}else{
					holder.mTxPriceL.setVisibility(View.INVISIBLE);
					holder.mLeaveL.setVisibility(View.INVISIBLE);
					holder.isExchangeL.setBackgroundResource(R.drawable.wode_jifen_icon_bukedianqi);
					holder.isExchangeL.setEnabled(false);
					holder.isExchangeL.setText("已对完");
				}
				// The right side mirrors the left-side logic with the R fields.
				if(mList.get(position).getIsHavingR()){
					holder.mTxPriceR.setVisibility(View.VISIBLE);
					holder.mLeaveR.setVisibility(View.VISIBLE);
					holder.mTxPriceR.setText(mList.get(position).getmPriceR()+"积分");
					holder.mLeaveR.setText("剩余"+mList.get(position).getmLeaveR()+"个");
					holder.isExchangeR.setBackgroundResource(R.drawable.owner_score_detail_list_exchange);
					holder.isExchangeR.setEnabled(true);
					holder.isExchangeR.setText("立即兑换");
				}else{
					holder.mTxPriceR.setVisibility(View.INVISIBLE);
					holder.mLeaveR.setVisibility(View.INVISIBLE);
					holder.isExchangeR.setBackgroundResource(R.drawable.wode_jifen_icon_bukedianqi);
					holder.isExchangeR.setEnabled(false);
					holder.isExchangeR.setText("已对完");
				}
				
			}
		return convertView;
	}
}
