/*
 * Represents one row of the quote and enquiry bill lists, and loads and deletes those rows. Both
 * loaders go through getBills and differ only in the user id, the type string passed to
 * BusinessClinet.getInquiry and a six-entry array of Handler codes. The reply's count is stored in
 * the matching fragment's static count, and each offerlist entry becomes a new instance. Both
 * deletes go through delete, which posts an OwnerEnqueryAndQuoteBean naming one id and the
 * logged-in user to BusinessClinet.URL_DELETEQUOTE. Both lists answer with
 * OwnerGetQuoteBillFragment's delete codes.
 */
package com.galrelin.ixdefen.entity.bill;

import android.content.Context;
import android.os.Handler;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.entity.inquiry.OwnerEnqueryAndQuoteBean;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.fragment.OwnerGetEnquiryBillFragment;
import com.galrelin.ixdefen.fragment.OwnerGetQuoteBillFragment;
import com.galrelin.ixdefen.http.HttpClientImpl;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.HandlerMessageUtils;
import com.galrelin.ixdefen.utils.XLog;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A quote (offer) in the user's bill lists, the loaders of those lists and the delete. Type 1 =
 * quotes the buyer received, 3 = enquiries the seller received.
 */
public class OwnerGetQuoteBillBean {

	private String id;
	private String title;
	private String endtime;
	/** The other party. */
	private String username;
	private String area;

	public OwnerGetQuoteBillBean() {
	}

