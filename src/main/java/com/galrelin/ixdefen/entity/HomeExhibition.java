/*
 * Describes one exhibition entry and also loads a page of them. getExhibitonData posts the
 * caller's params to URL_EXHIBINTION and parses the reply with Gson into HomeExhibitionDataBean.
 * It publishes the total count on HomeExhibitonListFragment.count and copies the entries into
 * mListData for the handler. It sends 28 when the network fails, 27 for a missing reply or bad
 * retCode, 29 when the total is zero, and otherwise 30 or 26.
 */
package com.galrelin.ixdefen.entity;

import android.content.Context;
import android.os.Handler;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.fragment.HomeExhibitonListFragment;
import com.galrelin.ixdefen.http.HttpClientImpl;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.HandlerMessageUtils;
import com.galrelin.ixdefen.utils.XLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeExhibition implements Serializable{

	/**
	 * 博览会 列表
	 */
	private static final long serialVersionUID = 2550993834244839042L;
	/**
	 * Entries are built by Gson from the reply's list, so these field names, not the getter names,
	 * must match the JSON keys.
	 */
	private String exhibitionImg;//	图片
	private String title;//	标题
	private String pavilionName;//	展区地址
	private String startDate;//	开始时间
	private String endDate;//	结束时间
	private String wapUrl;//	详情URL
	
	public String getmTitle() {
		return title;
	}
	public void setmTitle(String mTitle) {
		this.title = mTitle;
	}
	public String getmImgUrl() {
		return exhibitionImg;
	}
	public void setmImgUrl(String mImgUrl) {
		this.exhibitionImg = mImgUrl;
	}
	public String getmAddress() {
		return pavilionName;
	}
	public void setmAddress(String mAddress) {
		this.pavilionName = mAddress;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public String getWapUrl() {
		return wapUrl;
	}
	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}
	@Override
	public String toString() {
		return "HomeExhibition [exhibitionImg=" + exhibitionImg + ", title="
				+ title + ", pavilionName=" + pavilionName + ", startDate="
				+ startDate + ", endDate=" + endDate + ", wapUrl=" + wapUrl
				+ "]";
	}
	
	List<HomeExhibition>	mListData;
	HomeExhibitionDataBean mUpdateListData;
	public void getExhibitonData(Context context,final RequestParams params,final Handler mHandler){
		new HttpClientImpl().post(new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				XLog.LogOut("getExhibitionData", responseInfo.result.toString());
				
				// The trimmed body is parsed; the null check below routes a null parse result to
				// code 27.
				mUpdateListData = GsonUtils.fromJson(responseInfo.result.trim(), HomeExhibitionDataBean.class);
				if(mUpdateListData!=null && mUpdateListData.getRetCode().equals(XConstants.RetCode)){
					// With a matching retCode, result and its list must be present, because they
					// are dereferenced without checks.
					int count = mUpdateListData.getResult().getCount();
					HomeExhibitonListFragment.count = count;
					if(count!=0){
						mListData = new ArrayList<HomeExhibition>();
						int listSize = mUpdateListData.getResult().getList().size();
						for(int i=0;i<listSize;i++){
							mListData.add(mUpdateListData.getResult().getList().get(i));
						}
						// The wrapper is cleared once its entries are copied, so only mListData
						// keeps them.
						mUpdateListData = null;
						// The choice rests on the server total, not on this page: count 7 sends 30
						// through sendNoMoreMsg, and count 25 sends 26.
						if(count<10){
							HandlerMessageUtils.sendNoMoreMsg(mHandler, 30, mListData);	
						}else{
							HandlerMessageUtils.sendSucMsg(mHandler, 26, mListData);	
						}
					}else{
						HandlerMessageUtils.sendNoDataMsg(mHandler, 29);
					}
				}else{
					HandlerMessageUtils.sendErrorMsg(mHandler, 27);
				}
					
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				HandlerMessageUtils.sendErrorMsg(mHandler, 28, msg);
			}
		}, context, BusinessClinet.URL_EXHIBINTION, params);
		
	}
	
}
