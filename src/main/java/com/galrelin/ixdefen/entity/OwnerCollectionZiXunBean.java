/*
 * Describes one collected news item and loads or cancels news collections through BusinessClinet.
 * getCollectInfoData puts the stored user id, the page index and page_size into a UserBean, which
 * params sends as a UTF-8 JSON body. The reply is parsed by hand into new instances, and those are
 * posted to the handler after the static OwnerCollectionFourFragment.count is set.
 * cancelInfoCollect uses the same SaveZiXunInformation call as saveInfoState in
 * HomeInformationListBean, but with optType fixed, and it answers only with a success or failure
 * code.
 */
package com.galrelin.ixdefen.entity;

import android.content.Context;
import android.os.Handler;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.fragment.OwnerCollectionFourFragment;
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
 * A news item the user has collected, the loader of that list and its cancel. The codes are
 * OwnerCollectionFourFragment's.
 */
public class OwnerCollectionZiXunBean {

	/**
	 * getCollectInfoData copies each field from the reply key of the same name.
	 */
	private String id;
	private String title;
	private String description;
	private String titleImg;
	private String wapUrl;
	/** Milliseconds, as text. */
	private String collectDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTitleImg() {
		return titleImg;
	}

	public void setTitleImg(String titleImg) {
		this.titleImg = titleImg;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}

	public String getCollectDate() {
		return collectDate;
	}

	public void setCollectDate(String collectDate) {
		this.collectDate = collectDate;
	}

	/**
	 * Serializes body into a UTF-8 JSON entity. Every Java runtime must support UTF-8, so the
	 * catch is not expected to run.
	 */
	private static RequestParams params(UserBean body) {
		RequestParams params = new RequestParams("utf-8");
		try {
			params.setBodyEntity(new StringEntity(GsonUtils.toJson(body), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Page index of the logged-in user's collected news: GET_INFO_SUC (more to come), NO_MORE
	 * (the last page) or NO_MORE_THAN_TEN (all fit on one page), each with that page; NO_DATA;
	 * GET_INFO_EXC (server error); GET_INFO_FAIL with the network error text.
	 */
	public void getCollectInfoData(Context context, final int index, final Handler mHandler) {
		UserBean body = new UserBean();
		body.setUserId(SesSharedReferences.getUserId(context));
		// Unlike the product list, paging travels inside the JSON body as text fields.
		body.setCurrentPage(String.valueOf(index));
		body.setPageCount(String.valueOf(XConstants.page_size));
		BusinessClinet.getZiXunInformation(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				XLog.LogOut("getZiXunInformation", responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// Any retCode other than XConstants.RetCode counts as a server error and is
					// sent without text.
					if (!json.getString("retCode").equals(XConstants.RetCode)) {
						HandlerMessageUtils.sendErrorMsg(mHandler, OwnerCollectionFourFragment.GET_INFO_EXC);
						return;
					}
					JSONObject result = json.getJSONObject("result");
					int count = result.getInt("count");
					// Set before NO_DATA or any page is posted, so the fragment reads this reply's
					// total.
					OwnerCollectionFourFragment.count = count;
					if (count == 0) {
						HandlerMessageUtils.sendNoDataMsg(mHandler, OwnerCollectionFourFragment.NO_DATA);
						return;
					}
					// The array key is list here. A missing field in any entry throws and turns
					// the whole page into GET_INFO_EXC.
					JSONArray array = result.getJSONArray("list");
					List<OwnerCollectionZiXunBean> list = new ArrayList<OwnerCollectionZiXunBean>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						OwnerCollectionZiXunBean item = new OwnerCollectionZiXunBean();
						item.setId(obj.getString("id"));
						item.setTitle(obj.getString("title"));
						item.setDescription(obj.getString("description"));
						item.setTitleImg(obj.getString("titleImg"));
						item.setWapUrl(obj.getString("wapUrl"));
						item.setCollectDate(obj.getString("collectDate"));
						list.add(item);
					}
					// Say page_size is 10: a total of 3 gives NO_MORE_THAN_TEN. A total of 30
					// leaves Utils.isLastPage to pick NO_MORE or GET_INFO_SUC from index, this
					// page's length and the total.
					if (count < XConstants.page_size) {
						HandlerMessageUtils.sendNoMoreMsg(mHandler, OwnerCollectionFourFragment.NO_MORE_THAN_TEN, list);
					} else if (Utils.isLastPage(index, array.length(), count)) {
						HandlerMessageUtils.sendNoMoreMsg(mHandler, OwnerCollectionFourFragment.NO_MORE, list);
					} else {
						HandlerMessageUtils.sendSucMsg(mHandler, OwnerCollectionFourFragment.GET_INFO_SUC, list);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					HandlerMessageUtils.sendErrorMsg(mHandler, OwnerCollectionFourFragment.GET_INFO_EXC);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				HandlerMessageUtils.sendErrorMsg(mHandler, OwnerCollectionFourFragment.GET_INFO_FAIL, msg);
			}
		}, context, params(body));
	}

	/**
	 * Cancels the collection of news item id: CANCEL_COLLECT_SUC or CANCEL_COLLECT_FAIL.
	 */
	public void cancelInfoCollect(Context context, String userId, String id, final Handler mHandler) {
		UserBean body = new UserBean();
		body.setUserId(userId);
		body.setContentId(id);
		// optType is the current state; 1 (collected) cancels.
		body.setOptType("1");
		BusinessClinet.SaveZiXunInformation(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// A reply that is not JSON or has no retCode ends as CANCEL_COLLECT_FAIL
					// through sendErrorMsg. A retCode mismatch sends the same code through
					// sendSucMsg.
					boolean ok = new JSONObject(responseInfo.result).getString("retCode").equals(XConstants.RetCode);
					HandlerMessageUtils.sendSucMsg(mHandler, ok ? OwnerCollectionFourFragment.CANCEL_COLLECT_SUC
							: OwnerCollectionFourFragment.CANCEL_COLLECT_FAIL);
				} catch (JSONException e) {
					e.printStackTrace();
					HandlerMessageUtils.sendErrorMsg(mHandler, OwnerCollectionFourFragment.CANCEL_COLLECT_FAIL);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The network text msg is dropped, so only the failure code is posted.
				HandlerMessageUtils.sendErrorMsg(mHandler, OwnerCollectionFourFragment.CANCEL_COLLECT_FAIL);
			}
		}, context, params(body));
	}
}
