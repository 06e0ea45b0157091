/*
 * Describes one collected product as the list shows it, and loads or cancels collections through
 * BusinessClinet. getCollectData reads the user id from SesSharedReferences and sends it as a JSON
 * body, with index and pageSize as query parameters. It parses the reply by hand into new
 * instances and posts them to the handler, after setting the static
 * OwnerCollectionTwoFragment.count. delCollectData sends one product with optype "1" and posts
 * only a success or failure code. Both bodies are ProductListingListToJsonBean instances that
 * params turns into UTF-8 JSON.
 */
package com.galrelin.ixdefen.entity;

import android.content.Context;
import android.os.Handler;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.fragment.OwnerCollectionTwoFragment;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.HandlerMessageUtils;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product the user has collected, the loader of that list and its cancel. The codes are
 * OwnerCollectionTwoFragment's.
 */
public class OwnerCollectionProductBean {

	/**
	 * getCollectData fills these from the reply keys productcode, productname, imageurl1, price
	 * and area.
	 */
	private String productcode;
	private String mTitle;
	private String mImgUrl;
	/** Plain number text; 0 = to be agreed. */
	private String mPrice;
	private String mAddress;

	public String getProductcode() {
		return productcode;
	}

	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmImgUrl() {
		return mImgUrl;
	}

	public void setmImgUrl(String mImgUrl) {
		this.mImgUrl = mImgUrl;
	}

	public String getmPrice() {
		return mPrice;
	}

	public void setmPrice(String mPrice) {
		this.mPrice = mPrice;
	}

	public String getmAddress() {
		return mAddress;
	}

	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	/**
	 * Serializes body through GsonUtils into a UTF-8 string entity. Every Java runtime must
	 * support UTF-8, so the catch is not expected to run.
	 */
	private static RequestParams params(ProductListingListToJsonBean body) {
		RequestParams params = new RequestParams("utf-8");
		try {
			params.setBodyEntity(new StringEntity(GsonUtils.toJson(body), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Page index of the logged-in user's collected products: GET_DATA_SUC (more to come), NO_MORE
	 * (the last page) or NO_MORE_THAN_TEN (all fit on one page), each with that page; NO_DATA;
	 * GET_DATA_EXC (server error); GET_DATA_FAIL with the network error text.
	 */
	public void getCollectData(Context context, final int index, final Handler mHandler) {
		ProductListingListToJsonBean body = new ProductListingListToJsonBean();
		body.setUserid(SesSharedReferences.getUserId(context));
		RequestParams params = params(body);
		// Paging goes in the query string rather than the JSON body; both travel on the same
		// params object.
		params.addQueryStringParameter("index", String.valueOf(index));
		params.addQueryStringParameter("pageSize", String.valueOf(XConstants.page_size));
		BusinessClinet.getSaveProductInformation(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				XLog.LogOut("getSaveProductInformation", responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// Any retCode other than XConstants.RetCode counts as a server error and is
					// sent without text.
					if (!json.getString("retCode").equals(XConstants.RetCode)) {
						HandlerMessageUtils.sendErrorMsg(mHandler, OwnerCollectionTwoFragment.GET_DATA_EXC);
						return;
					}
					JSONObject result = json.getJSONObject("result");
					int count = result.getInt("count");
					// Stored before any message, NO_DATA included, so the fragment reads this
					// reply's total.
					OwnerCollectionTwoFragment.count = count;
					if (count == 0) {
						HandlerMessageUtils.sendNoDataMsg(mHandler, OwnerCollectionTwoFragment.NO_DATA);
						return;
					}
					// getString throws on a missing key, so one incomplete product turns the whole
					// page into GET_DATA_EXC rather than being skipped.
					JSONArray array = result.getJSONArray("productListMsg");
					List<OwnerCollectionProductBean> list = new ArrayList<OwnerCollectionProductBean>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						OwnerCollectionProductBean item = new OwnerCollectionProductBean();
						item.setProductcode(obj.getString("productcode"));
						item.setmTitle(obj.getString("productname"));
						item.setmImgUrl(obj.getString("imageurl1"));
						item.setmPrice(obj.getString("price"));
						item.setmAddress(obj.getString("area"));
						list.add(item);
					}
					// The total is checked before the page. Say page_size is 10: a total of 7
					// gives NO_MORE_THAN_TEN on any page. With a total of 25, Utils.isLastPage
					// picks NO_MORE or GET_DATA_SUC from index, this page's length and the total.
					if (count < XConstants.page_size) {
						HandlerMessageUtils.sendNoMoreMsg(mHandler, OwnerCollectionTwoFragment.NO_MORE_THAN_TEN, list);
					} else if (Utils.isLastPage(index, array.length(), count)) {
						HandlerMessageUtils.sendNoMoreMsg(mHandler, OwnerCollectionTwoFragment.NO_MORE, list);
					} else {
						HandlerMessageUtils.sendSucMsg(mHandler, OwnerCollectionTwoFragment.GET_DATA_SUC, list);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					HandlerMessageUtils.sendErrorMsg(mHandler, OwnerCollectionTwoFragment.GET_DATA_EXC);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				HandlerMessageUtils.sendErrorMsg(mHandler, OwnerCollectionTwoFragment.GET_DATA_FAIL, msg);
			}
		}, context, params);
	}

	/**
	 * Cancels the collection of the product: CANCEL_COLLECT_SUC or CANCEL_COLLECT_FAIL.
	 */
	public void delCollectData(Context context, String userId, String productCode, final Handler mHandler) {
		ProductListingListToJsonBean body = new ProductListingListToJsonBean();
		body.setUserid(userId);
		body.setProductcode(productCode);
		// optype is fixed to "1" for this cancel.
		body.setOptype("1");
		BusinessClinet.setProductSave(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// A reply that is not JSON or has no retCode throws and ends as
					// CANCEL_COLLECT_FAIL. A mismatched retCode sends the same code through
					// sendSucMsg.
					boolean ok = new JSONObject(responseInfo.result).getString("retCode").equals(XConstants.RetCode);
					HandlerMessageUtils.sendSucMsg(mHandler, ok ? OwnerCollectionTwoFragment.CANCEL_COLLECT_SUC
							: OwnerCollectionTwoFragment.CANCEL_COLLECT_FAIL);
				} catch (JSONException e) {
					e.printStackTrace();
					HandlerMessageUtils.sendErrorMsg(mHandler, OwnerCollectionTwoFragment.CANCEL_COLLECT_FAIL);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The network text msg is dropped, so the handler gets only the failure code.
				HandlerMessageUtils.sendErrorMsg(mHandler, OwnerCollectionTwoFragment.CANCEL_COLLECT_FAIL);
			}
		}, context, params(body));
	}
}