	/**
	 * The loaders build every row through this constructor; the no-argument one leaves all fields
	 * null.
	 */
	public OwnerGetQuoteBillBean(String id, String title, String endtime, String username, String area) {
		this.id = id;
		this.title = title;
		this.endtime = endtime;
		this.username = username;
		this.area = area;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getEndtime() {
		return endtime;
	}

	public String getname() {
		return username;
	}

	public String getArea() {
		return area;
	}

	/**
	 * Page index of the quotes userId received, with OwnerGetQuoteBillFragment's codes: 26 (more
	 * to come), 30 (the last page) or NO_MORE_THAN_TEN (all fit on one page), each with that page;
	 * 29 none; 27 server error; 28 network error text.
	 */
	public void getQuoteBill(Context context, int index, int pageSize, String userId, Handler mHandler) {
		// The codes are literals except NO_MORE_THAN_TEN, and getBills reads them by position, so
		// their order here must match its list.
		getBills(context, index, pageSize, userId, "1", mHandler, new int[] { 26, 30,
				OwnerGetQuoteBillFragment.NO_MORE_THAN_TEN, 29, 27, 28 });
	}

	/**
	 * Page index of the enquiries the logged-in seller received, with OwnerGetEnquiryBillFragment's
	 * codes.
	 */
	public void getEnquiryBillData(Context context, int index, int pageSize, Handler mHandler) {
		// The user id is read from SesSharedReferences here, while getQuoteBill takes it from its
		// caller.
		getBills(context, index, pageSize, SesSharedReferences.getUserId(context), "3", mHandler, new int[] {
				OwnerGetEnquiryBillFragment.GET_DATA_SUC, OwnerGetEnquiryBillFragment.NO_MORE,
				OwnerGetEnquiryBillFragment.NO_MORE_THAN_TEN, OwnerGetEnquiryBillFragment.NO_DATA,
				OwnerGetEnquiryBillFragment.GET_DATA_EXC, OwnerGetEnquiryBillFragment.GET_DATA_FAIL });
	}

	/**
	 * Removes the quote from the buyer's list: DEL_SUC or DEL_FAIL.
	 */
	public void delQuoteBillData(Context context, String id, Handler mHandler) {
		// Type 1 selects the buyer's quote list and 3 the seller's enquiry list, the same values
		// the loaders send as strings.
		delete(context, id, 1, mHandler);
	}

	/**
	 * Removes the enquiry from the seller's received list: DEL_SUC or DEL_FAIL.
	 */
	public void delEnquiryBillData(Context context, String id, Handler mHandler) {
		delete(context, id, 3, mHandler);
	}

	/**
	 * Builds the UTF-8 JSON body shared by the loaders and the deletes; if encoding fails, the
	 * params come back without a body.
	 */
	private static RequestParams params(Object body) {
		RequestParams params = new RequestParams("utf-8");
		try {
			params.setBodyEntity(new StringEntity(GsonUtils.toJson(body), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * what: more to come, last page, all on one page, none, server error, network error.
	 */
	private void getBills(Context context, final int index, final int pageSize, String userId, final String type,
			final Handler mHandler, final int[] what) {
		// The body is an empty UserBean; the user and the list type travel as separate arguments
		// to getInquiry.
		RequestParams params = params(new UserBean());
		params.addQueryStringParameter("index", String.valueOf(index));
		params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
		BusinessClinet.getInquiry(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				XLog.LogOut("getInquiry", responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if (!json.getString("retCode").equals(XConstants.RetCode)) {
						HandlerMessageUtils.sendErrorMsg(mHandler, what[4]);
						return;
					}
					JSONObject result = json.getJSONObject("result");
					int count = result.getInt("count");
					// Any type other than "1" counts as the enquiry list when the count is stored.
					if (type.equals("1")) {
						OwnerGetQuoteBillFragment.count = count;
					} else {
						OwnerGetEnquiryBillFragment.count = count;
					}
					// A count of 0 returns here, before offerlist is read.
					if (count == 0) {
						HandlerMessageUtils.sendNoDataMsg(mHandler, what[3]);
						return;
					}
					JSONArray array = result.getJSONArray("offerlist");
					List<OwnerGetQuoteBillBean> list = new ArrayList<OwnerGetQuoteBillBean>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						list.add(new OwnerGetQuoteBillBean(obj.getString("id"), obj.getString("title"),
								obj.getString("endtime"), obj.getString("username"), obj.getString("area")));
					}
					// The checks run in order. With pageSize 10: count 7 gives what[2] on any
					// index. Count 25, index 3 with 5 rows gives what[1] because fewer than 10
					// rows came back. Count 20, index 2 with 10 rows also gives what[1] because 2
					// × 10 ≥ 20. Count 25, index 2 with 10 rows gives what[0].
					if (count < pageSize) {
						HandlerMessageUtils.sendNoMoreMsg(mHandler, what[2], list);
					} else if (array.length() < pageSize || index * pageSize >= count) {
						HandlerMessageUtils.sendNoMoreMsg(mHandler, what[1], list);
					} else {
						HandlerMessageUtils.sendSucMsg(mHandler, what[0], list);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure reuses the server-error code what[4] and sends no text.
					HandlerMessageUtils.sendErrorMsg(mHandler, what[4]);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Only the network failure passes msg along.
				HandlerMessageUtils.sendErrorMsg(mHandler, what[5], msg);
			}
		}, context, userId, type, params);
	}

	private void delete(Context context, String id, int type, final Handler mHandler) {
		OwnerEnqueryAndQuoteBean body = new OwnerEnqueryAndQuoteBean();
		body.setType(type);
		// ids is an array, but each call sends exactly one id.
		body.setIds(new String[] { id });
		body.setUserid(SesSharedReferences.getUserId(context));
		new HttpClientImpl().post(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// A refused delete arrives through sendSucMsg with DEL_FAIL, whereas parse and
					// network failures send DEL_FAIL through sendErrorMsg.
					boolean ok = new JSONObject(responseInfo.result).getString("retCode").equals(XConstants.RetCode);
					HandlerMessageUtils.sendSucMsg(mHandler, ok ? OwnerGetQuoteBillFragment.DEL_SUC : OwnerGetQuoteBillFragment.DEL_FAIL);
				} catch (JSONException e) {
					e.printStackTrace();
					HandlerMessageUtils.sendErrorMsg(mHandler, OwnerGetQuoteBillFragment.DEL_FAIL);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				HandlerMessageUtils.sendErrorMsg(mHandler, OwnerGetQuoteBillFragment.DEL_FAIL);
			}
		}, context, BusinessClinet.URL_DELETEQUOTE, params(body));
	}
}
