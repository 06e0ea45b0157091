/*
 * Builds the JSON body of a purchase request and posts it to the server. Gson turns the bean
 * passed as body into the request text, so the field names here are the JSON keys the server
 * reads. addSeekBuy sends it through BusinessClinet and turns the reply into either a Handler
 * message for AddActivity or a toast. The setters only fill fields and check nothing.
 */
package com.galrelin.ixdefen.entity.inquiry;

import android.content.Context;
import android.os.Handler;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.AddActivity;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.HandlerMessageUtils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request body of a purchase request (enquiry): the buyer, the terms and the products; for an
 * enquiry to one seller also the seller, the shop and the product. A field left null is not sent.
 */
public class AddInquiryBean {

	private String userid;
	private String username;
	private String usercompanyid;
	private String firmname;
	private String title;
	private String linkname;
	private String phone;
	/**
	 * Kept as text; the int overload of setSex stores its decimal form, so setSex(1) and
	 * setSex("1") give the same JSON.
	 */
	private String sex;
	private String email;
	private String endtime;
	private String isopen;
	private String istax;
	private String areaid;
	private String area;
	private String remarks;
	private String url;
	private String productid;
	private String companyid;
	private String companyname;
	private String companyusername;
	private String companyphone;
	private String sellerid;
	/**
	 * Each entry is serialized as a nested object inside the productlist array.
	 */
	private List<Productlist> productlist;

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUsercompanyid(String usercompanyid) {
		this.usercompanyid = usercompanyid;
	}

	public void setFirmname(String firmname) {
		this.firmname = firmname;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLinkname(String linkname) {
		this.linkname = linkname;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setIsopen(String isopen) {
		this.isopen = isopen;
	}

	public void setIstax(String istax) {
		this.istax = istax;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public void setCompanyusername(String companyusername) {
		this.companyusername = companyusername;
	}

	public void setCompanyphone(String companyphone) {
		this.companyphone = companyphone;
	}

	public void setSellerid(String sellerid) {
		this.sellerid = sellerid;
	}

	public void setProductlist(List<Productlist> productlist) {
		this.productlist = productlist;
	}

	/**
	 * Overload for callers holding the sex as an int; for example 0 is stored as "0".
	 */
	public void setSex(int sex) {
		this.sex = String.valueOf(sex);
	}

	/**
	 * Publishes the purchase request. 3 = published; a failure is shown as a toast.
	 */
	public void addSeekBuy(final Context context, AddInquiryBean body, final Handler mHandler) {
		// The argument body is serialized, not this instance, so the receiver can be any
		// AddInquiryBean; the text is sent as UTF-8.
		RequestParams params = new RequestParams("utf-8");
		try {
			params.setBodyEntity(new StringEntity(GsonUtils.toJson(body), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BusinessClinet.addSeekBuy(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				XLog.LogOut("addSeekBuy", responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// Success means retCode equals XConstants.RetCode; getString throws
					// JSONException when retCode is missing, which lands in the catch below.
					if (json.getString("retCode").equals(XConstants.RetCode)) {
						// AddActivity.MSG_ADD_CODE is the what of the success message; no data
						// goes with it.
						HandlerMessageUtils.sendSucMsg(mHandler, AddActivity.MSG_ADD_CODE);
					} else {
						// Any other retCode shows the server's message field, or an empty text
						// when the reply has none, since optString defaults to "".
						XToast.showToast(context, json.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that is not JSON, or lacks retCode, shows a fixed toast and sends
					// nothing to the Handler.
					XToast.showToast(context, "数据异常");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A transport failure also only shows a fixed toast; error and msg are not used.
				XToast.showToast(context, "请连接您的网络");
			}
		}, context, params);
	}
}
