/*
 * Serves as both the card's data and the JSON body that saves it. modifyWeCard serializes the body
 * passed to it, not this instance, through GsonUtils as UTF-8 and posts it with
 * BusinessClinet.modifyWecard. The callback turns the reply into OwnerWeCardEditActivity's
 * MODIFY_SUC or MODIFY_FAIL on the caller's Handler. Every field is a String, so an unset field
 * stays null.
 */
package com.galrelin.ixdefen.entity;

import android.content.Context;
import android.os.Handler;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.OwnerWeCardEditActivity;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.HandlerMessageUtils;
import com.galrelin.ixdefen.utils.XLog;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's business card (also the body that saves it), and the save.
 */
public class WeCardEdityBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps already serialized cards readable while the fields stay
	 * compatible, instead of relying on a computed id that changes with the class.
	 */
	private static final long serialVersionUID = -7716180443213386405L;

	/**
	 * userId, proviceId, cityId and districtId have setters only: they go out in the saved body
	 * but cannot be read back through this class.
	 */
	private String userId;
	private String name;
	private String companyName;
	private String department;
	private String position;
	private String mobilePhone;
	private String telephone;
	private String fax;
	private String email;
	private String qq;
	private String wechat;
	private String weibo;
	private String siteUrl;
	private String supply;
	private String logo;
	private String companyAdderss;
	private String province;
	private String city;
	private String district;
	private String proviceId;
	private String cityId;
	private String districtId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getWechat() {
		return wechat;
	}

	public void setWechat(String wechat) {
		this.wechat = wechat;
	}

	public String getWeibo() {
		return weibo;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public String getSiteUrl() {
		return siteUrl;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public String getSupply() {
		return supply;
	}

	public void setSupply(String supply) {
		this.supply = supply;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getCompanyAdderss() {
		return companyAdderss;
	}

	public void setCompanyAdderss(String companyAdderss) {
		this.companyAdderss = companyAdderss;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setProviceId(String proviceId) {
		this.proviceId = proviceId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	/**
	 * Saves the card. 1 (MODIFY_SUC) = saved, 2 (MODIFY_FAIL) with the message or error text.
	 */
	public void modifyWeCard(Context context, WeCardEdityBean body, final Handler mHandler) {
		RequestParams params = new RequestParams("utf-8");
		try {
			// The body argument, not this instance, is serialized, so the result does not depend
			// on which instance the method is called on.
			params.setBodyEntity(new StringEntity(GsonUtils.toJson(body), "utf-8"));
		} catch (UnsupportedEncodingException e) {
			// If encoding fails, the trace is printed and the request is still sent, without the
			// card body set here.
			e.printStackTrace();
		}
		BusinessClinet.modifyWecard(new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				XLog.LogOut("modifyWecard", responseInfo.result);
				try {
					JSONObject json = new JSONObject(responseInfo.result);
					// A missing retCode makes getString throw, and the catch below reports it as
					// MODIFY_FAIL.
					if (json.getString("retCode").equals(XConstants.RetCode)) {
						HandlerMessageUtils.sendSucMsg(mHandler, OwnerWeCardEditActivity.MODIFY_SUC);
					} else {
						// The server's message goes along with MODIFY_FAIL; optString gives an
						// empty string when the message is absent.
						HandlerMessageUtils.sendErrorMsg(mHandler, OwnerWeCardEditActivity.MODIFY_FAIL, json.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// An unparsable reply reports a fixed text instead of a server message, under
					// the same MODIFY_FAIL code.
					HandlerMessageUtils.sendErrorMsg(mHandler, OwnerWeCardEditActivity.MODIFY_FAIL, "数据异常");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure also uses MODIFY_FAIL, so only the text tells it apart from a
				// server refusal or a bad reply.
				HandlerMessageUtils.sendErrorMsg(mHandler, OwnerWeCardEditActivity.MODIFY_FAIL, msg);
			}
		}, context, params);
	}
}
