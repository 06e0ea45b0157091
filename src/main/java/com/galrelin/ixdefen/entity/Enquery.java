/*
 * Request helper that fetches one contact card's details by id. getEnqueryInfo wraps the numeric
 * id as a string cardId in a new Enquery and posts it as JSON to URL_CONTACT_CARD_LIST_DETAIL. It
 * forwards the raw result JSONObject to a Handler under FriendCircleDetailView's GET_DATA_SUC
 * code, or sends GET_DATA_FAIL with the error text when the request fails.
 */
package com.galrelin.ixdefen.entity;

import android.content.Context;
import android.os.Handler;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.http.HttpClientImpl;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.HandlerMessageUtils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.views.FriendCircleDetailView;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class Enquery {
	
	private String cardId;

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	@Override
	public String toString() {
		return "Enquery [cardId=" + cardId + "]";
	}
	
	
	public void getEnqueryInfo(final Context context,
			int id, final Handler mHandler) {
		RequestParams params = new RequestParams("utf-8");
		
		Enquery bean = new Enquery();
		// The int becomes a string, so id 42 is sent as cardId "42".
		bean.setCardId(id+"");
		String gson = GsonUtils.toJson(bean);
		try {
			HttpEntity entity = new StringEntity(gson, "utf-8");
			params.setBodyEntity(entity);
			HttpClientImpl clientImpl = new HttpClientImpl();
			clientImpl.post(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					JSONObject json;
					XLog.LogOut("getContactCardDetail", responseInfo.result.toString());
					try {
						json = new JSONObject(responseInfo.result.toString());
						String RetCode = json.getString("retCode");
						// Only a matching retCode sends a message. Any other retCode leaves the
						// handler without one, and a missing result object throws into the catch
						// below.
						if(RetCode.equals(XConstants.RetCode)){
							// The handler gets the unparsed result object and must read its fields
							// itself.
							HandlerMessageUtils.sendSucMsg(mHandler, FriendCircleDetailView.GET_DATA_SUC,json.getJSONObject("result"));
						}
							

					} catch (JSONException e) {
						// Malformed JSON is only printed; no message reaches the handler.
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					HandlerMessageUtils.sendErrorMsg(mHandler, FriendCircleDetailView.GET_DATA_FAIL,msg);
				}
			}, context, BusinessClinet.URL_CONTACT_CARD_LIST_DETAIL,
					params);

		} catch (UnsupportedEncodingException e) {
			// If encoding fails, the request is never sent and no message reaches the handler.
			e.printStackTrace();
		}

	}
	
	
}
