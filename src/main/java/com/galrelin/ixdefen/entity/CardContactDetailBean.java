/*
 * Sends contact requests to the server and posts each outcome to a Handler as one of
 * CardAllContactActivity's result codes. Each call builds a fresh instance of this class as the
 * request body, turns it into UTF-8 JSON in params and passes it to the matching BusinessClinet
 * call. The callbacks compare retCode with XConstants.RetCode before reporting.
 */
package com.galrelin.ixdefen.entity;

import android.content.Context;
import android.os.Handler;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.CardAllContactActivity;
import com.galrelin.ixdefen.entity.db.CardInfo;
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
 * The user's contacts kept on the server (the body that saves them), their upload and their
 * download. The codes are CardAllContactActivity's.
 */
public class CardContactDetailBean {

	/**
	 * These fields are serialised by GsonUtils, so they form the JSON that is sent.
	 */
	private String userId;
	private int otptype;
	private List<CardInfo> list;

	private static RequestParams params(CardContactDetailBean body) {
		RequestParams params = new RequestParams("utf-8");
		try {
			// On UnsupportedEncodingException the trace is printed and the params go out without a
			// body.
			params.setBodyEntity(new StringEntity(GsonUtils.toJson(body), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Replaces the user's contacts on the server with list. RESULT_SUC_CODE = saved,
	 * RESULT_EXC_CODE = refused, RESULT_FAIL_CODE with the network error text.
	 */
	public void saveContant(Context context, String userId, int otptype, List<CardInfo> list, final Handler mHandler) {
		// A new body is built, so the instance this is called on is neither read nor changed.
		CardContactDetailBean body = new CardContactDetailBean();
		body.userId = userId;
		body.otptype = otptype;
		body.list = list;
		BusinessClinet.setContactDetailSave(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				XLog.LogOut("setContactDetailSave", responseInfo.result);
				try {
					// A reply without retCode throws and ends in the catch below. A retCode other
					// than 000000 still goes through sendSucMsg, but with RESULT_EXC_CODE.
					boolean ok = new JSONObject(responseInfo.result).getString("retCode").equals(XConstants.RetCode);
					HandlerMessageUtils.sendSucMsg(mHandler, ok ? CardAllContactActivity.RESULT_SUC_CODE
							: CardAllContactActivity.RESULT_EXC_CODE);
				} catch (JSONException e) {
					e.printStackTrace();
					// An unreadable reply is reported as RESULT_EXC_CODE with no text.
					HandlerMessageUtils.sendErrorMsg(mHandler, CardAllContactActivity.RESULT_EXC_CODE);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				HandlerMessageUtils.sendErrorMsg(mHandler, CardAllContactActivity.RESULT_FAIL_CODE, msg);
			}
		}, context, params(body));
	}

	/**
	 * Downloads the logged-in user's contacts. The contact screen passes only itself, so the
	 * answer goes to its mHandler: RESULT_GET_DATA_SUC with the List of CardInfo, or
	 * RESULT_FAIL_CODE with a message.
	 */
	public void getContantData(CardAllContactActivity activity) {
		final Handler mHandler = activity.mHandler;
		CardContactDetailBean body = new CardContactDetailBean();
		// Only userId is set; otptype stays 0 and list stays null.
		body.userId = SesSharedReferences.getUserId(activity);
		BusinessClinet.getContactDetail(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				XLog.LogOut("getContactDetail", responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					if (!json.getString("retCode").equals(XConstants.RetCode)) {
						// optString gives an empty text when the reply has no message.
						HandlerMessageUtils.sendErrorMsg(mHandler, CardAllContactActivity.RESULT_FAIL_CODE, json.optString("message"));
						return;
					}
					// Success needs result.list: a missing key throws and is reported as 数据异常,
					// while an empty array gives an empty list.
					JSONArray array = json.getJSONObject("result").getJSONArray("list");
					List<CardInfo> cards = new ArrayList<CardInfo>();
					for (int i = 0; i < array.length(); i++) {
						// Each element is turned back into a string and parsed by Gson into a
						// CardInfo.
						cards.add(GsonUtils.fromJson(array.getJSONObject(i).toString(), CardInfo.class));
					}
					HandlerMessageUtils.sendSucMsg(mHandler, CardAllContactActivity.RESULT_GET_DATA_SUC, cards);
				} catch (JSONException e) {
					e.printStackTrace();
					HandlerMessageUtils.sendErrorMsg(mHandler, CardAllContactActivity.RESULT_FAIL_CODE, "数据异常");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				HandlerMessageUtils.sendErrorMsg(mHandler, CardAllContactActivity.RESULT_FAIL_CODE, msg);
			}
		}, activity, params(body));
	}
}
