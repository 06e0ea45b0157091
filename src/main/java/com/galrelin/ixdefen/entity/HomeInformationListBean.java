/*
 * Represents one news entry as Gson reads it from the list reply, and carries three request
 * methods that talk to BusinessClinet. Each method builds or receives RequestParams and hands
 * BusinessClinet an anonymous RequestCallBack. That callback turns the JSON reply into a what code
 * and posts it to the caller's Handler through HandlerMessageUtils. Request bodies are UTF-8 JSON
 * made by the shared params helper from a UserBean, while the list loader takes its params
 * ready-made from the caller. The list loader also sets the static
 * HomeInformationListFragment.count before posting, so the fragment sees the new total when it
 * handles the message.
 */
package com.galrelin.ixdefen.entity;

import android.content.Context;
import android.os.Handler;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.HomeInformationDetailActivity;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.fragment.HomeInformationListFragment;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.HandlerMessageUtils;
import com.galrelin.ixdefen.utils.XLog;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A news item (opened in a WebView at wapUrl), the news list loader and the news collect state.
 */
public class HomeInformationListBean implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after the class changes; changing it makes
	 * older serialized forms fail to load.
	 */
	private static final long serialVersionUID = -3920478262371508853L;

	/**
	 * Filled from each entry of the reply's result list when getNewsListData parses it into
	 * HomeInformationDataBean.
	 */
	private int id;
	private String title;
	private String description;
	private String titleImg;
	private String wapUrl;
	private int channelId;
	private String releaseDate;
	private String sourse;

	public int getId() {
		return id;
	}

	public void setId(int id) {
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

	public int getChannelId() {
		return channelId;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public String getSourse() {
		return sourse;
	}

	/**
	 * Turns body into JSON with GsonUtils and sends it as a UTF-8 string entity. Every Java
	 * runtime must support UTF-8, so the catch is not expected to run; if it did, the params would
	 * go out with no body.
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
	 * Loads a page of news; params holds the channel and page. 26 = a first or refreshed page, or
	 * a further page with more to come, 30 = the last further page, 27 = no news, 29 = server
	 * error, 28 = network error text. The total goes to HomeInformationListFragment.count.
	 * refresh and isFirst are the list's state and do not change the request.
	 */
	public void getNewsListData(Context context, Boolean refresh, boolean isFirst, RequestParams params, final Handler mHandler) {
		BusinessClinet.getHomeInformationData(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				XLog.LogOut("getHomeInformationData", responseInfo.result);
				// Stays null if parsing throws, so a null, malformed or empty reply falls into the
				// code 29 branch below instead of escaping the callback.
				HomeInformationDataBean data = null;
				try {
					data = GsonUtils.fromJson(responseInfo.result.trim(), HomeInformationDataBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A reply is usable only if it parsed, its retCode matches XConstants.RetCode and
				// it has a result; every other case is reported as 29 with no text.
				if (data == null || !XConstants.RetCode.equals(data.getRetCode()) || data.getResult() == null) {
					HandlerMessageUtils.sendErrorMsg(mHandler, 29);
					return;
				}
				int count = data.getResult().getCount();
				// Written before any message is posted, including in the 27 case, so the handler
				// reads the total of this reply.
				HomeInformationListFragment.count = count;
				List<HomeInformationListBean> list = data.getResult().getList();
				// A null list is treated like a zero total. An empty list with a non-zero count is
				// not caught here and goes out as 26 or 30.
				if (count == 0 || list == null) {
					HandlerMessageUtils.sendNoDataMsg(mHandler, 27);
				} else if (!refresh && !isFirst && list.size() < XConstants.page_size) {
					HandlerMessageUtils.sendNoMoreMsg(mHandler, 30, list);
				} else {
					HandlerMessageUtils.sendSucMsg(mHandler, 26, list);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// msg is the network layer's error text, passed on as the message payload.
				HandlerMessageUtils.sendErrorMsg(mHandler, 28, msg);
			}
		}, context, params);
	}

	/**
	 * Whether the user has collected the news item: 1 (GET_DATA_SUC) with Integer 1 or 0.
	 */
	public void getInfoSaveState(Context context, String userId, String id, final Handler mHandler) {
		UserBean body = new UserBean();
		body.setUserId(userId);
		body.setContentId(id);
		BusinessClinet.getZixunState(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if (json.getString("retCode").equals(XConstants.RetCode)) {
						// collectStatus is read as an int from the result object and boxed as the
						// message payload.
						int state = json.getJSONObject("result").getInt("collectStatus");
						HandlerMessageUtils.sendSucMsg(mHandler, HomeInformationDetailActivity.GET_DATA_SUC, Integer.valueOf(state));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		}, context, params(body));
	}

	/**
	 * Collects the news item when saveState is 0, else cancels it. The detail screen passes only
	 * itself, so the answer goes to its mHandler: SAVE_SUC, or SAVE_FAIL with a message.
	 */
	public void saveInfoState(HomeInformationDetailActivity activity, String userId, String id, int saveState) {
		// The handler is read from the activity once, at call time, and both callbacks post to
		// that instance.
		final Handler mHandler = activity.mHandler;
		UserBean body = new UserBean();
		body.setUserId(userId);
		body.setContentId(id);
		// optType carries saveState unchanged as text, so the server chooses between collect and
		// cancel from it.
		body.setOptType(String.valueOf(saveState));
		BusinessClinet.SaveZiXunInformation(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if (json.getString("retCode").equals(XConstants.RetCode)) {
						HandlerMessageUtils.sendSucMsg(mHandler, HomeInformationDetailActivity.SAVE_SUC);
					} else {
						// optString gives an empty string when the reply has no message, so
						// SAVE_FAIL still carries text here.
						HandlerMessageUtils.sendErrorMsg(mHandler, HomeInformationDetailActivity.SAVE_FAIL, json.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that is not valid JSON, or that has no retCode, also ends as
					// SAVE_FAIL, with a fixed message.
					HandlerMessageUtils.sendErrorMsg(mHandler, HomeInformationDetailActivity.SAVE_FAIL, "数据异常");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				HandlerMessageUtils.sendErrorMsg(mHandler, HomeInformationDetailActivity.SAVE_FAIL, msg);
			}
		}, activity, params(body));
	}
}
