/*
 * Serves both as one recommended product and as the loader for a company's product list.
 * getCompanyAllProduct builds a filter body and posts it. The reply goes to parser, which checks
 * retCode and count, then to GetNetData, which builds one instance per array item. GetNetData
 * posts the list to the handler with a code that marks whether more pages may follow. Two static
 * counters on CompanyShopAllActivity are updated along the way, and clearing them is left to
 * callers.
 */
package com.galrelin.ixdefen.entity;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.CompanyShopAllActivity;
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
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductRecommendBean implements Serializable{
	
	
	private static final long serialVersionUID = 6994155548413218164L;
	private String mImgUrl;
	private String mTitle;
	private String mPrice;
	private String area;
	
	
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getmImgUrl() {
		return mImgUrl;
	}
	public void setmImgUrl(String mImgUrl) {
		this.mImgUrl = mImgUrl;
	}
	public String getmTitle() {
		return mTitle;
	}
	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}
	public String getmPrice() {
		return mPrice;
	}
	public void setmPrice(String mPrice) {
		this.mPrice = mPrice;
	}
	/**
	 * GetNetData reads the reply's "imageurl1" key into mImgUrl, not into this field, so this
	 * field stays null for loaded items.
	 */
	private  String imageurl1 ;
	public String getImageurl1() {
		return imageurl1;
	}
	public void setImageurl1(String imageurl1) {
		this.imageurl1 = imageurl1;
	}
	
	/**
	 * 产品id
	 */
	private String mProductId;
	public String getmProductId() {
		return mProductId;
	}
	public void setmProductId(String mProductId) {
		this.mProductId = mProductId;
	}
	/**
	 * 企业是否认证
	 */
	private int isauth ;
	public int getIsauth() {
		return isauth;
	}
	public void setIsauth(int isauth) {
		this.isauth = isauth;
	}
	
	/**
	 * 企业名称
	 */
	private String companyname;
	public String getCompanyname() {
		return companyname;
	}
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
	
	private String companyimageurl;

	public String getCompanyimageurl() {
		return companyimageurl;
	}
	public void setCompanyimageurl(String companyimageurl) {
		this.companyimageurl = companyimageurl;
	}
	
	@Override
	public String toString() {
		return "ProductRecommendBean [mImgUrl=" + mImgUrl + ", mTitle="
				+ mTitle + ", mPrice=" + mPrice + ", imageurl1=" + imageurl1
				+ ", mProductId=" + mProductId + ", isauth=" + isauth
				+ ", companyname=" + companyname + ", companyimageurl="
				+ companyimageurl + ", mListData=" + mListData + "]";
	}

	/**
	 * Holds only the latest page, because GetNetData replaces it each call. toString prints it
	 * too, so logging an instance prints its list.
	 */
	ArrayList<ProductRecommendBean> mListData = null;
	/**
	 * index and page size travel in the query string, and the filters travel in the JSON body.
	 * orderBy is applied only when it is 1 or 2. Null or empty name and date filters are left
	 * out of the body.
	 */
	public void getCompanyAllProduct(final Context context,int index, String companyCode,
			final int orderBy, final String productName, final String startDate, 
			final String endDate,final Handler mHandler) {
		
		com.galrelin.ixdefen.network.netutils.http.RequestParams params = new com.galrelin.ixdefen.network.netutils.http.RequestParams("utf-8");
		
		
		// Paging rides in the query string, while every filter goes in the JSON body.
		params.addQueryStringParameter("index", index+"");
		params.addQueryStringParameter("pageSize", XConstants.page_size+"");
		try {
			ProductListingListToJsonBean bean=new ProductListingListToJsonBean();
			// The whole request sits inside this check. A null companyCode sends nothing and the
			// handler hears nothing.
			if (companyCode!=null) {
				bean.setCompanycode(companyCode);
			
			if(orderBy == 1 || orderBy == 2){
				bean.setOrderby(orderBy+"");
			}
			if(!TextUtils.isEmpty(productName)){
				bean.setProductname(productName);
			}
			if(!TextUtils.isEmpty(startDate)){
				bean.setStartdate(startDate);
			}
			if(!TextUtils.isEmpty(endDate)){
				bean.setEnddate(endDate);
			}
			
			String gson = GsonUtils.toJson(bean);
			XLog.LogOut("gson:", gson);
				HttpEntity entity = new StringEntity(gson,"utf-8");
				params.setBodyEntity(entity);
				HttpClientImpl httpUtils = new HttpClientImpl();
				httpUtils.post(new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// All parsing and reporting for a successful transport happen in parser.
						parser(responseInfo,mHandler);

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Transport failure uses code 28 with the library's message, the same code
						// the category loader uses.
						HandlerMessageUtils.sendErrorMsg(mHandler,28, msg);
					}
				}, context, BusinessClinet.URL_PRODUCT_LIST, params);

			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}
	private void parser(ResponseInfo<String> responseInfo,Handler mHandler) {
		
		try {
			XLog.LogOut("getProductList", responseInfo.result);
			JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
			String RetCode = jsonObject.getString("retCode");
			if (RetCode.equals(XConstants.RetCode)) {
				JSONObject result = jsonObject.getJSONObject("result");
				// The array is read before count is checked. A reply missing "productListMsg"
				// therefore reports 27 even when count is 0.
				JSONArray jsonArray = result.getJSONArray("productListMsg");
				// The cast requires the count value to be held as an Integer.
				int count=(Integer)result.get("count");
				// The static total is written before branching, so a zero total is also recorded.
				CompanyShopAllActivity.count=count;
				if(count==0){
					// A zero total sends 29 through sendErrorMsg with no list.
					HandlerMessageUtils.sendErrorMsg(mHandler,29);
				}else{
					GetNetData(jsonArray,count,mHandler);
				}
			}else{
				HandlerMessageUtils.sendErrorMsg(mHandler,27);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			HandlerMessageUtils.sendErrorMsg(mHandler,27);
		}
		
	}
	protected void GetNetData(JSONArray jsonArray,int count,Handler mHandler) {
		// Grows by the raw array length on every page, including items later skipped for bad JSON.
		// It is never reset here.
		CompanyShopAllActivity.nowCount+=jsonArray.length();
		mListData = new ArrayList<ProductRecommendBean>();
		for (int i = 0; i < jsonArray.length(); i++) {
			// The try sits inside the loop. A malformed item is printed and skipped while the rest
			// still load, so the list can be shorter than the array.
			try {
				ProductRecommendBean item = new ProductRecommendBean();
				String imageurl1 = jsonArray.getJSONObject(i).getString("imageurl1");
				String productname = jsonArray.getJSONObject(i).getString("productname");
				String price = jsonArray.getJSONObject(i).getString("price");
				String productcode = jsonArray.getJSONObject(i).getString("productcode");
				String area = jsonArray.getJSONObject(i).getString("area");
				if(imageurl1!=null){
					item.setmImgUrl(imageurl1);
				}
				if(productname!=null){
					item.setmTitle(productname);
				}
				if(price!=null){
					item.setmPrice(price);
				}
				if(productcode!=null){
					item.setmProductId(productcode);;
				}
				if(area!=null){
					item.setArea(area);
				}
				mListData.add(item);
				XLog.LogOut("数组的大小：", jsonArray.length()+"");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
		}
		// A total below page_size, or a page holding fewer items than page_size, sends 30 with the
		// list. Only a full page with a total of at least page_size reaches 26.
		if(count<XConstants.page_size){
			HandlerMessageUtils.sendSucMsg(mHandler,30,mListData);
		}else if(mListData.size()<XConstants.page_size){
			HandlerMessageUtils.sendSucMsg(mHandler,30,mListData);
		}else if(mListData.size()==0){
			HandlerMessageUtils.sendSucMsg(mHandler,29);
		}else{
			HandlerMessageUtils.sendSucMsg(mHandler,26,mListData);
		}
		
	}
}
