/*
 * Holds one company row of the shop search and runs that search for two screens through one
 * private method. search sends index and pageSize as query parameters, and the keyword plus an
 * optional area as a JSON UserBean body, to BusinessClinet.getCompanyListSearch. The reply's count
 * is written to the static CompanyRealShoperListActivity.count before any rows are built. Each
 * entry of result.companys becomes a new instance. Whether listOwner is null decides if the page
 * goes out as the message payload or through that activity's field.
 */
package com.galrelin.ixdefen.entity;

import android.content.Context;
import android.os.Handler;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.CompanyRealShoperListActivity;
import com.galrelin.ixdefen.activity.CompanySearchListActivity;
import com.galrelin.ixdefen.entity.user.UserBean;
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
import org.json.JSONObject;

/**
 * A company in the shop search, and the search itself. Answers 1 = a page with more to come,
 * 4 = the last page, 5 = nothing found, 2 = server message, 3 = network error text.
 */
public class SearchCompanyListBean {

	private String companyid;
	private String mTitle;
	private String mContent;
	private String mAddress;
	/** Business model: 1..3. */
	private int mImState;
	private int isauth;

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public String getmAddress() {
		return mAddress;
	}

	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
	}

	public int getmImState() {
		return mImState;
	}

	public void setmImState(int mImState) {
		this.mImState = mImState;
	}

	public int getIsauth() {
		return isauth;
	}

	public void setIsauth(int isauth) {
		this.isauth = isauth;
	}

	/**
	 * Page index of the companies matching keyword, in the area areaID (0 = any). The lists
	 * carry that page; the total goes to CompanyRealShoperListActivity.count.
	 */
	public void getCompanySearchdata(Context context, int index, int areaID, String keyword, Handler mHandler) {
		// A null listOwner makes search send the page as the message payload, with the last-page
		// code when Utils says so.
		search(context, index, areaID, keyword, mHandler, null);
	}

	/**
	 * The same search for CompanySearchListActivity, which passes only itself: the page goes into
	 * its mCompanyDataList and 1 (no payload, last page or not) to its mHandler; the other answers
	 * as above. state is the screen's load state and does not change the request.
	 */
	public void getCompanyData(CompanySearchListActivity activity, int index, String keyword, int state) {
		// Area 0 sends no areaid, and the activity serves as both the Context and the listOwner.
		search(activity, index, 0, keyword, activity.mHandler, activity);
	}

	/**
	 * index is final because the callback reads it after the reply arrives, to judge the last
	 * page.
	 */
	private void search(Context context, final int index, int areaID, String keyword, final Handler mHandler, final CompanySearchListActivity listOwner) {
		RequestParams params = new RequestParams("utf-8");
		params.addQueryStringParameter("index", String.valueOf(index));
		params.addQueryStringParameter("pageSize", String.valueOf(XConstants.page_size));
		UserBean body = new UserBean();
		body.setKeyword(keyword);
		// Area 0 means no filter, so areaid stays unset on the body instead of being sent as "0".
		if (areaID != 0) {
			body.setAreaid(String.valueOf(areaID));
		}
		try {
			params.setBodyEntity(new StringEntity(GsonUtils.toJson(body), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BusinessClinet.getCompanyListSearch(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				XLog.LogOut("getCompanyListSearch", responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if (!json.getString("retCode").equals(XConstants.RetCode)) {
						// Both callers get CompanyRealShoperListActivity's codes for a refusal or
						// an empty result, including CompanySearchListActivity's Handler.
						HandlerMessageUtils.sendErrorMsg(mHandler, CompanyRealShoperListActivity.GET_DATA_EXC, json.optString("message"));
						return;
					}
					JSONObject result = json.getJSONObject("result");
					int count = result.getInt("count");
					// The static count is set for either caller, including when it is 0.
					CompanyRealShoperListActivity.count = count;
					// An empty result returns here, so companys is never read when count is 0.
					if (count == 0) {
						HandlerMessageUtils.sendNoDataMsg(mHandler, CompanyRealShoperListActivity.NO_DATA);
						return;
					}
					JSONArray array = result.getJSONArray("companys");
					List<SearchCompanyListBean> list = new ArrayList<SearchCompanyListBean>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						SearchCompanyListBean item = new SearchCompanyListBean();
						// getString throws when companyid, companyname, mainbusiness or area is
						// missing, and the catch below then reports the whole page as bad data,
						// not just that row.
						item.setCompanyid(obj.getString("companyid"));
						item.setmTitle(obj.getString("companyname"));
						item.setmContent(obj.getString("mainbusiness"));
						item.setmAddress(obj.getString("area"));
						// optInt turns a missing or non-numeric businessmodelid or isauth into 0.
						item.setmImState(obj.optInt("businessmodelid"));
						item.setIsauth(obj.optInt("isauth"));
						list.add(item);
					}
					// The last-page flag comes from the index, this page's row count and the
					// total. It is computed for both callers, but only the payload path uses it.
					boolean last = Utils.isLastPage(index, array.length(), count);
					if (listOwner != null) {
						// The list is stored on the activity before the message is sent, so it is
						// already in place when the Handler runs.
						listOwner.mCompanyDataList = list;
						HandlerMessageUtils.sendSucMsg(mHandler, CompanySearchListActivity.GET_DATA_SUC);
					} else {
						HandlerMessageUtils.sendSucMsg(mHandler, last ? CompanyRealShoperListActivity.NO_MORE : CompanyRealShoperListActivity.GET_DATA_SUC, list);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, whether from a malformed reply or an unexpected type, ends as
					// GET_DATA_EXC with a fixed text instead of the server's message.
					HandlerMessageUtils.sendErrorMsg(mHandler, CompanyRealShoperListActivity.GET_DATA_EXC, "数据异常");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure passes the library's msg along under GET_DATA_FAIL.
				HandlerMessageUtils.sendErrorMsg(mHandler, CompanyRealShoperListActivity.GET_DATA_FAIL, msg);
			}
		}, context, params);
	}
}
