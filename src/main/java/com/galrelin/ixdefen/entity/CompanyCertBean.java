/*
 * Company certificate record that can also submit a certificate to the server. cert builds a new
 * CompanyCertBean from the company id, certificate type and path, and posts it as a UTF-8 JSON
 * body to URL_COMPANY_CERT_SAVE. It reports the outcome to a Handler: code 31 when retCode matches
 * XConstants.RetCode, and code 33 for any other retCode or a failed request. No payload
 * accompanies either code.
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

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司认证Bean
 */
public class CompanyCertBean implements Serializable {

	/**
	 * Fixed Java serialization version; changing it breaks deserialization of previously stored
	 * instances.
	 */
	private static final long serialVersionUID = 1L;

	private String companyId;
	private String certName;
	private int certType;
	private String certPath;
	private String certDate;
	private String remarks;
	private int Id;
	private String ifDel;

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCertName() {
		return certName;
	}

	public void setCertName(String certName) {
		this.certName = certName;
	}

	public int getCertType() {
		return certType;
	}

	public void setCertType(int certType) {
		this.certType = certType;
	}

	public String getCertPath() {
		return certPath;
	}

	public void setCertPath(String certPath) {
		this.certPath = certPath;
	}

	public String getCertDate() {
		return certDate;
	}

	public void setCertDate(String certDate) {
		this.certDate = certDate;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public int getId() {
		return Id;
	}

	public void setId(int id) {
		Id = id;
	}

	public String getIfDel() {
		return ifDel;
	}

	public void setIfDel(String ifDel) {
		this.ifDel = ifDel;
	}

	@Override
	public String toString() {
		return "CompanyCertBean [companyId=" + companyId + ", certName="
				+ certName + ", certType=" + certType + ", certPath="
				+ certPath + ", certDate=" + certDate + ", remarks=" + remarks
				+ ", Id=" + Id + ", ifDel=" + ifDel + "]";
	}

	/**
	 * Only companyId, certType and certPath go into the request. This object's own fields are
	 * neither read nor changed, so any instance can make the call.
	 */
	public void cert(final Context context, String companyId, int certType,
			String certPath, final Handler mHandler) {
		try {
			RequestParams params = new RequestParams("utf-8");

			CompanyCertBean bean = new CompanyCertBean();
			bean.setCompanyId(companyId);
			bean.setCertType(certType);
			bean.setCertPath(certPath);

			// Serialization and entity creation run inside the try, so an encoding failure skips
			// the whole send, not just the body.
			String gson = GsonUtils.toJson(bean);
			HttpEntity entity = new StringEntity(gson, "utf-8");
			params.setBodyEntity(entity);

			HttpClientImpl clientImpl = new HttpClientImpl();
			clientImpl.post(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					JSONObject json;
					try {
						XLog.LogOut("result:", responseInfo.result.toString());
						String RetCode;

						json = new JSONObject(responseInfo.result.toString());
						RetCode = json.getString("retCode");
						// Codes 31 and 33 are the only messages sent. Neither carries a payload,
						// so a rejected save and a network failure reach the handler as the same
						// 33.
						if(RetCode.equals(XConstants.RetCode)){
							
							HandlerMessageUtils.sendSucMsg(mHandler, 31);
						}else{
							HandlerMessageUtils.sendSucMsg(mHandler, 33);
						}

					} catch (JSONException e) {
						// Unparsable JSON or a missing retCode is only printed, and the handler
						// gets no message.
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// The error text msg is dropped; only code 33 is sent.
					HandlerMessageUtils.sendSucMsg(mHandler, 33);
				}
			}, context, BusinessClinet.URL_COMPANY_CERT_SAVE,
					params);

		} catch (UnsupportedEncodingException e) {
			// Reached only if UTF-8 is unsupported, in which case no request is sent.
			e.printStackTrace();
		}

	}

}
