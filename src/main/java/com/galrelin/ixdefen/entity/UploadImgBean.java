/*
 * Uploads one local image as a multipart POST and reports the outcome to a caller's Handler.
 * uploadFile builds a fresh UploadImgBean from the stored user id, the given subDir and the fixed
 * type "images". It serializes that bean to JSON as the formParam part and sends it with the file
 * as the formFile part. In the callback, a matching retCode with a non-empty fileUrl yields
 * message 41, while a non-matching code, a parse error or a transport failure yields message 42.
 * The returned HttpHandler is also kept in the httpHandler field of the instance that made the
 * call.
 */
package com.galrelin.ixdefen.entity;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.http.HttpClientImpl;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.HttpHandler;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.network.netutils.http.client.multipart.MultipartEntity;
import com.galrelin.ixdefen.network.netutils.http.client.multipart.content.FileBody;
import com.galrelin.ixdefen.network.netutils.http.client.multipart.content.StringBody;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.HandlerMessageUtils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImgBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userId;
	private String subDir;
	private String fileType;
	
	
	/**
	 * Holds the handler of the latest upload started from this instance; uploadFile both assigns
	 * and returns it.
	 */
	HttpHandler<?> httpHandler;
	
	public UploadImgBean(){
		
	}
	public UploadImgBean(String userId, String subDir, String fileType) {
		super();
		this.userId = userId;
		this.subDir = subDir;
		this.fileType = fileType;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getSubDir() {
		return subDir;
	}
	public void setSubDir(String subDir) {
		this.subDir = subDir;
	}
	public String getFileType() {
		return fileType;
	}
	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
	
	/**
	 * The subDir argument, not this instance's field, goes into the request, and this instance's
	 * userId and fileType are not read either. If building the string body throws
	 * UnsupportedEncodingException, no request is sent and the field's previous value is returned,
	 * which is null on a fresh instance.
	 */
	public HttpHandler<?> uploadFile(final Context context,String subDir,String photopath,final Handler mHandler){

			RequestParams params = new RequestParams("utf-8");
			// A separate bean is serialized, so this instance's own fields do not shape the form
			// metadata.
			UploadImgBean bean = new UploadImgBean();
			bean.setUserId(SesSharedReferences.getUserId(context));
			bean.setSubDir(subDir);
			bean.setFileType("images");
			String jsonString = GsonUtils.toJson(bean);
		
			XLog.LogOut("本地图片路径:", photopath);
			try {

				StringBody descript = new StringBody(jsonString);
				
				FileBody file = new FileBody(new File(photopath));
				MultipartEntity reqEntity = new MultipartEntity();
				
				reqEntity.addPart("formFile", file);
				reqEntity.addPart("formParam", descript);
				params.setReqEntity(reqEntity);
				params.setHeader("Connection", "close");
				

				httpHandler = new HttpClientImpl().upLoadReturnHanlder(new RequestCallBack<String>() {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									JSONObject jsobj = new JSONObject(responseInfo.result.toString());
									
									String RetCode = jsobj.getString("retCode");
									XLog.LogOut("图片上传成功的返回值：", ""+responseInfo.result.toString());
									// The value is discarded, but getString throws when the
									// message key is absent, which sends the reply to the catch
									// and so to message 42.
									jsobj.getString("message");
									String mImgUrl;

									if (RetCode.equals(XConstants.RetCode)) {
										JSONObject object = jsobj.getJSONObject("result");

										mImgUrl = object.getString("fileUrl");
										// An empty fileUrl sends no message at all, so the caller
										// hears nothing for that upload; a null handler likewise
										// silences success.
										if (!TextUtils.isEmpty(mImgUrl) && mHandler != null) {
											
											HandlerMessageUtils.sendSucMsg(mHandler, 41, mImgUrl + "*" + photopath);

										}

									} else {
										if (mHandler != null) {
										HandlerMessageUtils.sendErrorMsg(mHandler, 42, photopath);
										}
									}

								} catch (JSONException e) {
									e.printStackTrace();
									if (mHandler != null) {
										HandlerMessageUtils.sendErrorMsg(mHandler, 42, photopath);
									}
								}

							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								// Only this one network-unavailable text is shown as a toast;
								// other failure texts reach the handler alone.
								if(msg.equals("请连接您的网络")){
									XToast.showToast(context, msg);	
								}
								if (mHandler != null) {
									HandlerMessageUtils.sendErrorMsg(mHandler, 42, photopath);
								}
							}
						}, context, BusinessClinet.URL_SEND_FILE, params);


			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return httpHandler;
		}

	

}
