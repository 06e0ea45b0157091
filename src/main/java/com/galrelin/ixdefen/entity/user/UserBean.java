package com.galrelin.ixdefen.entity.user;

import android.content.Context;
import android.os.Handler;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.OwnerAdviceActivity;
import com.galrelin.ixdefen.activity.OwnerfindPassWordThreeActivity;
import com.galrelin.ixdefen.activity.UserAccountSafeActivity;
import com.galrelin.ixdefen.entity.UpdateBean;
import com.galrelin.ixdefen.entity.UserThirdBindStatus;
import com.galrelin.ixdefen.entity.third;
import com.galrelin.ixdefen.http.HttpClientImpl;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.network.netutils.http.client.multipart.MultipartEntity;
import com.galrelin.ixdefen.network.netutils.http.client.multipart.content.FileBody;
import com.galrelin.ixdefen.network.netutils.http.client.multipart.content.StringBody;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.HandlerMessageUtils;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The member: the JSON body of the member requests (a null field is left out, so each request
 * sends only what it sets), the profile the server returns, and the member requests themselves.
 * Each request answers on the caller's Handler with the codes that caller handles.
 */
public class UserBean implements Serializable {

	private static final long serialVersionUID = 6935072361806216614L;

	private String userId;
	private String userid;
	private String mobilePhone;
	private String email;
	private String userName;
	private String password;
	private String code;
	private String codeType;
	private String sendCodeFlag;
	private String validFlag;
	private String currentPage;
	private String pageCount;
	private String companyId;
	private String companyid;
	private String companyName;
	private String contentId;
	private String contentType;
	private String optType;
	private String optype;
	private String type;
	private String orderby;
	private String flag;
	private String status;
	private String keyword;
	private String areaid;
	private String endtime;
	private String title;
	private String seekbuyid;
	private String contact;
	private String content;
	private String subDir;
	private String fileType;
	private String nickName;
	private String trueName;
	private String sex;
	private String logo;
	private String provinceName;
	private String cityName;
	private String refUserId;
	private third third;
	private String thirdType;
	private String versionName;
	private String provinceId;
	private String cityId;

	public String getNickName() {
		return nickName;
	}

	public String getSex() {
		return sex;
	}

	public String getProvinceName() {
		return provinceName;
	}

