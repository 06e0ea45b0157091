/*
 * Holds one product category (id, name, position index and owner id) and also loads a company's
 * categories. getProductClassfiyData issues a GET to a URL built from the company id and paging
 * values. When the reply's message matches, it hands the result array to getNetData. That method
 * builds a new instance per item and posts the list to the handler. Failures post error codes
 * shared with the product list loader.
 */
package com.galrelin.ixdefen.entity;

import android.content.Context;
import android.os.Handler;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.http.HttpClientImpl;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.utils.HandlerMessageUtils;
import com.galrelin.ixdefen.utils.XLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductClassify {
	private String userId;
	private long classifyid;
	private String classifyname;
	private int classifyindex;
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	/**
	 * 分类的id
	 */
	public long getClassifyid() {
		return classifyid;
	}
	public void setClassifyid(long classifyid) {
		this.classifyid = classifyid;
	}
	/**
	 * 分类的名称
	 */
	public String getClassifyname() {
		return classifyname;
	}
	public void setClassifyname(String classifyname) {
		this.classifyname = classifyname;
	}
	/**
	 * 分类的index顺序
	 */
	public int getClassifyindex() {
		return classifyindex;
	}
	public void setClassifyindex(int classifyindex) {
		this.classifyindex = classifyindex;
	}
	@Override
	public String toString() {
		return "ProductClassify [userId=" + userId + ", classifyid="
				+ classifyid + ", classifyname=" + classifyname
				+ ", classifyindex=" + classifyindex + "]";
	}
	
	/**
	 * Replaced with a new list on each getNetData call, so it holds only the most recent reply,
	 * unlike the accumulating list in the collection loader.
	 */
	ArrayList<ProductClassify> mListData ;
	/**
	 * 获取商品分类数据
	 * @param mHandler
	 * @param index 
	 */

	public void getProductClassfiyData(final Context context,String companyId,int index,final Handler mHandler) {
		
		// The company id becomes a path segment by plain concatenation; index and page size go in
		// the query string. A null companyId is appended as the text "null".
		String url = BusinessClinet.URL_COMPANY_CLASSIFY_INFO+"/"+companyId+"?index="+index+"&pageSize="+XConstants.page_size;
		

		HttpClientImpl httpUtils = new HttpClientImpl();
		// The callback is raw, so the result is read through toString before parsing.
		httpUtils.get(new RequestCallBack() {

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				try {
					XLog.LogOut("分类结果：",responseInfo.result.toString());
					JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
					String message = jsonObject.getString("message");
					// Success is decided by an exact match on the message text, not by a code. Any
					// other message sends nothing to the handler; a JSON error sends 28.
					if (message.equals("查询成功")) {
							JSONObject json = jsonObject.getJSONObject("result");
							JSONArray classifyList = json.getJSONArray("classifydefinelist");
							getNetData(classifyList,mHandler);
					} 
					
				} catch (JSONException e) {
					e.printStackTrace();
					// The exception text, which may be null, travels with code 28, the same code
					// used for transport failures.
					HandlerMessageUtils.sendErrorMsg(mHandler,28,e.getMessage());
				}
			}

			@Override
			public void onFailure(HttpException error,String msg) {
				HandlerMessageUtils.sendErrorMsg(mHandler,28,msg);
			}
		}, context, url);

		

	}
	/**
	 * Every item needs all four keys, and one missing key throws. That aborts the whole batch and
	 * the caller sends 28. An empty array sends 29; otherwise 26 is sent with the list.
	 */
	private void getNetData(JSONArray classifyList,Handler mHandler) throws JSONException {
		// A fresh list per call means each handler message carries only this reply's categories.
		mListData = new ArrayList<ProductClassify>();
		for (int i = 0; i < classifyList.length(); i++) {
			ProductClassify item = new ProductClassify();
			JSONObject jsonObject = classifyList.getJSONObject(i);
			long classifyid = jsonObject.getLong("classifyid");
			int classifyindex = jsonObject.getInt("classifyindex");
			String classifyname = jsonObject.getString("classifyname");
			// The JSON key is lowercase "userid", while the setter is setUserId. A renamed server
			// key would throw here and abort the whole batch.
			String userid = jsonObject.getString("userid");
			item.setUserId(userid);
			item.setClassifyid(classifyid);
			item.setClassifyindex(classifyindex);
			item.setClassifyname(classifyname);
			mListData.add(item);
		}
		if(mListData.size()>0){
			HandlerMessageUtils.sendSucMsg(mHandler,26,mListData);
		}else{
			HandlerMessageUtils.sendNoDataMsg(mHandler,29);
		}
	}
}
