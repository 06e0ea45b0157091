/*
 * Holds one company's profile fields and also sends the company-related POST requests, whose
 * replies reach an Android Handler as numbered messages. Each request method serializes a bean to
 * a UTF-8 JSON body with GsonUtils and posts it through a new HttpClientImpl. In the callback it
 * compares the reply's retCode with XConstants.RetCode before it reads any data. The hot-product
 * path runs from getCompayHotProduct to parserHot and then getHotProduct. The purchase-list path
 * runs from getBuyHistory to parseNetData, which refills the shared mListData field just before
 * the callback sends that field to the handler.
 */
package com.galrelin.ixdefen.entity.company_detail;

import android.content.Context;
import android.os.Handler;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.entity.CommonBean;
import com.galrelin.ixdefen.entity.HomeBusinessEntitiy;
import com.galrelin.ixdefen.entity.ProductListingListToJsonBean;
import com.galrelin.ixdefen.entity.ProductRecommendBean;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.fragment.BusinessFragment;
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
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompanyResultBean implements Serializable {

	private static final long serialVersionUID = -2306701589335802007L;
	private String companyName;
	private String regFund;
	private String currency;
	private String regYear;
	private String loginYear;
	private String industy;
	private String mainBusiness;
	private String proviceId;
	private String city;
	private String cityId;
	private String districtId;
	private String detailAddress;
	private String companySummary;
	private String telephone;
	private String logo;
	private String businessLicense;
	/**
	 * An int, unlike the string fields, so it reads 0 until it is set or filled from a reply.
	 */
	private int certStatus;
	private String businessModel;
	private String legalPerson;
	private String linkMan;
	private String mobilePhone;
	private String address;
	private String supply;
	/**
	 * This is the only array field, and its getter and setter pass the same array reference, so a
	 * change made through either one is visible in this bean.
	 */
	private String[] certPathList;
	private String companyType;	//公司类型
	private String companyLevel;	//公司等级
	
	/**
	 * This is the purchase-list buffer. parseNetData replaces it with a new list on every call,
	 * and the getBuyHistory callback then sends it, so each message carries its own list object.
	 */
	List<HomeBusinessEntitiy> mListData;
	
	public String[] getCertPathList() {
		return certPathList;
	}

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

	public String getCompanyLevel() {
		return companyLevel;
	}

	public void setCompanyLevel(String companyLevel) {
		this.companyLevel = companyLevel;
	}

	@Override
	public String toString() {
		// Arrays.toString prints certPathList's entries, e.g. [a, b], rather than the array's
		// identity hash, and a null array prints as null.
		return "CompanyResultBean [companyName=" + companyName + ", regFund="
				+ regFund + ", currency=" + currency + ", regYear=" + regYear
				+ ", loginYear=" + loginYear + ", industy=" + industy
				+ ", mainBusiness=" + mainBusiness + ", proviceId=" + proviceId
				+ ", city=" + city + ", cityId=" + cityId + ", districtId="
				+ districtId + ", detailAddress=" + detailAddress
				+ ", companySummary=" + companySummary + ", telephone="
				+ telephone + ", logo=" + logo + ", businessLicense="
				+ businessLicense + ", certStatus=" + certStatus
				+ ", businessModel=" + businessModel + ", legalPerson="
				+ legalPerson + ", linkMan=" + linkMan + ", mobilePhone="
				+ mobilePhone + ", address=" + address + ", supply=" + supply
				+ ", certPathList=" + Arrays.toString(certPathList)
				+ ", companyType=" + companyType + ", companyLevel="
				+ companyLevel + "]";
	}
	
 /**获取公司信息**/
	public void getCompanyData(final Context context, String companyId,
			final Handler mHandler) {
		// Messages sent to mHandler: 26 with the parsed CompanyDetailBean, 27 with the server
		// message or the JSON error text, and 28 with the transport failure text.
		RequestParams params = new RequestParams("utf-8");
		try {
			CommonBean bean = new CommonBean();
			bean.setCompanyId(companyId);
			// The body is a CommonBean serialized to JSON, with only companyId set.
			String gson = GsonUtils.toJson(bean);
			HttpEntity entity = new StringEntity(gson,"utf-8");
			params.setBodyEntity(entity);
			// Results come back only through this callback, so the caller learns the outcome from
			// Handler messages and not from a return value.
			new HttpClientImpl().post(new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						XLog.LogOut("getgetCompanyInformation",responseInfo.result);
						// The reply is parsed twice: here with org.json to read retCode, and below
						// with GsonUtils to build the bean from the same raw string.
						JSONObject json = new JSONObject(responseInfo.result.toString());
						String RetCode = json.getString("retCode");
						// message is read before retCode is checked, so a response without
						// "message" throws and is reported as 27, even on success.
						String message = json.getString("message");
						if (RetCode.equals(XConstants.RetCode)) {// 获取详情数据
							// The whole reply, not just its result object, is mapped onto
							// CompanyDetailBean, whose result field receives this class's data.
							CompanyDetailBean mCompanyNetDatas = GsonUtils.fromJson(responseInfo.result,
									CompanyDetailBean.class);
							HandlerMessageUtils.sendSucMsg(mHandler, 26, mCompanyNetDatas);
						} else {
							HandlerMessageUtils.sendSucMsg(mHandler, 27,message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// 27 carries the exception text here, so the receiver gets either the
						// server message or a parse error under the same code.
						HandlerMessageUtils.sendSucMsg(mHandler, 27, e.getMessage());
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					HandlerMessageUtils.sendSucMsg(mHandler, 28,msg);
				}
			}, context, BusinessClinet.URL_COMPANY_INFORMATION, params);
		} catch (Exception e) {
			// Any exception thrown while the request is built or posted ends here and is only
			// printed, and mHandler gets no message.
			e.printStackTrace();
		}
	}

    /**获取公司收藏信息**/
	public void getCompanySaveState(final Context context, String userId, String companyId,
			final Handler mHandler) {
		// The only message this method sends is 6, carrying the collectStatus text. A mismatched
		// retCode, a JSON error, a transport failure or an encoding error sends nothing to
		// mHandler.
		RequestParams params = new RequestParams("utf-8");
		// UserBean carries both ids here, and saveCompany reuses the same bean type with an
		// optType added.
		UserBean bean = new UserBean();
		bean.setUserId(userId);
		bean.setCompanyId(companyId);
		String gson = GsonUtils.toJson(bean);
		try {
			
			HttpEntity entity = new StringEntity(gson,"utf-8");
			params.setBodyEntity(entity);
			new HttpClientImpl().post(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						XLog.LogOut("getSaveOrNot",responseInfo.result);
						JSONObject json = new JSONObject(responseInfo.result.toString());
						String RetCode = json.getString("retCode");
						if (RetCode.equals(XConstants.RetCode)) {// 获取收藏状态
							// The status is passed on as raw text, and the receiver of message 6
							// interprets it.
							String collectCode = json.getJSONObject("result").getString("collectStatus");
							HandlerMessageUtils.sendSucMsg(mHandler, 6, collectCode);
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
				}
			}, context, BusinessClinet.URL_GET_COMPANY_SAVE_STATE, params);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}
	
	/**保存公司**/
	public void saveCompany(final Context context, String userId,String companyId,
			boolean isSave,final Handler mHandler) {
		RequestParams params = new RequestParams("utf-8");
		UserBean bean = new UserBean();
		bean.setUserId(userId);
		bean.setCompanyId(companyId);
		// isSave=true puts "2" in the body and isSave=false puts "1"; no other optType value is
		// produced.
		if (isSave) {// 如果是已经保存的 则取消保存
			bean.setOptType("2");
		} else {
			bean.setOptType("1");
		}
		String gson = GsonUtils.toJson(bean);
		
		try {
			HttpEntity entity = new StringEntity(gson,"utf-8");
			params.setBodyEntity(entity);			
			new HttpClientImpl().post(new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						XLog.LogOut("getProductList",responseInfo.result);
						JSONObject json = new JSONObject(responseInfo.result.toString());
						// Prints the parsed reply to standard output as well as logging it through
						// XLog above.
						System.out.println("colletJson="+json);
						String RetCode = json.getString("retCode");
						if (RetCode.equals(XConstants.RetCode)) {
							// The handler gets 1 on success and 2 on any failure, including the
							// encoding error below and a malformed reply.
							HandlerMessageUtils.sendSucMsg(mHandler, 1);
						} else {
							HandlerMessageUtils.sendSucMsg(mHandler, 2);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						HandlerMessageUtils.sendSucMsg(mHandler, 2);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					HandlerMessageUtils.sendSucMsg(mHandler, 2);
				}
			}, context, BusinessClinet.URL_SAVE_COMPANY_INFORMATION, params);
		} catch (UnsupportedEncodingException e1) {
			HandlerMessageUtils.sendSucMsg(mHandler, 2);
		}
	}

	/***公司热销产品*/
	
	public void getCompayHotProduct(final Context context, String companyCode,final 
			Handler mHandler) {
		// This always asks for page 1 with XConstants.page_size items, so this method fetches only
		// the first page of a company's products.
		RequestParams params = new RequestParams("utf-8");
		params.addQueryStringParameter("index", "1");
		params.addQueryStringParameter("pageSize", XConstants.page_size+"");
		ProductListingListToJsonBean item = new ProductListingListToJsonBean();
		// A null companyCode skips the request entirely, and the handler receives nothing.
		if (companyCode != null) {
			item.setCompanycode(companyCode);
			String gson = GsonUtils.toJson(item);
			try {
				HttpEntity entity = new StringEntity(gson,"utf-8");
				params.setBodyEntity(entity);
				
				new HttpClientImpl().post(new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						XLog.LogOut("result",responseInfo.result);
						// Parsing and dispatch happen in parserHot and getHotProduct. onFailure
						// reports 28 with the transport text through sendErrorMsg.
						parserHot(responseInfo,mHandler);
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						XLog.LogOut("error",msg);
						HandlerMessageUtils.sendErrorMsg(mHandler, 28, msg);
					}
				}, context, BusinessClinet.URL_PRODUCT_LIST, params);
			} catch (UnsupportedEncodingException e) {
				// An encoding failure is only printed, and mHandler gets no message.
				e.printStackTrace();
			}
		}
	}

	/**
	 * A retCode mismatch sends error 27 and a count of 0 sends error 29 with no list. Any other
	 * count passes productListMsg to getHotProduct. A JSON exception, e.g. a missing count key, is
	 * only printed.
	 */
	private void parserHot(ResponseInfo<String> responseInfo,Handler mHandler) {
		try {
			JSONObject json = new JSONObject(responseInfo.result.toString());
			if (json.getString("retCode").equals(XConstants.RetCode)) {
				JSONObject result = json.getJSONObject("result");
				int count = result.getInt("count");
				if (count == 0) {
					HandlerMessageUtils.sendErrorMsg(mHandler, 29);
				} else {
					JSONArray products = result
							.getJSONArray("productListMsg");
					getHotProduct(products,mHandler);
				}
			} else {
				HandlerMessageUtils.sendErrorMsg(mHandler, 27);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Builds one ProductRecommendBean per array entry. An entry missing a key it reads throws
	 * inside the loop, is printed and is skipped, so the list can be shorter than the array.
	 */
	protected void getHotProduct(JSONArray products, Handler mHandler) {
		ArrayList<ProductRecommendBean> mListData = new ArrayList<ProductRecommendBean>();
		for (int i = 0; i < products.length(); i++) {
			XLog.LogOut("i：","" + i);
			try {
				ProductRecommendBean item = new ProductRecommendBean();
								
				// 公司信息取自第一条产品
				int isauth = products.getJSONObject(0).getInt("isauth");
				String companyName = products.getJSONObject(0).getString("companyname");
				String companyLogo = products.getJSONObject(0).getString("companyimageurl");
				
				item.setIsauth(isauth);
				item.setCompanyname(companyName);
				item.setCompanyimageurl(companyLogo);
				
				if(products.getJSONObject(i).getString("imageurl1") != null) {
					item.setmImgUrl(products.getJSONObject(i).getString("imageurl1"));
				}
				if(products.getJSONObject(i).getString("productname") != null) {
					item.setmTitle(products.getJSONObject(i).getString("productname"));
				}				
				if(products.getJSONObject(i).getString("price") != null) {
					item.setmPrice(products.getJSONObject(i).getString("price"));
				}
				if(products.getJSONObject(i).getString("productcode") != null) {
					item.setmProductId(products.getJSONObject(i).getString("productcode"));
				}				
				mListData.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The size is compared with the page_size requested in getCompayHotProduct. With a
		// page_size of 10, for example, a list of 3 items also triggers message 30.
		if(mListData.size() < XConstants.page_size) {
			HandlerMessageUtils.sendSucMsg(mHandler, 30, mListData);
		} 
		HandlerMessageUtils.sendSucMsg(mHandler, 26, mListData);
	}
    

	/**获取采购列表*/
	public void getBuyHistory(final Context context, int index, String companyId, final Handler mHandler) {
		// index goes into the query string together with XConstants.page_size. The JSON body names
		// the company and sets type "0".
		RequestParams params = new RequestParams("utf-8");
		params.addQueryStringParameter("index", index + "");
		params.addQueryStringParameter("pageSize", XConstants.page_size + "");
		UserBean bean = new UserBean();		
		bean.setCompanyid(companyId);
		bean.setType("0");
		String gson = GsonUtils.toJson(bean);
		XLog.LogOut("Gson:",gson);
		try {
			HttpEntity entity = new StringEntity(gson,"utf-8");
			params.setBodyEntity(entity);
			new HttpClientImpl().post(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					XLog.LogOut("getZiXunInformation",responseInfo.result);
					try {
						JSONObject json = new JSONObject(responseInfo.result.toString());
						String RetCode = json.getString("retCode");
						if (RetCode.equals(XConstants.RetCode)) {
							JSONObject result = json.getJSONObject("result");
							int count = result.getInt("count");
							// The total count is stored in BusinessFragment's static count before
							// any branch runs, so it is updated even when the count is 0.
							BusinessFragment.count = count;
							if (count == 0) {
								HandlerMessageUtils.sendNoDataMsg(mHandler, 29);
							} else {
								JSONArray list = result.getJSONArray("seekbuylist");
								// parseNetData fills the mListData field that the branches below
								// send, skipping any entry it cannot parse.
								parseNetData(list);
								// 30 is sent when the total count is below 8 or this page has
								// fewer entries than page_size. With page_size 10, count 25 and 10
								// entries send 26, while count 25 and 5 entries send 30.
								if (count < 8) {// 到底了
									HandlerMessageUtils.sendNoMoreMsg(mHandler,
											30,mListData);
								} else if (list.length() < XConstants.page_size) {// 到底了(页面没有装满)
									HandlerMessageUtils.sendNoMoreMsg(mHandler,
											30,mListData);
								} else {
									XLog.LogOut("suc:", ""+mListData);
									HandlerMessageUtils.sendSucMsg(mHandler, 26,
											mListData);
								}
							}
						} else {
							HandlerMessageUtils.sendErrorMsg(mHandler, 27);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					// A transport failure sends error 28 without the failure text, whereas
					// getCompayHotProduct passes msg along.
					HandlerMessageUtils.sendErrorMsg(mHandler, 28);
				}
			}, context, BusinessClinet.URL_GET_ENQUERY_LIST, params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	
   /**
    * Replaces mListData instead of appending to it, so after a call the field holds only entries
    * from the given array. An empty array leaves an empty list.
    */
   public void parseNetData(JSONArray list) {
		mListData = new ArrayList<HomeBusinessEntitiy>();
		for (int i = 0; i < list.length(); i++) {
			try {
				JSONObject obj = list.getJSONObject(i);
				// Arguments follow HomeBusinessEntitiy's parameter order. The boolean is false
				// only for status 2, so status 1 or 3 gives true. A missing key throws and drops
				// only this entry.
				HomeBusinessEntitiy item = new HomeBusinessEntitiy(
						obj.getString("title"), obj.getString("num"),
						obj.getString("area"), obj.getString("linkname"),
						obj.getInt("status") == 2 ? false : true,
						obj.getString("endday"), obj.getString("starttime"),
						obj.getString("offercount"), obj.getInt("id"),
						obj.getString("companyname"),
						obj.getString("endtime"));
				mListData.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
