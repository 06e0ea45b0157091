/*
 * Fetches a signing key from the server, stores it in the static XConstants.singkey, and reports
 * through the caller's Handler. The request body is a fixed string of app id and key, run through
 * Utils.Md5Encode and posted as a UTF-8 entity. The JSON response's retCode must equal
 * XConstants.RetCode before result.signKey is read. Success passes 1 to sendSucMsg; a retCode
 * mismatch, a JSON error or a request failure each pass 2 to sendErrorMsg.
 */
package com.galrelin.ixdefen.interfaces;

import android.content.Context;
import android.os.Handler;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.http.HttpClientImpl;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.utils.HandlerMessageUtils;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:程序签名
 */
public class GetAppSignKey {
	
	/**
	 * 获取Android program sign key
	 */
	public static void getSignKey(Context context,final Handler handler){
		RequestParams rp = new RequestParams("utf-8");
		String param = "appId:" + "YOUR_APP_ID" + "appKey:" + "YOUR_APP_KEY";
		param = Utils.Md5Encode(param);
		
		StringEntity se;
		try {
			se = new StringEntity(param, "utf-8");
			rp.setBodyEntity(se);
			new HttpClientImpl().post(new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					/** parse data **/
					try {
						// responseInfo.result is the raw body; a missing field or malformed JSON
						// throws JSONException and lands in the catch below.
						JSONObject response = new JSONObject(responseInfo.result.toString());
						String RetCode = response.getString("retCode");
						if (RetCode.equals(XConstants.RetCode)) {
							JSONObject result = response.getJSONObject("result");
							String key = result.getString("signKey");
							
							if (key !=null) {
								// Set before the success message is sent, so the handler can read
								// the key when the message arrives.
								XConstants.singkey = key;
								HandlerMessageUtils.sendSucMsg(handler, 1);
							}
						}else {
							HandlerMessageUtils.sendErrorMsg(handler, 2);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						HandlerMessageUtils.sendErrorMsg(handler, 2);
					}
					
					// the response carries the sign key, so it is not logged
					XLog.LogOut("value", "sign key response received");
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					HandlerMessageUtils.sendErrorMsg(handler, 2);
				}
			}, context, BusinessClinet.URL_APP_SIGNED,rp);
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		
	}
}
