/*
 * Holds one product line of an enquiry, serialized by Gson into the productlist array of an
 * AddInquiryBean, and posts a whole enquiry to a single seller. add sends the given body through
 * BusinessClinet and reports the outcome to the caller's Handler by message code only, with no
 * toasts.
 */
package com.galrelin.ixdefen.entity.inquiry;

import android.content.Context;
import android.os.Handler;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.HandlerMessageUtils;
import com.galrelin.ixdefen.utils.XLog;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product line of an enquiry, and the sending of an enquiry to one seller.
 */
public class Productlist {

	/**
	 * The field names are the JSON keys sent; num is text, so the quantity goes out as a string.
	 */
	private String productname;
	private String productclassify;
	private String num;
	private String unit;
	private String detailed;
	private String url;

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public void setProductclassify(String productclassify) {
		this.productclassify = productclassify;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setDetailed(String detailed) {
		this.detailed = detailed;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Sends the enquiry to the product's seller. 26 = sent, 27 = failure (each with the server's
	 * message), 28 = network error text.
	 */
	public void add(Context context, AddInquiryBean body, final Handler mHandler) {
		RequestParams params = new RequestParams("utf-8");
		try {
			params.setBodyEntity(new StringEntity(GsonUtils.toJson(body), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BusinessClinet.addSeekProduct(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				XLog.LogOut("addSeekProduct", responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// A reply without retCode throws here and ends in the catch, which sends 27
					// just like a server refusal.
					boolean ok = json.getString("retCode").equals(XConstants.RetCode);
					// Both outcomes go through sendSucMsg; only the what, 26 or 27, tells them
					// apart, and the server message goes along either way.
					HandlerMessageUtils.sendSucMsg(mHandler, ok ? 26 : 27, json.optString("message"));
				} catch (JSONException e) {
					e.printStackTrace();
					HandlerMessageUtils.sendErrorMsg(mHandler, 27, "数据异常");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The network layer's msg is passed to the Handler unchanged.
				HandlerMessageUtils.sendErrorMsg(mHandler, 28, msg);
			}
		}, context, params);
	}
}
