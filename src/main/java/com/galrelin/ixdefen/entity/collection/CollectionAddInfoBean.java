/*
 * Holds the fields of one collection entry and posts them to the server as a JSON body.
 * sendCollectionInfo serializes the bean passed in and sends it to the add endpoint. A reply whose
 * retCode matches the success constant sends message 3 to the handler. A non-matching code or an
 * unparsable reply shows an add-failed toast, and a transport failure shows a timeout toast.
 */
package com.galrelin.ixdefen.entity.collection;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.http.HttpClientImpl;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionAddInfoBean {

	private String  companyName; 	//公司名称
	private String  money; 	//合作金额
	private String  decisionName; 	//决策人姓名
	private String  tel;    //决策人电话
	private String  mail;   //决策人邮箱
	private String  qq;   //决策人QQ
	private String  customExpect;  // 客户期望
	private String  companyExpect;  //公司期望
	private String  speak;
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getDecisionName() {
		return decisionName;
	}
	public void setDecisionName(String decisionName) {
		this.decisionName = decisionName;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getMail() {
		return mail;
	}
	public void setMail(String mail) {
		this.mail = mail;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getCustomExpect() {
		return customExpect;
	}
	public void setCustomExpect(String customExpect) {
		this.customExpect = customExpect;
	}
	public String getCompanyExpect() {
		return companyExpect;
	}
	public void setCompanyExpect(String companyExpect) {
		this.companyExpect = companyExpect;
	}
	public String getSpeak() {
		return speak;
	}
	public void setSpeak(String speak) {
		this.speak = speak;
	}

	/**
	 * The bean argument, not this, is what gets sent; a caller can pass this itself. If the JSON
	 * string cannot be encoded, the exception is only printed and the post still goes out without
	 * a body entity.
	 */
	public void sendCollectionInfo(final Context context , CollectionAddInfoBean bean , final Handler mHandler){

		RequestParams params = new RequestParams("utf-8");
		String jsonString = GsonUtils.toJson(bean);
		try {
			
			HttpEntity entity =  new StringEntity(jsonString,"utf-8");  
			params.setBodyEntity(entity); 
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}  
		     
		new HttpClientImpl().post(new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				
				try {
					XLog.LogOut("getProductList", responseInfo.result);
					JSONObject jsobj = new JSONObject(responseInfo.result.toString());
					String RetCode = jsobj.getString("retCode");
					// A missing retCode key makes getString throw, which lands in the catch and
					// shows the add-failed toast.
					if (RetCode.equals(XConstants.RetCode)) {
						// Only the what code 3 is set, so success carries no payload; with a null
						// handler, success produces no signal at all.
						Message message = new Message();
						message.what =3;
						if(mHandler!= null){
							mHandler.sendMessage(message);
						}
					}else {
						XToast.showToast(context,"添加失败");
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					XToast.showToast(context,"添加失败");
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				// Every transport failure, whatever msg says, is reported with the same timeout
				// toast.
				XToast.showToast(context,"链接超时");
			}
		}, context, BusinessClinet.URL_PROUDUCT_ADD_SEEK_BUY, params);
	}

}
