/*
 * Serves both as one saved-company entry and as the loader for the list of such entries.
 * getCompanyCollectData posts a paged request. Each item in its reply is parsed into a new
 * instance and appended to this instance's mListData. The total count is written into a static
 * field on OwnerCollectionThreeFragment, and the outcome goes out as a handler code defined there.
 * delCompanyCollect posts a removal request and reports the same way. Both methods return at once,
 * and results arrive later through the request callbacks.
 */
package com.galrelin.ixdefen.entity;

import android.content.Context;
import android.os.Handler;

import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.fragment.OwnerCollectionThreeFragment;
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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnerCollectionCompanyBean implements Serializable {
	
	private static final long serialVersionUID = 2065158526458299749L;
	private  String mTitle;
	private  String mContent;
	private  Boolean mAuthCompany;
	private  Boolean mAuthPhone;
	private  String companyId;
	
	public String getmTitle() {
		return mTitle;
	}
	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	public String getmContent() {
		return mContent;
	}
	public void setmContent(String mContent) {
		this.mContent = mContent;
	}
	public Boolean getmAuthCompany() {
		return mAuthCompany;
	}
	public void setmAuthCompany(Boolean mAuthCompany) {
		this.mAuthCompany = mAuthCompany;
	}
	public Boolean getmAuthPhone() {
		return mAuthPhone;
	}
	public void setmAuthPhone(Boolean mAuthPhone) {
		this.mAuthPhone = mAuthPhone;
	}
	
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	@Override
	public String toString() {
		return "OwnerCollectionCompanyBean [mTitle=" + mTitle + ", mContent="
				+ mContent + ", mAuthCompany=" + mAuthCompany + ", mAuthPhone="
				+ mAuthPhone + ", companyId=" + companyId
				+ "]";
	}
	
	
	/**
	 * Created on first need and never cleared here. Repeated calls on one instance therefore
	 * append page after page, and each handler message carries the whole accumulated list. A new
	 * instance starts with null.
	 */
	List<OwnerCollectionCompanyBean> mListData;
	/**
	 * Sends a JSON body with the page index, the page size, the stored user id and content type
	 * "1". A parse failure in the reply is printed and reported to the handler with error code
	 * 2.
	 */
	public void getCompanyCollectData(final Context context, int index, final Handler mHandler) {
		
		com.galrelin.ixdefen.network.netutils.http.RequestParams params = new com.galrelin.ixdefen.network.netutils.http.RequestParams("utf-8");
		
		UserBean bean=new UserBean();
		
		 // Page index and page size go out as strings inside the JSON body, not as query
		 // parameters.
		 bean.setCurrentPage(index+"");
		bean.setPageCount(XConstants.page_size+"");
		bean.setUserId(SesSharedReferences.getUserId(context));
		bean.setContentType("1");
		
		String gson = GsonUtils.toJson(bean);
		HttpEntity entity;
		try {
			// If the encoding is rejected, the catch below only prints the trace: no request is
			// sent and the handler hears nothing.
			entity = new StringEntity(gson,"utf-8");
			params.setBodyEntity(entity);
			HttpClientImpl httpUtils = new HttpClientImpl();
			httpUtils.post(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					XLog.LogOut("getZiXunInformation", responseInfo.result);
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
						String RetCode = jsonObject.getString("retCode");
						if (RetCode.equals(XConstants.RetCode)) {
							JSONObject result = jsonObject.getJSONObject("result");
								int count = result.getInt("count");
								// The total is stored statically before the list is read, so the
								// fragment sees it even if item parsing then throws.
								OwnerCollectionThreeFragment.count = count;
								if(count!=0){
									  if (mListData==null) {
								            mListData = new ArrayList<OwnerCollectionCompanyBean>();
								        }
									  // A missing "list", "count" or item key throws. The broad
									  // catch below turns that into GET_COMPANY_COLLECT_EXC, and
									  // items added before the failure stay in mListData.
									  JSONArray jsonArray = result.getJSONArray("list");
										for (int i = 0; i < jsonArray.length(); i++) {
											JSONObject companyJson = jsonArray.getJSONObject(i);
											OwnerCollectionCompanyBean item = new OwnerCollectionCompanyBean();
											item.setmTitle(companyJson.getString("companyName"));
											item.setmContent(companyJson.getString("mainBusiness"));
											// Only the integer 1 marks the company as certified;
											// any other value gives false. mAuthPhone is not
											// filled from the reply and stays null.
											item.setmAuthCompany(companyJson.getInt("isCertified")==1);
											item.setCompanyId(companyJson.getString("companyId"));
											mListData.add(item);
										}
										// A total below 8 sends NO_MORE whatever the page length,
										// for example count 5. Otherwise a page with fewer items
										// than page_size sends NO_MORE_THEN_TEN, and a full page
										// sends GET_COMPANY_COLLECT_SUC. All three use
										// sendNoMoreMsg with the whole list.
										if(count<8){
											HandlerMessageUtils.sendNoMoreMsg(mHandler,OwnerCollectionThreeFragment.NO_MORE,mListData);
										}else if(jsonArray.equals("null") || jsonArray.length()<XConstants.page_size){
											HandlerMessageUtils.sendNoMoreMsg(mHandler,OwnerCollectionThreeFragment.NO_MORE_THEN_TEN,mListData);
										}else{
											HandlerMessageUtils.sendNoMoreMsg(mHandler,OwnerCollectionThreeFragment.GET_COMPANY_COLLECT_SUC,mListData);
										}
								}else{
									// A zero total skips the list entirely and sends NO_DATA with
									// no payload.
									HandlerMessageUtils.sendNoDataMsg(mHandler,OwnerCollectionThreeFragment.NO_DATA);
								}
						}else{
							HandlerMessageUtils.sendErrorMsg(mHandler,OwnerCollectionThreeFragment.GET_COMPANY_COLLECT_EXC);
							
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						HandlerMessageUtils.sendErrorMsg(mHandler,OwnerCollectionThreeFragment.GET_COMPANY_COLLECT_EXC);
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Transport failures pass the library's message text along with
					// GET_COMPANY_COLLECT_FAIL.
					HandlerMessageUtils.sendErrorMsg(mHandler,OwnerCollectionThreeFragment.GET_COMPANY_COLLECT_FAIL, msg);
				}
			}, context, BusinessClinet.URL_GET_SAVE_COMPANY, params);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Sends userId and companyId with optType "2". A non-success retCode shows a toast instead of
	 * sending a handler message.
	 */
	public void delCompanyCollect(final Context context, String userId, final String companyId, final Handler mHandler) {
		
		// Unlike the list request, the user id here comes from the caller rather than from
		// SesSharedReferences.
		com.galrelin.ixdefen.network.netutils.http.RequestParams params = new com.galrelin.ixdefen.network.netutils.http.RequestParams("utf-8");
		
		UserBean bean=new UserBean();
		
		 bean.setUserId(userId);
		bean.setCompanyId(companyId);
		// The body carries only userId, companyId and optType "2".
		bean.setOptType("2");
		String gson = GsonUtils.toJson(bean);
		HttpEntity entity;
		try {
			entity = new StringEntity(gson,"utf-8");
			params.setBodyEntity(entity);
			HttpClientImpl httpUtils = new HttpClientImpl();
			httpUtils.post(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						XLog.LogOut("getProductList", responseInfo.result);
						JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
						String RetCode = jsonObject.getString("retCode");
						if (RetCode.equals(XConstants.RetCode)) {
							HandlerMessageUtils.sendSucMsg(mHandler,OwnerCollectionThreeFragment.CANCEL_COMPANY_DATA_SUC);
						}else{
							// On a non-success retCode only a toast is shown, using the passed
							// context; the handler receives nothing in this case.
							XToast.showToast(context, "该企业信息未被收藏");
							
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						// Only a JSONException reaches this catch. Its code matches the
						// transport-failure path, but no message text is attached.
						HandlerMessageUtils.sendErrorMsg(mHandler,OwnerCollectionThreeFragment.CANCEL_COMPANY_DATA_FAIL);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					HandlerMessageUtils.sendErrorMsg(mHandler,OwnerCollectionThreeFragment.CANCEL_COMPANY_DATA_FAIL);
					
				}
			}, context, BusinessClinet.URL_SAVE_COMPANY_INFORMATION, params);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
	
}
