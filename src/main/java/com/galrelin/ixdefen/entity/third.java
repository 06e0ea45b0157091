/*
 * Asks the server whether a third-party login identity is already linked to an account. thirdQuery
 * posts a JSON body built from a fresh third instance that holds only openId, unionId and
 * thirdType, then reads retCode and result from the reply. When an account is linked, the Base64
 * user name and password in result are RSA-decrypted with XConstants.RSAKey and sent to the
 * handler as message 11. When result is absent or userId is empty, message 12 is sent instead. A
 * non-matching retCode, an exception while parsing or decrypting, and a transport failure each
 * show the same query-error toast.
 */
package com.galrelin.ixdefen.entity;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.http.HttpClientImpl;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.utils.Base64Utils;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.HandlerMessageUtils;
import com.galrelin.ixdefen.utils.RSAUtils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 *	第三方登录
 */
public class third {

	private String userName;
	private String sex;
	private String openId;
	private String unionId;
	private String thirdType;
	private String headimgurl;
	private String nickName;
	private String accessToken;
	private String refreshToken;
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getOpenId() {
		return openId;
	}
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	public String getUnionId() {
		return unionId;
	}
	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}
	public String getThirdType() {
		return thirdType;
	}
	public void setThirdType(String thirdType) {
		this.thirdType = thirdType;
	}
	public String getHeadimgurl() {
		return headimgurl;
	}
	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getAccessToken() {
		return accessToken;
	}
	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
	public String getRefreshToken() {
		return refreshToken;
	}
	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
	
	
	public void thirdQuery(final Context context ,String openId,String unionId,String thirdType ,final Handler mHandler){
		try{
			RequestParams params = new RequestParams("utf-8");
			// A fresh bean is serialized so that only the three identity fields are set; every
			// other field stays null.
			third bean = new third();
			bean.setOpenId(openId);
			bean.setUnionId(unionId);
			bean.setThirdType(thirdType);
			String jsonString = GsonUtils.toJson(bean);

			HttpEntity entity =  new StringEntity(jsonString,"utf-8");  
			params.setBodyEntity(entity);
			new HttpClientImpl().post(new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					XLog.LogOut("---result---", responseInfo.result.toString());
					try {
						
						JSONObject jsobj = new JSONObject(responseInfo.result.toString());	
						String RetCode = jsobj.getString("retCode");
						// optJSONObject returns null instead of throwing, so a missing or
						// non-object result is treated as not linked (message 12) rather than as
						// an error.
						JSONObject result = jsobj.optJSONObject("result");
						if (RetCode.equals(XConstants.RetCode)) {
							
							
							if(result != null){
								// Unlike result, userId uses getString, so a missing key throws
								// and ends in the error toast, while an empty string leads to
								// message 12.
								String userId = result.getString("userId");
								
								if (!TextUtils.isEmpty(userId)) {
									
									String encryptedUserName = result.getString("userName");
									// Each credential is Base64-decoded to cipher bytes, decrypted
									// with decryptByPublicKey, then read as UTF-8; a failure in
									// any step is caught by the catch of Exception below.
									byte[] userNameCipher = Base64Utils.decode(encryptedUserName);
									byte[] userNameBytes = RSAUtils.decryptByPublicKey(userNameCipher, XConstants.RSAKey);
									String userName = new String(userNameBytes,"utf-8");
									
									
									String encryptedPassword = result.getString("password");
									byte[] passwordCipher = Base64Utils.decode(encryptedPassword);
									byte[] passwordBytes = RSAUtils.decryptByPublicKey(passwordCipher, XConstants.RSAKey);
									String password = new String(passwordBytes,"utf-8");
								
									// User name and password are joined with '*', so a user name
									// u1 and a password p1 arrive as "u1*p1".
									HandlerMessageUtils.sendSucMsg(mHandler, 11, userName+"*"+password);
								}else{
									
									HandlerMessageUtils.sendSucMsg(mHandler, 12);
								}
							}
							else{		
							HandlerMessageUtils.sendSucMsg(mHandler, 12);
							} 
							
							
						}else {	
							XToast.showToast(context,"关联查询异常");
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						XToast.showToast(context,"关联查询异常");
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					XToast.showToast(context,"关联查询异常");
				}
				
			}, context, BusinessClinet.URL_THIRD_QUERY, params);	
		}catch (UnsupportedEncodingException e) {
			// Only the StringEntity construction can throw here; in that case nothing is posted
			// and the handler receives no message.
			e.printStackTrace();
		}
		
	}
	
	

	 
	
}
