/*
 * Serves both as the company and shop record exchanged with the server and as the client that
 * fetches, checks, creates and updates that record. Each request method turns a small bean or a
 * whole OpenShopData into a UTF-8 JSON body. It posts that body with HttpClientImpl to a
 * BusinessClinet URL and reports the outcome to the caller's Handler as an integer code through
 * HandlerMessageUtils. Success is judged by comparing the response's retCode with
 * XConstants.RetCode. getOpenShopInfo passes its context and handler to parser through instance
 * fields, while the other methods use their own final parameters inside their callbacks.
 */
package com.galrelin.ixdefen.entity;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.OpenShopActivity;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.http.HttpClientImpl;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.HandlerMessageUtils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenShopData implements Serializable {
	/**
	 * Kept fixed so that Java-serialized instances still read back after compatible field changes;
	 * changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = -2306701589335802007L;
	/**
	 * parserToOpenShopData sets none of userId, userType, auditStatus, companyId or currency, so
	 * records built from company info keep null or 0 in these fields.
	 */
	private String userId;
	private int userType;
	private int auditStatus;
	private String companyName;// 公司名称
	private String companyId;// 公司Id
	private String regFund;// 注册资金
	private String currency;// 币种 0：人民币,1：港币,2：美元,3：欧元,4：日元
	private String regYear;// 注册年份
	private String loginYear; // 拼材汇注册时间
	private String industy; // 所属行业
	private String industyIds; // 所属行业Id
	private String mainBusiness; // 主营业务
	private String provice; // 省份
	private String proviceId;// 省份id
	private String city;// 城市
	private String cityId;// 城市Id
	private String districtId;// 区Id
	private String detailAddress;// 详细地址
	private String companySummary; // 公司简介
	private String telephone; // 座机
	private String logo; // logo地址
	private String businessLicense;// 营业执照地址
	private int certStatus;// 资质认证 0:未认证 1:认证
	private String businessModel; // 经营模式
	private String legalPerson;// 法人姓名
	private String linkMan; // 联系人
	private String mobilePhone;// 手机号
	private String address; // 地址
	private String supply; // 供应分类
	private String[] certPathList; // 证书路径
	private String companyType;// 公司类型/企业性质(字典表/企业性质)
	private int stepFlag; // 公司信息的进度：0:填了公司基本信息 1:填了公司资质信息
	private int companyScale;// 公司人数级别 1:少于50人 2:50-99人 3:100-500人 4:500-1000人 5:1000人以上
	private String email;
	private String busiLic;// 营业执照号
	private String fax;// 传真
	private String position;// 职位
	private String siteUrl;// 网址
	private String qrCode;// 扫描二维码的内容
	private String companyLevel;// 公司等级

	public String getCompanyLevel() {
		return companyLevel;
	}

	public void setCompanyLevel(String companyLevel) {
		this.companyLevel = companyLevel;
	}

	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public int getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Returns the stored array itself, so changing its elements changes this record.
	 */
	public String[] getCertPathList() {
		return certPathList;
	}

	/**
	 * Keeps the caller's array without copying it, so later changes the caller makes to it show
	 * through here.
	 */
	public void setCertPathList(String[] certPathList) {
		this.certPathList = certPathList;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getSupply() {
		return supply;
	}

	public void setSupply(String supply) {
		this.supply = supply;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getRegFund() {
		return regFund;
	}

	public void setRegFund(String regFund) {
		this.regFund = regFund;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getRegYear() {
		return regYear;
	}

	public void setRegYear(String regYear) {
		this.regYear = regYear;
	}

	public String getLoginYear() {
		return loginYear;
	}

	public void setLoginYear(String loginYear) {
		this.loginYear = loginYear;
	}

	public String getIndusty() {
		return industy;
	}

	public void setIndusty(String industy) {
		this.industy = industy;
	}

	public String getIndustyIds() {
		return industyIds;
	}

	public void setIndustyIds(String industyIds) {
		this.industyIds = industyIds;
	}

	public String getMainBusiness() {
		return mainBusiness;
	}

	public void setMainBusiness(String mainBusiness) {
		this.mainBusiness = mainBusiness;
	}

	public String getProviceId() {
		return proviceId;
	}

	public void setProviceId(String proviceId) {
		this.proviceId = proviceId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getDistrictId() {
		return districtId;
	}

	public void setDistrictId(String districtId) {
		this.districtId = districtId;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getCompanySummary() {
		return companySummary;
	}

	public void setCompanySummary(String companySummary) {
		this.companySummary = companySummary;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getBusinessLicense() {
		return businessLicense;
	}

	public void setBusinessLicense(String businessLicense) {
		this.businessLicense = businessLicense;
	}

	public int getCertStatus() {
		return certStatus;
	}

	public void setCertStatus(int certStatus) {
		this.certStatus = certStatus;
	}

	public String getBusinessModel() {
		return businessModel;
	}

	public void setBusinessModel(String businessModel) {
		this.businessModel = businessModel;
	}

	public String getLegalPerson() {
		return legalPerson;
	}

	public void setLegalPerson(String legalPerson) {
		this.legalPerson = legalPerson;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getCompanyType() {
		return companyType;
	}

	public void setCompanyType(String companyType) {
		this.companyType = companyType;
	}

	public int getStepFlag() {
		return stepFlag;
	}

	public void setStepFlag(int stepFlag) {
		this.stepFlag = stepFlag;
	}

	public int getCompanyScale() {
		return companyScale;
	}

	public void setCompanyScale(int companyScale) {
		this.companyScale = companyScale;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBusiLic() {
		return busiLic;
	}

	public void setBusiLic(String busiLic) {
		this.busiLic = busiLic;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getSiteUrl() {
		return siteUrl;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public String getProvice() {
		return provice;
	}

	public void setProvice(String provice) {
		this.provice = provice;
	}

	/**
	 * Prints every record field in declaration order, and prints the elements of certPathList
	 * through Arrays.toString; the request-state fields context, openShopData, mHandler and data
	 * are left out.
	 */
	@Override
	public String toString() {
		return "OpenShopData [userId=" + userId + ", userType=" + userType
				+ ", auditStatus=" + auditStatus + ", companyName="
				+ companyName + ", companyId=" + companyId + ", regFund="
				+ regFund + ", currency=" + currency + ", regYear=" + regYear
				+ ", loginYear=" + loginYear + ", industy=" + industy
				+ ", industyIds=" + industyIds + ", mainBusiness="
				+ mainBusiness + ", provice=" + provice + ", proviceId="
				+ proviceId + ", city=" + city + ", cityId=" + cityId
				+ ", districtId=" + districtId + ", detailAddress="
				+ detailAddress + ", companySummary=" + companySummary
				+ ", telephone=" + telephone + ", logo=" + logo
				+ ", businessLicense=" + businessLicense + ", certStatus="
				+ certStatus + ", businessModel=" + businessModel
				+ ", legalPerson=" + legalPerson + ", linkMan=" + linkMan
				+ ", mobilePhone=" + mobilePhone + ", address=" + address
				+ ", supply=" + supply + ", certPathList="
				+ Arrays.toString(certPathList) + ", companyType="
				+ companyType + ", stepFlag=" + stepFlag + ", companyScale="
				+ companyScale + ", email=" + email + ", busiLic=" + busiLic
				+ ", fax=" + fax + ", position=" + position + ", siteUrl="
				+ siteUrl + ", qrCode=" + qrCode + ", companyLevel="
				+ companyLevel + "]";
	}

	/**
	 * Request state kept in the same object as the record: parser puts the mapped response in
	 * data, and getCompanyInfo keeps its parsed record in openShopData.
	 */
	Context context;
	OpenShopData openShopData;
	Handler mHandler;
	OpenShopDataBean data;

	/**
	 * @Description 获取开店信息
	 * @param context
	 * @param userId
	 * @param mHandler
	 */
	public void getOpenShopInfo(Context context, String userId,
			final Handler mHandler) {
		// parser has no parameters for these and reads them from the fields, so they must be set
		// before posting; a second call on the same object before the first response arrives
		// changes which handler parser reports to.
		this.context = context;
		this.mHandler = mHandler;
		HttpClientImpl mRemoteService;
		try {
			// The body is the JSON of a UserBean with only userId set, sent as a UTF-8 string
			// entity.
			RequestParams params = new RequestParams("utf-8");
			UserBean bean = new UserBean();
			bean.setUserId(userId);
			String gson = GsonUtils.toJson(bean);
			HttpEntity entity = new StringEntity(gson, "utf-8");
			params.setBodyEntity(entity);
			mRemoteService = new HttpClientImpl();
			mRemoteService.post(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					XLog.LogOut("result:", responseInfo.result.toString());
					// All retCode checks and handler messages for a received response happen in
					// parser.
					parser(responseInfo);
				}

				@Override
				public void onFailure(HttpException error, String msg) {

					// A transport failure sends 27 with no payload, the same code parser uses for
					// server and parse errors.
					HandlerMessageUtils.sendSucMsg(mHandler, 27);
				}
			}, context, BusinessClinet.URL_OPEN_SHOP_INFO_QUERY, params);
		} catch (UnsupportedEncodingException e) {
			// StringEntity throws this only for an unsupported charset; if it does, nothing is
			// posted and the handler receives no message.
			e.printStackTrace();
		}
	}

	/**
	 * @Description 解析获取开店信息
	 * @param responseInfo
	 */
	private void parser(ResponseInfo responseInfo) {
		try {
			// The text is parsed twice: once as a JSONObject to read retCode and message, and
			// again by Gson into OpenShopDataBean.
			JSONObject json = new JSONObject(responseInfo.result.toString());
			String RetCode = json.getString("retCode");
			// message is read with getString before retCode is compared, so a response lacking a
			// message key ends in a catch and sends 27 even when retCode matches.
			String message = json.getString("message");
			if (RetCode.equals(XConstants.RetCode)) {
				// Gson maps the whole response, so the record sits in data.result and the handler
				// receives the wrapper, not the OpenShopData itself.
				data = GsonUtils.fromJson(responseInfo.result.toString(),
						OpenShopDataBean.class);
				if (data == null) {
					// The no-data case goes through sendNoDataMsg with 29 rather than sendSucMsg.
					HandlerMessageUtils.sendNoDataMsg(mHandler, 29);
				} else {
					HandlerMessageUtils.sendSucMsg(mHandler, 26, data);
				}
			} else {
				// The server's message goes both to the handler with 27 and to a toast shown on
				// the stored context.
				HandlerMessageUtils.sendSucMsg(mHandler, 27, message);
				XToast.showToast(context, message);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			HandlerMessageUtils.sendSucMsg(mHandler, 27);
		} catch (Exception e) {
			e.printStackTrace();
			HandlerMessageUtils.sendSucMsg(mHandler, 27);
		}
	}

	/**
	 * @Description 获取公司信息资料
	 * @param context
	 * @param companyId
	 * @param mHandler
	 */
	public void getCompanyInfo(Context context, String companyId,
			final Handler mHandler) {
		// Unlike getOpenShopInfo, this keeps neither context nor mHandler in fields; its callback
		// uses the final mHandler parameter directly.
		HttpClientImpl mRemoteService;
		RequestParams params = new RequestParams("utf-8");
		try {
			// The body is the JSON of a CommonBean with only companyId set.
			CommonBean bean = new CommonBean();
			bean.setCompanyId(companyId);
			String gson = GsonUtils.toJson(bean);
			HttpEntity entity = new StringEntity(gson, "utf-8");
			params.setBodyEntity(entity);
			mRemoteService = new HttpClientImpl();
			mRemoteService.post(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						XLog.LogOut("getCompanyInformation",
								responseInfo.result);
						JSONObject json = new JSONObject(responseInfo.result
								.toString());
						String RetCode = json.getString("retCode");
						String message = json.getString("message");
						if (RetCode.equals(XConstants.RetCode)) {
							// Only the nested result object is read, and it is mapped by hand
							// through parserToOpenShopData instead of by Gson over the whole
							// response.
							JSONObject obj = json.getJSONObject("result");
							// The parsed record is kept in openShopData and sent with 26, so here
							// the payload of 26 is an OpenShopData, while in getOpenShopInfo it is
							// an OpenShopDataBean.
							openShopData = parserToOpenShopData(obj);
							HandlerMessageUtils.sendSucMsg(mHandler, 26,
									openShopData);
						} else {
							// A retCode mismatch sends 27 with the server message and, unlike
							// parser, shows no toast.
							HandlerMessageUtils.sendSucMsg(mHandler, 27,
									message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Parse errors send 28 with no payload, while the HTTP failure below sends
						// 28 with the failure message.
						HandlerMessageUtils.sendSucMsg(mHandler, 28);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					HandlerMessageUtils.sendSucMsg(mHandler, 28, msg);
				}
			}, context, BusinessClinet.URL_COMPANY_INFORMATION, params);
		} catch (Exception e) {
			// Catches any exception thrown synchronously inside the try, including the
			// UnsupportedEncodingException from StringEntity; in that case nothing is sent to the
			// handler.
			e.printStackTrace();
		}
	}

	/**
	 * @Description 将公司信息JSON解析为OpenShopData
	 * @param obj
	 * @return
	 * @throws JSONException
	 */
	private OpenShopData parserToOpenShopData(JSONObject obj)
			throws JSONException {
		// Builds a fresh record rather than filling this one, so the returned object's
		// request-state fields are all null.
		OpenShopData data = new OpenShopData();
		// Every getString and getInt throws JSONException when its key is absent, so one missing
		// key aborts the whole object and getCompanyInfo then sends 28 for that response.
		data.setCompanyName(obj.getString("companyName"));
		data.setMainBusiness(obj.getString("mainBusiness"));
		data.setSupply(obj.getString("supply"));
		data.setRegYear(obj.getString("regYear"));
		data.setLoginYear(obj.getString("loginYear"));
		data.setCertStatus(obj.getInt("certStatus"));
		// The response's provice, city and district values go into the Id fields, so the provice
		// and city name fields stay null in the returned record.
		data.setProviceId(obj.getString("provice"));
		data.setCityId(obj.getString("city"));
		data.setDistrictId(obj.getString("district"));
		data.setDetailAddress(obj.getString("detailAddress"));
		data.setAddress(obj.getString("address")); // 地址
		data.setLegalPerson(obj.getString("legalPerson")); // 法人姓名
		data.setLinkMan(obj.getString("linkMan")); // 联系人
		data.setTelephone(obj.getString("telephone")); // 座机
		data.setMobilePhone(obj.getString("mobilePhone")); // 手机号
		data.setQrCode(obj.getString("qrCode"));// 扫描二维码的内容
		data.setRegFund(obj.getString("regFund"));// 注册资金
		data.setLogo(obj.getString("logo")); // logo地址
		data.setCompanyLevel(obj.getString("companyLevel"));
		data.setIndusty(obj.getString("industy")); // 所属行业
		data.setIndustyIds(obj.getString("industyIds")); // 所属行业Id
		data.setEmail(obj.getString("email"));
		data.setSiteUrl(obj.getString("siteUrl")); // 网址

		// businessModel arrives as a code and is stored as its display label; codes other than 1,
		// 2 and 4 leave businessModel null, so a code of 3 stays unset.
		String businessModel = obj.getString("businessModel");
		if (businessModel.equals("1")) { // 建材生产商
			data.setBusinessModel("建材生产商");
		} else if (businessModel.equals("2")) { // 建材贸易商
			data.setBusinessModel("建材贸易商");
		} else if (businessModel.equals("4")) { // 房地产
			data.setBusinessModel("房地产商");
		}

		String compayType = obj.getString("companyType");
		// An empty companyType leaves the field null rather than storing an empty string.
		if (!TextUtils.isEmpty(compayType)) {
			data.setCompanyType(compayType);
		}

		// companyScale arrives as display text and is stored as the level number from the field's
		// own comment, so "100-500人" becomes 3; any unrecognised text falls back to 1, the same as
		// "少于50人".
		String companyBig = obj.getString("companyScale");
		if (companyBig.equals("少于50人")) {
			data.setCompanyScale(1);
		} else if (companyBig.equals("50-99人")) {
			data.setCompanyScale(2);
		} else if (companyBig.equals("100-500人")) {
			data.setCompanyScale(3);
		} else if (companyBig.equals("500-1000人")) {
			data.setCompanyScale(4);
		} else if (companyBig.equals("1000人以上")) {
			data.setCompanyScale(5);
		} else {
			data.setCompanyScale(1);
		}
		return data;
	}

	/**
	 * @Description 检查公司名称是否存在
	 * @param context
	 * @param companyName
	 * @param mHandler
	 */
	public void isCompanyNameExit(Context context, String companyName,
			final Handler mHandler) {
		HttpClientImpl mRemoteService;
		try {
			RequestParams params = new RequestParams("utf-8");
			// The UserBean sent as the body has only companyName set.
			UserBean bean = new UserBean();
			bean.setCompanyName(companyName);
			String gson = GsonUtils.toJson(bean);
			HttpEntity entity = new StringEntity(gson, "utf-8");
			params.setBodyEntity(entity);
			mRemoteService = new HttpClientImpl();
			mRemoteService.post(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						XLog.LogOut("result:", responseInfo.result.toString());
						JSONObject json = new JSONObject(responseInfo.result
								.toString());
						String retCode = json.getString("retCode");
						// Only a matching retCode produces a message; any other retCode, a parse
						// error or an HTTP failure sends nothing to the handler.
						if (retCode.equals(XConstants.RetCode)) {
							// isExists is read from the nested result object, so a missing result
							// or isExists key ends in the catch with no message sent.
							JSONObject json_result = json
									.getJSONObject("result");
							String exit = json_result.getString("isExists");
							// Only the string "0" counts as free; any other isExists value is
							// treated as taken and sends EXIT.
							if ("0".equals(exit)) {// 不存在，可以去使用
								// UN_EXIT carries the checked name as its payload; EXIT carries
								// none.
								HandlerMessageUtils.sendSucMsg(mHandler, OpenShopActivity.UN_EXIT,
										companyName);
							} else {// 存在，提示用户名称存在 要更换一个
								HandlerMessageUtils.sendSucMsg(mHandler, OpenShopActivity.EXIT);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
				}
			}, context, BusinessClinet.URL_COMPANY_NAME_CHECK, params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description 去开店
	 * @param context
	 * @param bean
	 * @param mHandler
	 */
	public void openCompany(Context context, OpenShopData bean,
			final Handler mHandler) {
		HttpClientImpl mRemoteService;
		try {
			RequestParams params = new RequestParams("utf-8");
			// The body is the JSON of the whole record passed in, not a small request bean.
			String gson = GsonUtils.toJson(bean);
			HttpEntity entity = new StringEntity(gson, "utf-8");
			params.setBodyEntity(entity);
			mRemoteService = new HttpClientImpl();
			mRemoteService.post(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						XLog.LogOut("result:", responseInfo.result.toString());
						JSONObject json = new JSONObject(responseInfo.result
								.toString());
						String retCode = json.getString("retCode");
						// Only success sends a message, 31; any other retCode, a parse error or an
						// HTTP failure sends nothing.
						if (retCode.equals(XConstants.RetCode)) {
							HandlerMessageUtils.sendSucMsg(mHandler, 31);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {

				}
			}, context, BusinessClinet.URL_COMPANY_ADD, params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @Description 更新公司基本信息接口
	 * @param context
	 * @param bean
	 * @param mHandler
	 */
	public void updateCompanyInfo(Context context, OpenShopData bean,
			final Handler mHandler) {
		HttpClientImpl mRemoteService;
		try {
			RequestParams params = new RequestParams("utf-8");
			// Builds the same body as openCompany and posts it to the update URL instead.
			String gson = GsonUtils.toJson(bean);
			HttpEntity entity = new StringEntity(gson, "utf-8");
			params.setBodyEntity(entity);
			mRemoteService = new HttpClientImpl();
			mRemoteService.post(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						XLog.LogOut("result:", responseInfo.result.toString());
						JSONObject json = new JSONObject(responseInfo.result
								.toString());
						String retCode = json.getString("retCode");
						if (retCode.equals(XConstants.RetCode)) {
							// Success sends the same 31 as openCompany, while a retCode mismatch,
							// a parse error and an HTTP failure each send 33 with no payload.
							HandlerMessageUtils.sendSucMsg(mHandler, 31);
						} else {
							HandlerMessageUtils.sendSucMsg(mHandler, 33);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						HandlerMessageUtils.sendSucMsg(mHandler, 33);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					HandlerMessageUtils.sendSucMsg(mHandler, 33);
				}
			}, context, BusinessClinet.URL_COMPANY_INFO_UPDATE, params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
