/*
 * Serves both as one two-product grid row and as the loader that fills lists of such rows.
 * getCookGoods and getGoodsCooksFloorData each post one paged product-list request to
 * URL_PRODUCT_LIST, with query params index and pageSize and a JSON body carrying kindsId as the
 * classify path. Their callbacks parse the reply, store the total count in a static field of the
 * screen class, pair the returned products into rows and report the outcome to a Handler through
 * HandlerMessageUtils. The callbacks read instance fields (handler, datas, isFirstLoad) that each
 * new call replaces, so a second call on one instance before the first reply lands changes where
 * and how that reply is delivered.
 */
package com.galrelin.ixdefen.entity;

import android.content.Context;
import android.os.Handler;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.HomeQualityGoodsCookHouseActivity;
import com.galrelin.ixdefen.http.HttpClientImpl;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.HandlerMessageUtils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.views.HomeQualityGoodsFloorView;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品质好货---精选菜肴---厨房用品
 *
 */
@SuppressWarnings("serial")
public class HomeQualitGoodsCooksGoodsHouse implements Serializable{
	/**
	 * The L fields hold the even-indexed product of a pair and the R fields the next, odd-indexed
	 * one; the R fields stay null when an odd-length page leaves the last row with a single
	 * product.
	 */
	private String mImgUrlL;
	private String mImgUrlR;
	private String mTitleL;
	private String mTitleR;
	private String mPriceL;
	private String mPriceR;
	/**
	 * Old prices are derived, not read: price × 4/3, so a price of 30 gives 40.00 in getCookGoods
	 * rows.
	 */
	private String mPriceOldL;
	private String mPriceOldR;
	/**
	 * Set to 1 on each product row built here; the floor list uses 0 for its leading header item.
	 */
	private int State;
	/**
	 * Filled from the product's productcode field.
	 */
	private String mCompanyIDL;
	private String mCompanyIDR;
	public String getmCompanyIDR() {
		return mCompanyIDR;
	}
	public void setmCompanyIDR(String mCompanyIDR) {
		this.mCompanyIDR = mCompanyIDR;
	}
	public String getmCompanyIDL() {
		return mCompanyIDL;
	}
	public void setmCompanyIDL(String mCompanyIDL) {
		this.mCompanyIDL = mCompanyIDL;
	}
	//header的状态码
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public String getmPriceOldL() {
		return mPriceOldL;
	}
	public void setmPriceOldL(String mPriceOldL) {
		this.mPriceOldL = mPriceOldL;
	}
	public String getmPriceOldR() {
		return mPriceOldR;
	}
	public void setmPriceOldR(String mPriceOldR) {
		this.mPriceOldR = mPriceOldR;
	}
	public String getmImgUrlL() {
		return mImgUrlL;
	}
	public void setmImgUrlL(String mImgUrlL) {
		this.mImgUrlL = mImgUrlL;
	}
	public String getmImgUrlR() {
		return mImgUrlR;
	}
	public void setmImgUrlR(String mImgUrlR) {
		this.mImgUrlR = mImgUrlR;
	}
	public String getmTitleL() {
		return mTitleL;
	}
	public void setmTitleL(String mTitleL) {
		this.mTitleL = mTitleL;
	}
	public String getmTitleR() {
		return mTitleR;
	}
	public void setmTitleR(String mTitleR) {
		this.mTitleR = mTitleR;
	}
	public String getmPriceL() {
		return mPriceL;
	}
	public void setmPriceL(String mPriceL) {
		this.mPriceL = mPriceL;
	}
	public String getmPriceR() {
		return mPriceR;
	}
	public void setmPriceR(String mPriceR) {
		this.mPriceR = mPriceR;
	}
	@Override
	public String toString() {
		return "HomeQualitGoodsCooksGoodsHouse [mImgUrlL=" + mImgUrlL
				+ ", mImgUrlR=" + mImgUrlR + ", mTitleL=" + mTitleL
				+ ", mTitleR=" + mTitleR + ", mPriceL=" + mPriceL
				+ ", mPriceR=" + mPriceR + ", mPriceOldL=" + mPriceOldL
				+ ", mPriceOldR=" + mPriceOldR + ", State=" + State
				+ ", mCompanyIDL=" + mCompanyIDL + ", mCompanyIDR="
				+ mCompanyIDR + "]";
	}

