/*
 * Holds the product query and collect fields as plain strings that are turned into a JSON request
 * body, and sends the collect or cancel request. saveProduct builds its own fresh instance instead
 * of using this one, so fields already set on the caller's instance are not part of that request.
 * The body is written through GsonUtils as UTF-8 and posted through BusinessClinet.setProductSave,
 * whose callback answers on the caller's Handler by message code.
 */
package com.galrelin.ixdefen.entity;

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
 * Request body of the product queries (list, search, shop products, recommendations) and of the
 * product collect request. A field left null is not sent.
 */
public class ProductListingListToJsonBean {

	/**
	 * Every field is a String, so numeric values such as prices and area ids are held as text.
	 */
	private String productclassify;
	private String productclassifynamepath;
	private String companycode;
	private String productcode;
	private String productname;
	private String userid;
	private String orderby;
	private String flag;
	private String keyword;
	private String minprice;
	private String maxprice;
	private String startprice;
	private String endprice;
	private String areaid;
	private String sum;
	private String type;
	private String optype;
	private String startdate;
	private String enddate;

	public void setProductclassify(String productclassify) {
		this.productclassify = productclassify;
	}

	public void setProductclassifynamepath(String productclassifynamepath) {
		this.productclassifynamepath = productclassifynamepath;
	}

	public void setCompanycode(String companycode) {
		this.companycode = companycode;
	}

	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setOrderby(String orderby) {
		this.orderby = orderby;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setMinprice(String minprice) {
		this.minprice = minprice;
	}

	public void setMaxprice(String maxprice) {
		this.maxprice = maxprice;
	}

	public void setStartprice(String startprice) {
		this.startprice = startprice;
	}

	public void setEndprice(String endprice) {
		this.endprice = endprice;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setOptype(String optype) {
		this.optype = optype;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	/**
	 * Collects the product when collproduct is 0, else cancels it. 1 = done, 5 = server message,
	 * 2 = network error.
	 */
	public void saveProduct(Context context, String userId, int collproduct, String productCode, final Handler mHandler) {
		// A separate body carries only userid, productcode and optype, so query fields set on this
		// instance never reach the collect request.
		ProductListingListToJsonBean body = new ProductListingListToJsonBean();
		body.userid = userId;
		body.productcode = productCode;
		// Only collproduct 0 sends "0"; any other value sends "1". For example, collproduct 2
		// cancels, just as 1 does.
		body.optype = collproduct == 0 ? "0" : "1";
		RequestParams params = new RequestParams("utf-8");
		try {
			params.setBodyEntity(new StringEntity(GsonUtils.toJson(body), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			// If the UTF-8 entity cannot be built, the trace is printed and the request below is
			// still sent, without the body set here.
			e.printStackTrace();
		}
		BusinessClinet.setProductSave(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				XLog.LogOut("setProductSave", responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// A missing retCode makes getString throw JSONException, which ends as code 2,
					// the same code as a network failure.
					if (json.getString("retCode").equals(XConstants.RetCode)) {
						HandlerMessageUtils.sendSucMsg(mHandler, 1);
					} else {
						// optString gives an empty string when the server sends no message, so
						// code 5 always carries a string.
						HandlerMessageUtils.sendErrorMsg(mHandler, 5, json.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					HandlerMessageUtils.sendErrorMsg(mHandler, 2);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// The HttpException and its text are dropped, so the Handler only learns that the
				// request failed.
				HandlerMessageUtils.sendErrorMsg(mHandler, 2);
			}
		}, context, params);
	}
}