	public String getCityName() {
		return cityName;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getTrueName() {
		return trueName;
	}

	public String getLogo() {
		return logo;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	public void setSendCodeFlag(String sendCodeFlag) {
		this.sendCodeFlag = sendCodeFlag;
	}

	public void setValidFlag(String validFlag) {
		this.validFlag = validFlag;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public void setPageCount(String pageCount) {
		this.pageCount = pageCount;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setOptType(String optType) {
		this.optType = optType;
	}

	public void setOptype(String optype) {
		this.optype = optype;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setOrderby(String orderby) {
		this.orderby = orderby;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSeekbuyid(String seekbuyid) {
		this.seekbuyid = seekbuyid;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSubDir(String subDir) {
		this.subDir = subDir;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	/**
	 * Puts the account under the key its type names: 0 phone, 2 e-mail, anything else user name.
	 */
	private void setAccount(int nameType, String account) {
		if (nameType == 0) {
			mobilePhone = account;
		} else if (nameType == 2) {
			email = account;
		} else {
			userName = account;
		}
	}

	/**
	 * 0 for an 11-digit number, 2 for an e-mail, 1 for anything else.
	 */
	private static int nameType(String account) {
		if (Utils.is11Number(account)) {
			return 0;
		}
		return Utils.isEmail(account) ? 2 : 1;
	}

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
	 * Keeps the member the server returned: id, names, phone, e-mail, head, sex, place, company,
	 * phone check and score.
	 */
	private static void saveUser(Context context, JSONObject result) {
		SesSharedReferences.setUserId(context, result.optString("userId"));
		SesSharedReferences.setUserName(context, result.optString("userName"));
		SesSharedReferences.setUserPhone(context, result.optString("mobilePhone"));
		SesSharedReferences.setUserEmail(context, result.optString("email"));
		SesSharedReferences.setUserNickName(context, result.optString("nickName"));
		SesSharedReferences.setUserHead(context, result.optString("logo"));
		SesSharedReferences.setUserSex(context, result.optInt("sex", 1));
		SesSharedReferences.setUserProvinceName(context, result.optString("provinceName"));
		SesSharedReferences.setUserCity(context, result.optString("cityName"));
		SesSharedReferences.setUserTrueName(context, result.optString("trueName"));
		SesSharedReferences.setUserCompanyName(context, result.optString("companyName"));
		SesSharedReferences.setCompanyId(context, result.optString("companyId", "-1"));
		SesSharedReferences.setUserCompanyLogo(context, result.optString("companyLogo"));
		SesSharedReferences.setCompanyAuth(context, result.optString("companyAuth"));
		SesSharedReferences.setisMobileValid(context, result.optString("isMobileValid"));
		SesSharedReferences.setUserNowScore(context, result.optString("score"));
	}

	/**
	 * Reads a reply: retCode success calls onOk, another retCode sends failWhat with the server's
	 * message, and a failed request sends netWhat with the error text.
	 */
	private abstract static class Reply extends RequestCallBack<String> {
		final Handler handler;
		final int failWhat;
		final int netWhat;

		Reply(Handler handler, int failWhat, int netWhat) {
			this.handler = handler;
			this.failWhat = failWhat;
			this.netWhat = netWhat;
		}

		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
			XLog.LogOut("UserBean", responseInfo.result);
			try {
				JSONObject json = new JSONObject(responseInfo.result);
				String retCode = json.getString("retCode");
				if (retCode.equals(XConstants.RetCode)) {
					onOk(json);
				} else {
					onFail(retCode, json.optString("message"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				onFail("", "数据异常");
			}
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			HandlerMessageUtils.sendErrorMsg(handler, netWhat, msg);
		}

		abstract void onOk(JSONObject json) throws JSONException;

		void onFail(String retCode, String message) {
			HandlerMessageUtils.sendErrorMsg(handler, failWhat, message);
		}
	}

	/**
	 * Logs in with a phone (nameType 0), user name (1) or e-mail (2). isMd5 true means pwd is the
	 * typed password and is sent as its MD5; false means pwd already is the MD5. 3 = logged in (the
	 * member, the MD5 password for the next start's log-in and the tokens are stored), 4 = failure
	 * text.
	 */
	public void login(final Context context, int nameType, String account, String pwd, boolean isMd5, final Handler mHandler) {
		UserBean body = new UserBean();
		body.setAccount(nameType, account);
		body.password = isMd5 ? Utils.Md5Encode(pwd) : pwd;
		BusinessClinet.LoginWithSigned(new Reply(mHandler, 4, 4) {
			@Override
			void onOk(JSONObject json) throws JSONException {
				JSONObject result = json.getJSONObject("result");
				saveUser(context, result);
				SesSharedReferences.setMd5UserPassword(context, body.password);
				SesSharedReferences.setToken(context, result.optString("token"));
				SesSharedReferences.setRefreshToken(context, result.optString("refreshToken"));
				HandlerMessageUtils.sendSucMsg(mHandler, 3);
			}
		}, context, params(body));
	}

	/**
	 * Registers the phone with the MD5 of pwd, the referrer when given, and the third-party account
	 * when withThird. 11 = done, with "phone*pwd" for the log-in that follows; 13 = server message;
	 * 12 = network error text.
	 */
	public void register(Context context, final String phone, final String pwd, String refUserId, boolean withThird,
			third thirdInfo, final Handler mHandler) {
		UserBean body = new UserBean();
		body.mobilePhone = phone;
		body.password = Utils.Md5Encode(pwd);
		if (refUserId != null && refUserId.length() > 0) {
			body.refUserId = refUserId;
		}
		if (withThird) {
			body.third = thirdInfo;
		}
		BusinessClinet.RegesterUser(new Reply(mHandler, 13, 12) {
			@Override
			void onOk(JSONObject json) {
				HandlerMessageUtils.sendSucMsg(mHandler, 11, phone + "*" + pwd);
			}
		}, context, params(body));
	}

	/**
	 * Asks whether the account is free. 26 = free (with the account), 10 = taken (server message),
	 * 12 = network error text.
	 */
	public void isUserRegister(Context context, int nameType, final String account, int flag, final Handler mHandler) {
		UserBean body = new UserBean();
		body.setAccount(nameType, account);
		body.sendCodeFlag = String.valueOf(flag);
		BusinessClinet.IsUserExist(new Reply(mHandler, 10, 12) {
			@Override
			void onOk(JSONObject json) {
				HandlerMessageUtils.sendSucMsg(mHandler, 26, account);
			}
		}, context, params(body));
	}

	/**
	 * Sends an SMS code; codeType 1 current phone, 2 register, 3 find password, 4 new phone. This
	 * bean keeps the codeType for its checkCode and userBind. 8 = answered, with the retCode (the
	 * SMS limits have their own codes); 9 = network error text.
	 */
	public void getIdentifyingCode(Context context, String phone, int codeType, final Handler mHandler) {
		UserBean body = new UserBean();
		body.mobilePhone = phone;
		body.codeType = this.codeType = String.valueOf(codeType);
		BusinessClinet.SendYanzhengmaRequest(new Reply(mHandler, 8, 9) {
			@Override
			void onOk(JSONObject json) {
				HandlerMessageUtils.sendSucMsg(mHandler, 8, XConstants.RetCode);
			}

			@Override
			void onFail(String retCode, String message) {
				HandlerMessageUtils.sendSucMsg(mHandler, 8, retCode);
			}
		}, context, params(body));
	}

	/**
	 * Checks an SMS code sent for this bean's codeType. 22 = right, 23 = message.
	 */
	public void checkCode(Context context, String phone, String code, final Handler mHandler) {
		UserBean body = new UserBean();
		body.mobilePhone = phone;
		body.code = code;
		body.codeType = codeType;
		BusinessClinet.SendYanzhengma(new Reply(mHandler, 23, 23) {
			@Override
			void onOk(JSONObject json) {
				HandlerMessageUtils.sendSucMsg(mHandler, 22);
			}
		}, context, params(body));
	}

	/**
	 * Binds the phone to the logged-in member, checked by the SMS code sent for this bean's
	 * codeType. 24 = bound, 25 = message.
	 */
	public void userBind(Context context, String code, String phone, final Handler mHandler) {
		UserBean body = new UserBean();
		body.userId = SesSharedReferences.getUserId(context);
		body.mobilePhone = phone;
		body.code = code;
		body.codeType = codeType;
		BusinessClinet.UserBind(new Reply(mHandler, 25, 25) {
			@Override
			void onOk(JSONObject json) {
				HandlerMessageUtils.sendSucMsg(mHandler, 24);
			}
		}, context, params(body));
	}

	/**
	 * Loads the logged-in member and stores it. 14 = the member as a UserBean, 15 = failure.
	 */
	public void getUserInfo(final Context context, final Handler mHandler) {
		UserBean body = new UserBean();
		body.userId = SesSharedReferences.getUserId(context);
		BusinessClinet.GetUserInformation(new Reply(mHandler, 15, 15) {
			@Override
			void onOk(JSONObject json) throws JSONException {
				JSONObject result = json.getJSONObject("result");
				saveUser(context, result);
				HandlerMessageUtils.sendSucMsg(mHandler, 14, GsonUtils.fromJson(result.toString(), UserBean.class));
			}
		}, context, params(body));
	}

	/**
	 * Changes the sex (state 2, value as shown: "女", "男" or "未知"), true name (3) or nickname (4).
	 * Answers state with the value, or -1 with a failure text.
	 */
	public void modifyUsrInfo(final Context context, final int state, final String value, final Handler mHandler) {
		UserBean body = new UserBean();
		body.userId = SesSharedReferences.getUserId(context);
		final int sexIndex = Arrays.asList(XConstants.USER_NAME_SELECOTR).indexOf(value);
		if (state == 2) {
			body.sex = String.valueOf(sexIndex);
		} else if (state == 3) {
			body.trueName = value;
		} else {
			body.nickName = value;
		}
		BusinessClinet.ModifyUserInformation(new Reply(mHandler, -1, -1) {
			@Override
			void onOk(JSONObject json) {
				if (state == 2) {
					SesSharedReferences.setUserSex(context, sexIndex);
				}
				HandlerMessageUtils.sendSucMsg(mHandler, state, value);
			}
		}, context, params(body));
	}

	/**
	 * Uploads the picture at path as the head. 18 = its URL, 19 = failure text.
	 */
	public void uploadImg(Context context, String path, final Handler mHandler) {
		UserBean param = new UserBean();
		param.userId = SesSharedReferences.getUserId(context);
		param.subDir = "member";
		param.fileType = "images";
		RequestParams params = new RequestParams("utf-8");
		try {
			MultipartEntity reqEntity = new MultipartEntity();
			reqEntity.addPart("formFile", new FileBody(new File(path)));
			reqEntity.addPart("formParam", new StringBody(GsonUtils.toJson(param)));
			params.setReqEntity(reqEntity);
			params.setHeader("Connection", "close");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		BusinessClinet.SendHeadPicture(new Reply(mHandler, 19, 19) {
			@Override
			void onOk(JSONObject json) throws JSONException {
				HandlerMessageUtils.sendSucMsg(mHandler, 18, json.getJSONObject("result").getString("fileUrl"));
			}
		}, context, params);
	}

	/**
	 * Changes the member's province and city. 20 = done, 21 = failure text.
	 */
	public void updataUserAdress(Context context, String provinceId, String cityId, final Handler mHandler) {
		UserBean body = new UserBean();
		body.userId = SesSharedReferences.getUserId(context);
		body.provinceId = provinceId;
		body.cityId = cityId;
		BusinessClinet.ModifyUserInformation(new Reply(mHandler, 21, 21) {
			@Override
			void onOk(JSONObject json) {
				HandlerMessageUtils.sendSucMsg(mHandler, 20);
			}
		}, context, params(body));
	}

	/**
	 * Sets a new password (sent as its MD5) for the phone. 1 = done, 2 = failure text.
	 */
	public void modifyUserPwd(Context context, String phone, String pwd, final Handler mHandler) {
		UserBean body = new UserBean();
		body.mobilePhone = phone;
		body.password = Utils.Md5Encode(pwd);
		BusinessClinet.FindUserPassword(new Reply(mHandler, OwnerfindPassWordThreeActivity.MODIFY_FAIL, OwnerfindPassWordThreeActivity.MODIFY_FAIL) {
			@Override
			void onOk(JSONObject json) {
				HandlerMessageUtils.sendSucMsg(mHandler, OwnerfindPassWordThreeActivity.MODIFY_SUC);
			}
		}, context, params(body));
	}

	/**
	 * Sends feedback. 1 = stored, with the server's message; 2 = failure.
	 */
	public void adviceByUser(Context context, String userId, String contact, String content, final Handler mHandler) {
		UserBean body = new UserBean();
		body.userId = userId;
		body.contact = contact;
		body.content = content;
		BusinessClinet.applayAdvice(new Reply(mHandler, OwnerAdviceActivity.ADVICE_FAIL, OwnerAdviceActivity.ADVICE_FAIL) {
			@Override
			void onOk(JSONObject json) {
				HandlerMessageUtils.sendSucMsg(mHandler, OwnerAdviceActivity.ADVICE_SUC, json.optString("message"));
			}
		}, context, params(body));
	}

	/**
	 * Loads the member's business card. 26 = the card as a JSONObject, 29 = no card, 28 = network
	 * error text.
	 */
	public void getUserWeiCardData(Context context, String userId, final Handler mHandler) {
		UserBean body = new UserBean();
		body.userId = userId;
		BusinessClinet.getWeCard(new Reply(mHandler, 29, 28) {
			@Override
			void onOk(JSONObject json) {
				JSONObject result = json.optJSONObject("result");
				if (result != null && result.length() > 0) {
					HandlerMessageUtils.sendSucMsg(mHandler, 26, result);
				} else {
					HandlerMessageUtils.sendNoDataMsg(mHandler, 29);
				}
			}
		}, context, params(body));
	}

	/**
	 * The version check: sends the installed version name. 5 = a newer version, 6 = up to date
	 * (both with the UpdateBean), 7 = failure text.
	 */
	public void update(Context context, final Handler mHandler) {
		UserBean body = new UserBean();
		body.versionName = Utils.getVersionName(context);
		BusinessClinet.CheckEdition(new Reply(mHandler, 7, 7) {
			@Override
			void onOk(JSONObject json) throws JSONException {
				UpdateBean bean = GsonUtils.fromJson(json.getJSONObject("result").toString(), UpdateBean.class);
				HandlerMessageUtils.sendSucMsg(mHandler, bean.isUpdate() ? 5 : 6, bean);
			}
		}, context, params(body));
	}

	/**
	 * Collects the enquiry when iscollection is 0, else cancels it. 1 = done, 5 = server message,
	 * 2 = network error.
	 */
	public void saveEnquery(Context context, String userId, int iscollection, String seekbuyId, final Handler mHandler) {
		UserBean body = new UserBean();
		body.userid = userId;
		body.seekbuyid = seekbuyId;
		body.optype = iscollection == 0 ? "0" : "1";
		BusinessClinet.setEnquerySave(new Reply(mHandler, 5, 2) {
			@Override
			void onOk(JSONObject json) {
				HandlerMessageUtils.sendSucMsg(mHandler, 1);
			}
		}, context, params(body));
	}

	/**
	 * Which third-party accounts are bound to the member. 26 = ArrayList of UserThirdBindStatus,
	 * 2 = failure text.
	 */
	public void bindStatueQuery(Context context, String userId, String type, final Handler mHandler) {
		UserBean body = new UserBean();
		body.userId = userId;
		if (type != null && type.length() > 0) {
			body.type = type;
		}
		new HttpClientImpl().post(new Reply(mHandler, 2, 2) {
			@Override
			void onOk(JSONObject json) throws JSONException {
				JSONArray array = json.getJSONArray("result");
				ArrayList<UserThirdBindStatus> list = new ArrayList<UserThirdBindStatus>();
				for (int i = 0; i < array.length(); i++) {
					list.add(GsonUtils.fromJson(array.getJSONObject(i).toString(), UserThirdBindStatus.class));
				}
				HandlerMessageUtils.sendSucMsg(mHandler, 26, list);
			}
		}, context, BusinessClinet.URL_THIRD_BIND_STATUS, params(body));
	}

	/**
	 * Unbinds the third-party account ("1" WeChat, "2" QQ). 3 = done, with the type; 4 = message.
	 */
	public void delBind(Context context, String userId, final String thirdType, final Handler mHandler) {
		UserBean body = new UserBean();
		body.userId = userId;
		body.thirdType = thirdType;
		new HttpClientImpl().post(new Reply(mHandler, UserAccountSafeActivity.DEL_BIND_FAIL, UserAccountSafeActivity.DEL_BIND_FAIL) {
			@Override
			void onOk(JSONObject json) {
				HandlerMessageUtils.sendSucMsg(mHandler, UserAccountSafeActivity.DEL_BIND_SUC, thirdType);
			}
		}, context, BusinessClinet.URL_THIRD_UNBIND, params(body));
	}

	/**
	 * Binds the third-party account to the member with this account and password (isMd5 as in
	 * login). 1 = bound, 2 = message.
	 */
	public void link(Context context, String account, String pwd, third thirdInfo, boolean isMd5, final Handler mHandler) {
		UserBean body = new UserBean();
		body.setAccount(nameType(account), account);
		body.password = isMd5 ? Utils.Md5Encode(pwd) : pwd;
		body.third = thirdInfo;
		new HttpClientImpl().post(new Reply(mHandler, 2, 2) {
			@Override
			void onOk(JSONObject json) {
				HandlerMessageUtils.sendSucMsg(mHandler, 1);
			}
		}, context, BusinessClinet.URL_THIRD_LINK, params(body));
	}
}