	private static final long serialVersionUID = 1L;
	/**
	 * Rebuilt by every parseNetData call and passed to the handler messages, so the receiver gets
	 * this instance's list object.
	 */
	List<HomeQualitGoodsCooksGoodsHouse> mListData;
	/**
	 * Set by getCookGoods and read when the response arrives, not captured per call.
	 */
	Handler handler;
	/**
	 * Fetches page index of kindsId's products and posts to mHandler: GET_DATA_SUC with the rows
	 * when count is non-zero, preceded by message 5 with the same list when the page is short,
	 * NO_DATA when count is 0, and GET_DATA_FAIL with the message on network failure. A
	 * JSONException in the reply is only printed, so no message is sent for it.
	 */
	public void getCookGoods(Context context,int index,String kindsId,Handler mHandler) {
		handler = mHandler;
		RequestParams params = new RequestParams("utf-8");
		params.addQueryStringParameter("index", index+"");
		params.addQueryStringParameter("pageSize", XConstants.page_size+"");
		try {
			ProductListingListToJsonBean bean = new ProductListingListToJsonBean();
			bean.setProductclassifynamepath(kindsId);
			String mJson = GsonUtils.toJson(bean);
			// StringEntity's charset constructor declares UnsupportedEncodingException, which is
			// why the whole request sits in this try; if it is thrown the request is not sent.
			HttpEntity entity = new StringEntity(mJson, "utf-8");
			params.setBodyEntity(entity);
			HttpClientImpl mImpl = new HttpClientImpl();
			mImpl.post(new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							XLog.LogOut("getProductList", responseInfo.result.toString());
							try {
								JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
								// Any retCode other than "000000" is reported to the handler as what=2.
								if(jsonObject.getString("retCode").equals(XConstants.RetCode)){
									JSONObject objResult = jsonObject.getJSONObject("result");
									int count = objResult.getInt("count");
									// Stored before the zero check so the screen sees the total
									// even when it is 0.
									HomeQualityGoodsCookHouseActivity.count = count;
									if(count != 0){
										JSONArray array = objResult.getJSONArray("productListMsg");
										parseNetData(array);
										// Judged by this page's length: with page_size 10, a page
										// of 7 items sends the no-more message first, then the
										// success message.
										if(array.length() < XConstants.page_size){
											HandlerMessageUtils.sendNoMoreMsg(handler, 5, mListData);
										}
										HandlerMessageUtils.sendSucMsg(handler, HomeQualityGoodsCookHouseActivity.GET_DATA_SUC, mListData);
									}else{
										HandlerMessageUtils.sendNoDataMsg(handler, HomeQualityGoodsCookHouseActivity.NO_DATA);
									}
								}else{
									HandlerMessageUtils.sendErrorMsg(handler, HomeQualityGoodsCookHouseActivity.GET_DATA_FAIL, jsonObject.getString("retCode"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							HandlerMessageUtils.sendErrorMsg(handler, HomeQualityGoodsCookHouseActivity.GET_DATA_FAIL, msg);
						}
			},context,BusinessClinet.URL_PRODUCT_LIST,params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds mListData from array, two products per row; the row count is ceil(n/2) computed as
	 * n/2 + n%2, so 5 products give 2 + 1 = 3 rows, the third holding only index 4. A
	 * JSONException, including a missing key since getString throws for it, drops just that row
	 * and the loop continues.
	 */
	protected void parseNetData(JSONArray array){
		mListData = new ArrayList<HomeQualitGoodsCooksGoodsHouse>();
		if(array != null){
			for (int i = 0; i < array.length()/2+array.length()%2; i++) {
				HomeQualitGoodsCooksGoodsHouse mItemDatas = new HomeQualitGoodsCooksGoodsHouse();
				try {
					if(array.getJSONObject(i*2).getString("imageurl1") != null){
						mItemDatas.setmImgUrlL(array.getJSONObject(i*2).getString("imageurl1"));
					}
					if(array.getJSONObject(i*2).getString("productname") != null){
						mItemDatas.setmTitleL(array.getJSONObject(i*2).getString("productname"));
					}
					if(array.getJSONObject(i*2).getString("price") != null){
						String mPriceL = array.getJSONObject(i*2).getString("price");
						// "#.00" always shows two decimals but no leading zero, so 0.5 renders as
						// .50, while 30 × 4/3 = 40 renders as 40.00.
						DecimalFormat df = new DecimalFormat("#.00");
						mItemDatas.setmPriceL(df.format(Float.parseFloat(mPriceL)));
						mItemDatas.setmPriceOldL(df.format(Float.parseFloat(mPriceL)*4/3));
					}
					if(array.getJSONObject(i*2).getString("productcode") != null){
						mItemDatas.setmCompanyIDL(array.getJSONObject(i*2).getString("productcode"));
					}
					// Guards the right slot: for the last row of an odd-length array i*2+1 equals
					// the length, so the right fields stay unset.
					if(array.length() > i*2+1){
						if(array.getJSONObject(i*2+1).getString("imageurl1") != null){
							mItemDatas.setmImgUrlR(array.getJSONObject(i*2+1).getString("imageurl1"));
						}
						if(array.getJSONObject(i*2+1).getString("productname") != null){
							mItemDatas.setmTitleR(array.getJSONObject(i*2+1).getString("productname"));
						}
						if(array.getJSONObject(i*2+1).getString("price") != null){
							String mPriceR = array.getJSONObject(i*2+1).getString("price");
							DecimalFormat df = new DecimalFormat("#.00");
							mItemDatas.setmPriceR(df.format(Float.parseFloat(mPriceR)));
							mItemDatas.setmPriceOldR(df.format(Float.parseFloat(mPriceR)*4/3));
						}
						if(array.getJSONObject(i*2+1).getString("productcode") != null){
							mItemDatas.setmCompanyIDR(array.getJSONObject(i*2+1).getString("productcode"));
						}
					}
					mItemDatas.setState(1);
					mListData.add(mItemDatas);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Rows for the floor view, recreated at the start of each getGoodsCooksFloorData call and
	 * appended to by parseNetDataFloor.
	 */
	List<HomeQualitGoodsCooksFloorHouseBean> datas;
	/**
	 * Set from isFirst on each call and read in the callback to decide whether a header row leads
	 * the list.
	 */
	boolean isFirstLoad = true;
	/**
	 * Floor-view variant of the same request: rows are prefixed by a state-0 header bean when
	 * isFirst is true, and datas goes to mHandler as NO_MORE or GET_DATA_SUC. When retCode does
	 * not match, or the JSON fails to parse, no message reaches mHandler.
	 */
	public void getGoodsCooksFloorData(Context context,int index,String kindsId,boolean isFirst,final Handler mHandler) {
		isFirstLoad = isFirst;
		datas = new ArrayList<HomeQualitGoodsCooksFloorHouseBean>();
		RequestParams params = new RequestParams("utf-8");
		params.addQueryStringParameter("index", index+"");
		params.addQueryStringParameter("pageSize", XConstants.page_size+"");
		try {
			ProductListingListToJsonBean bean = new ProductListingListToJsonBean();
			bean.setProductclassifynamepath(kindsId);
			String mJson = GsonUtils.toJson(bean);
			HttpEntity entity = new StringEntity(mJson, "utf-8");
			params.setBodyEntity(entity);
			HttpClientImpl mImpl = new HttpClientImpl();
			mImpl.post(new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							XLog.LogOut("--------------是否是第一次加载------------", isFirstLoad+"");
							// Added before parsing so the header is always at index 0, ahead of
							// the product rows.
							if(isFirstLoad){
								HomeQualitGoodsCooksFloorHouseBean mItem = new HomeQualitGoodsCooksFloorHouseBean();
								mItem.setState(0);
								datas.add(mItem);
							}
							try {
								XLog.LogOut("getProductList", responseInfo.result);
								JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
								if(jsonObject.getString("retCode").equals(XConstants.RetCode)){
									JSONObject objResult = jsonObject.getJSONObject("result");
									int count = objResult.getInt("count");
									HomeQualityGoodsFloorView.count = count;
									if(count != 0){
										JSONArray array = objResult.getJSONArray("productListMsg");
										parseNetDataFloor(array);
										// Compares the total count rather than this page's length:
										// a count of 5 with page_size 10 gives NO_MORE, while any
										// count of page_size or more gives GET_DATA_SUC on every
										// page.
										if(count < XConstants.page_size){
											HandlerMessageUtils.sendSucMsg(mHandler, HomeQualityGoodsFloorView.NO_MORE, datas);
										}else{
											HandlerMessageUtils.sendSucMsg(mHandler, HomeQualityGoodsFloorView.GET_DATA_SUC, datas);
										}
									}else{
										HandlerMessageUtils.sendNoDataMsg(mHandler, HomeQualityGoodsFloorView.NO_DATA);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							HandlerMessageUtils.sendErrorMsg(mHandler, HomeQualityGoodsFloorView.GET_DATA_FAIL, msg);
						}
			},context,BusinessClinet.URL_PRODUCT_LIST,params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends rows to datas without clearing it, keeping any header added earlier; pairing and
	 * per-row JSONException handling match parseNetData.
	 */
	protected void parseNetDataFloor(JSONArray array){
		if(array != null){
			for (int i = 0; i < array.length()/2+array.length()%2; i++) {
				HomeQualitGoodsCooksFloorHouseBean mItemDatas = new HomeQualitGoodsCooksFloorHouseBean();
				try {
					if(array.getJSONObject(i*2).getString("imageurl1") != null){
						mItemDatas.setmImgUrlL(array.getJSONObject(i*2).getString("imageurl1"));
					}
					if(array.getJSONObject(i*2).getString("productname") != null){
						mItemDatas.setmTitleL(array.getJSONObject(i*2).getString("productname"));
					}
					if(array.getJSONObject(i*2).getString("price") != null){
						// Here the price is kept as the raw string and the old price is Float's
						// text of price*4/3, so 10 yields 13.333333 and 30 yields 40.0, unlike the
						// two-decimal text in parseNetData.
						mItemDatas.setmPriceL(array.getJSONObject(i*2).getString("price"));
						mItemDatas.setmPriceOldL(Float.parseFloat(array.getJSONObject(i*2).getString("price"))*4/3+"");
					}
					if(array.getJSONObject(i*2).getString("productcode") != null){
						mItemDatas.setmCompanyIDL(array.getJSONObject(i*2).getString("productcode"));
					}
					if(array.length() > i*2+1){
						if(array.getJSONObject(i*2+1).getString("imageurl1") != null){
							mItemDatas.setmImgUrlR(array.getJSONObject(i*2+1).getString("imageurl1"));
						}
						if(array.getJSONObject(i*2+1).getString("productname") != null){
							mItemDatas.setmTitleR(array.getJSONObject(i*2+1).getString("productname"));
						}
						if(array.getJSONObject(i*2+1).getString("price") != null){
							mItemDatas.setmPriceR(array.getJSONObject(i*2+1).getString("price"));
							mItemDatas.setmPriceOldR(Float.parseFloat(array.getJSONObject(i*2+1).getString("price"))*4/3+"");
						}
						if(array.getJSONObject(i*2+1).getString("productcode") != null){
							mItemDatas.setmCompanyIDR(array.getJSONObject(i*2+1).getString("productcode"));
						}
					}
					mItemDatas.setState(1);
					datas.add(mItemDatas);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
