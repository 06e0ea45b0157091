/*
 * This class serves two roles: it is one row of an enquiry list, and it is a loader that fetches
 * such rows and reports them to an Android Handler. Each loader puts paging into query parameters
 * and posts a UserBean, serialized to JSON, as the UTF-8 body through HttpClientImpl. The callback
 * checks retCode against XConstants.RetCode and turns each row of the reply into a new instance.
 * It then sends a Message whose code gives the outcome and whose obj carries the list. The loaders
 * share the datas, mListData and mHandler fields, and they also write totals into static count
 * fields of BusinessFragment and OwnerCollectionOneFragment.
 */
package com.galrelin.ixdefen.entity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.BusinessSearchActivity;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.fragment.BusinessFragment;
import com.galrelin.ixdefen.fragment.OwnerCollectionOneFragment;
import com.galrelin.ixdefen.http.HttpClientImpl;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.HandlerMessageUtils;
import com.galrelin.ixdefen.utils.XLog;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeBusinessEntitiy {
	private String mTitle;
	private String mPrice;
	private String mAddress;
	private String mName;
	/**
	 * This value is derived from the row's status. The list parsers set it true when status is not
	 * 2, and getBusinessCollectData sets it true when status is not 1.
	 */
	private Boolean mIsTimeOut;
	/**
	 * This holds the server's endday value as text. In parseNetData, the same value is also read
	 * as an int to filter out rows.
	 */
	private String mLeaveCount;
	private String mDate;
	/**
	 * This is filled from seekbuyrelpys in getNetData and from offercount in parseNetData.
	 */
	private String mShoperNumber;
	private int id;
	

	private String seekbuyunit;
	private String companyname;
	private String num;
	private String endtime;
	/**
	 * getNetData replaces this list on every call, and parser sends it as the obj of its NO_MORE
	 * and GET_DATA_SUC messages.
	 */
	List<HomeBusinessEntitiy> datas;
	/**
	 * parseNetData replaces this list on every call. getBusinessCollectData creates it only when
	 * it is null and then appends to it, so rows from earlier calls on the same instance stay in
	 * the list.
	 */
	List<HomeBusinessEntitiy> mListData;
	/**
	 * Only searchHomeBusiness assigns this field, and parser reads it. The other loaders use their
	 * own Handler parameter, which hides this field.
	 */
	Handler mHandler;

	

	/**
	 * This is the full list-row form that parseNetData uses. It leaves seekbuyunit and num null.
	 */
	public HomeBusinessEntitiy(String mTitle, String mPrice, String mAddress,
			String mName, Boolean mIsTimeOut, String mLeaveCount,
			String mDate, String mShoperNumber,int id,String companyName,String endtime) {
		super();
		this.mTitle = mTitle;
		this.mPrice = mPrice;
		this.mAddress = mAddress;
		this.mName = mName;
		this.mIsTimeOut = mIsTimeOut;
		this.mLeaveCount = mLeaveCount;
		this.mDate = mDate;
		this.mShoperNumber = mShoperNumber;
		this.id=id;
		this.companyname=companyName;
		this.endtime = endtime;
	}

	/**
	 * getNetData uses this constructor for each row, and a caller can use it to get an instance
	 * that only runs the loader methods.
	 */
	public HomeBusinessEntitiy() {
		super();
	}

	/**
	 * 我的采集询单显示的信息
	 * @param mTitle
	 * @param mPrice
	 * @param mAddress
	 * @param mIsTimeOut
	 * @param mDate
	 * @param id
	 */
	public HomeBusinessEntitiy(String mTitle, String mPrice, String mAddress,
			Boolean mIsTimeOut, String mDate,int id) {
		// Rows built this way keep mName, mLeaveCount, mShoperNumber, companyname and endtime
		// null.
		super();
		this.mTitle = mTitle;
		this.mPrice = mPrice;
		this.mAddress = mAddress;
		this.mIsTimeOut = mIsTimeOut;
		this.mDate = mDate;
		this.id=id;
	}
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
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
	public String getmAddress() {
		return mAddress;
	}
	public void setmAddress(String mAddress) {
		this.mAddress = mAddress;
	}
	public String getmName() {
		return mName;
	}
	public void setmName(String mName) {
		this.mName = mName;
	}
	public Boolean getmIsTimeOut() {
		return mIsTimeOut;
	}
	public void setmIsTimeOut(Boolean mIsTimeOut) {
		this.mIsTimeOut = mIsTimeOut;
	}
	public String getmLeaveCount() {
		return mLeaveCount;
	}
	public void setmLeaveCount(String mLeaveCount) {
		this.mLeaveCount = mLeaveCount;
	}
	public String getmDate() {
		return mDate;
	}
	public void setmDate(String mDate) {
		this.mDate = mDate;
	}
	public String getmShoperNumber() {
		return mShoperNumber;
	}
	public void setmShoperNumber(String mShoperNumber) {
		this.mShoperNumber = mShoperNumber;
	}

	public String getSeekbuyunit() {
		return seekbuyunit;
	}

	public void setSeekbuyunit(String seekbuyunit) {
		this.seekbuyunit = seekbuyunit;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	/**
	 * The string leaves out num and endtime.
	 */
	@Override
	public String toString() {
		return "HomeBusinessEntitiy [mTitle=" + mTitle + ", mPrice=" + mPrice
				+ ", mAddress=" + mAddress + ", mName=" + mName
				+ ", mIsTimeOut=" + mIsTimeOut + ", mLeaveCount="
				+ mLeaveCount + ", mDate=" + mDate + ", mShoperNumber="
				+ mShoperNumber + ", id=" + id + ", seekbuyunit=" + seekbuyunit
				+ ", companyname=" + companyname + "]";
	}


	public void searchHomeBusiness(final Context context, int pager, String orderby, String searchStatus,
								   String keyword, String status, String currentAreaId, Handler mHandler) {
		// The handler must be stored before the request is posted, because parser reads the field
		// rather than this parameter.
		this.mHandler = mHandler;
		RequestParams params = new RequestParams("utf-8");
		params.addQueryStringParameter("index", String.valueOf(pager));
		// The page size is fixed at 10. This is the same 10 that parser uses to tell a full page
		// from the last one.
		params.addQueryStringParameter("pageSize", "10");
		UserBean bean = new UserBean();
		if (!TextUtils.isEmpty(orderby)) {
			bean.setOrderby(orderby);

		}
		if (!TextUtils.isEmpty(searchStatus)) {

			bean.setFlag(searchStatus);
		} //搜索结果状态
		// keyword is checked only for null, so an empty keyword is still sent, while the other
		// filters skip empty strings.
		if (keyword != null) {
			bean.setKeyword(keyword);
		} //搜索关键字
		if (!TextUtils.isEmpty(status)) {

			bean.setStatus(status);
		} //非搜索结果状态
		if (!TextUtils.isEmpty(currentAreaId)) {
			// An area id of "0" means no area filter, so areaid stays unset.
			if (!currentAreaId.equals("0")) {
				bean.setAreaid(currentAreaId);
			}
		} //地区ID
		String gson = GsonUtils.toJson(bean);
		try {
			// If this throws UnsupportedEncodingException, nothing is posted and the handler gets
			// no message.
			HttpEntity entity = new StringEntity(gson, "utf-8");
			params.setBodyEntity(entity);
			new HttpClientImpl().post(new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					parser(responseInfo);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A transport failure sends GET_DATA_FAIL with the library's error text as
					// obj.
					Message failmMessage = new Message();
					failmMessage.what = BusinessSearchActivity.GET_DATA_FAIL;
					failmMessage.obj = msg;
					mHandler.sendMessage(failmMessage);
				}
			}, context, BusinessClinet.URL_GET_ENQUERY_SEARCH, params);


		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 首页搜索后数据显示
	 *
	 * @param responseInfo
	 */
	private void parser(ResponseInfo<String> responseInfo) {
		XLog.LogOut("getZiXunInformation", responseInfo.result);
		try {
			// Any parse error, including a missing key, is printed and then reported to the
			// handler as code 2.
			JSONObject json = new JSONObject(responseInfo.result.toString());
			// Any retCode other than XConstants.RetCode goes to the else branch, which sends
			// GET_DATA_EXC with the server's message.
			String RetCode = json.getString("retCode");
			if (RetCode.equals(XConstants.RetCode)) {
				JSONObject result = json.getJSONObject("result");
				int count = result.getInt("count");
				// A total of zero sends NO_DATA with no obj.
				if (count == 0) {
					Message no_data = new Message();
					no_data.what = BusinessSearchActivity.NO_DATA;
					mHandler.sendMessage(no_data);
				} else {
					JSONArray list = result.getJSONArray("seekbuys");
					// When count is above zero but seekbuys is empty, no message is sent.
					if (list != null && list.length() > 0) {
						// The page is judged by the raw list length, even though datas can end up
						// shorter if some rows fail to parse.
						getNetData(list);
						// Worked examples: a total of 5 gives NO_MORE; a total of 25 with 10 rows
						// gives GET_DATA_SUC; a total of 25 with 5 rows gives NO_MORE.
						if (count < 8) {
							Message no_more = new Message();
							no_more.what = BusinessSearchActivity.NO_MORE;
							no_more.obj = datas;
							mHandler.sendMessage(no_more);
						} else {
							if (list.length() < 10) {
								Message no_more = new Message();
								no_more.what = BusinessSearchActivity.NO_MORE;
								no_more.obj = datas;
								mHandler.sendMessage(no_more);
							} else {
								Message suc_data = new Message();
								suc_data.what = BusinessSearchActivity.GET_DATA_SUC;
								suc_data.obj = datas;
								mHandler.sendMessage(suc_data);
							}
						}
					}
				}
			} else {
				Message exc_data = new Message();
				exc_data.what = BusinessSearchActivity.GET_DATA_EXC;
				exc_data.obj = json.getString("message");
				mHandler.sendMessage(exc_data);

			}
		} catch (Exception e) {
			e.printStackTrace();
			HandlerMessageUtils.sendErrorMsg(mHandler, BusinessSearchActivity.GET_DATA_EXC, e.getMessage());
		}
	}

	/**
	 * 搜索成功后将从网络获得的数据放入实体类,方便放入集合中展示
	 *
	 * @param list
	 */
	public void getNetData(JSONArray list) {
		// A fresh list is made on each call, so a new page replaces the earlier results instead of
		// adding to them.
		datas = new ArrayList<>();
		// A missing key skips only that row; the loop goes on with the remaining rows.
		for (int i = 0; i < list.length(); i++) {
			try {
				JSONObject obj = list.getJSONObject(i);
				HomeBusinessEntitiy item = new HomeBusinessEntitiy();
				item.setmTitle(obj.getString("seekbuytitle"));
				// seekbuynum is stored in the price field, and its unit is stored separately on
				// the next line.
				item.setmPrice(obj.getString("seekbuynum"));
				item.setSeekbuyunit(obj.getString("seekbuyunit"));
				item.setmAddress(obj.getString("seekbuyarea"));
				item.setmName(obj.getString("linkman"));
				// Status 2 gives false, and any other status gives true.
				item.setmIsTimeOut(obj.getInt("status") != 2);
				item.setmLeaveCount(obj.getString("endday"));
				item.setmDate(obj.getString("seekbuystarttimestr"));
				item.setmShoperNumber(obj.getString("seekbuyrelpys"));
				item.setId(obj.getInt("seekbuyid"));
				datas.add(item);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取询单列表数据
	 * @param context
	 * @param pager
	 * @param currentAreaId
	 * @param orderby
	 * @param status
	 * @param mCurrentDate
	 * @param keyword
	 * @param mHandler
	 */
	public void getHomeBusinessData(final Context context, int pager, String currentAreaId, String orderby, String status, String mCurrentDate, String keyword, final Handler mHandler) {

		RequestParams params = new RequestParams("utf-8");
		params.addQueryStringParameter("index", String.valueOf(pager));
		params.addQueryStringParameter("pageSize", "10");
		UserBean bean = new UserBean();
		// A null area or "0" means no filter. An empty string is still sent as the area id.
		if(currentAreaId!=null&&!currentAreaId.equals("0")){
			bean.setAreaid(currentAreaId);
		}
		if (!TextUtils.isEmpty(orderby)) {
			bean.setOrderby(orderby);
		}else{
			// When no order is given, "4" is sent.
			bean.setOrderby("4");
		}

		if (!TextUtils.isEmpty(status)) {
			bean.setStatus(status);
		} //非搜索状态码
		
		if (mCurrentDate == null) {
			// With no date given, the end time is today's date in the device's default time zone,
			// formatted as yyyy-MM-dd. Adding 0 days leaves that date unchanged.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			calendar.add(Calendar.DATE, 0);// 今天+0天
			Date date = calendar.getTime();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			String nowDate = dateFormat.format(date);
			bean.setEndtime(nowDate);
		} else {
			bean.setEndtime(mCurrentDate);
		}

		if(keyword != null){
			// Here the keyword goes into the title field, not the keyword field that
			// searchHomeBusiness uses.
			bean.setTitle(keyword);//搜索结果
		}
		String gson = GsonUtils.toJson(bean);
		XLog.LogOut("Gson:", gson);
		try {
			HttpEntity entity = new StringEntity(gson, "utf-8");
			params.setBodyEntity(entity);
			new HttpClientImpl().post(new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					XLog.LogOut("getZiXunInformation", responseInfo.result);
					try {
						JSONObject json = new JSONObject(responseInfo.result.toString());
						String RetCode = json.getString("retCode");
						if (RetCode.equals(XConstants.RetCode)) {
							JSONObject result = json.getJSONObject("result");
							int count = result.getInt("count");
							// The static total is written before the branches run, so
							// BusinessFragment sees it even when the total is zero.
							BusinessFragment.count = count;
							if (count == 0) {
								HandlerMessageUtils.sendNoDataMsg(mHandler, 29);
								
							} else {
								JSONArray list = result.getJSONArray("seekbuylist");
								// Rows with endday of zero or less are dropped, so mListData can
								// be shorter than list.length(), which the checks below still use.
								parseNetData(list);
								
								if (count < 8) {
									HandlerMessageUtils.sendNoMoreMsg(mHandler, 30,mListData);
								} else {
									// Worked examples: a total of 40 with 10 rows sends code 26;
									// the same total with 4 rows sends code 30.
									if (list.length() < 10) {
										HandlerMessageUtils.sendNoMoreMsg(mHandler, 30,mListData);
									} else {
										HandlerMessageUtils.sendSucMsg(mHandler, 26,mListData);

									}
								}
							}
						} else {
							// This error path sends code 27 without the server's message text.
							HandlerMessageUtils.sendErrorMsg(mHandler, 27);

						}
					} catch (Exception e) {
						e.printStackTrace();
						HandlerMessageUtils.sendErrorMsg(mHandler, 27);
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					
					HandlerMessageUtils.sendErrorMsg(mHandler, 28);

				}
			}, context, BusinessClinet.URL_GET_ENQUERY_LIST, params);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 填充数据
	 * @param list
	 */
	public void parseNetData(JSONArray list){
		mListData = new ArrayList<HomeBusinessEntitiy>();
		
		for (int i = 0; i < list.length(); i++) {
			try {
				JSONObject obj = list.getJSONObject(i);
				// endday is read as an int for the filter and as a string for mLeaveCount. If
				// getInt cannot read it, a JSONException is thrown and the row is skipped.
				int day = obj.getInt("endday");
				if (day > 0) {
					// num goes to mPrice, offercount goes to mShoperNumber, and status other than
					// 2 gives a true mIsTimeOut.
					HomeBusinessEntitiy  item =new HomeBusinessEntitiy(obj.getString("title"), obj.getString("num"),obj.getString("area"), 
							obj.getString("linkname"), 
							obj.getInt("status") != 2,
							obj.getString("endday"),obj.getString("starttime"),
							obj.getString("offercount"),
							obj.getInt("id"), obj.getString("companyname"),obj.getString("endtime"));
					mListData.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获得收藏询单的数据
	 * @param context
	 * @param page
	 * @param mHandler
	 */
	public void getBusinessCollectData(final Context context,int page,final Handler mHandler){
		RequestParams params = new RequestParams("utf-8");
		params.addQueryStringParameter("index", page + "");
		// XConstants.page_size sets both the requested page size and the short-page test further
		// down.
		params.addQueryStringParameter("pageSize", XConstants.page_size + "");
		UserBean bean = new UserBean();
		// The body carries only the user id, which is read from SesSharedReferences for this
		// context.
		bean.setUserid(SesSharedReferences.getUserId(context));
		String json = GsonUtils.toJson(bean);
		try {
			StringEntity entity = new StringEntity(json, "utf-8");
			params.setBodyEntity(entity);
			new HttpClientImpl().post(new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					XLog.LogOut("value", responseInfo.result);
					try {
						JSONObject json = new JSONObject(responseInfo.result.toString());
						String RetCode = json.getString("retCode");
						if (RetCode.equals(XConstants.RetCode)) {
							JSONObject result = json.getJSONObject("result");
							int count = result.getInt("count");
							// The static total is written before branching, so the fragment sees
							// it even when the total is zero.
							OwnerCollectionOneFragment.count = count;
							if (count == 0) {
								HandlerMessageUtils.sendNoDataMsg(mHandler, OwnerCollectionOneFragment.NO_DATA);
							} else {
								if (mListData == null) {
									mListData = new ArrayList<HomeBusinessEntitiy>();
								}

								JSONArray list = result.getJSONArray("seekbuylist");
								// Unlike parseNetData, a JSONException on any row leaves this loop
								// and goes to the catch. No list message is sent then, and only
								// GET_BUSINESS_DATA_FAIL reaches the handler.
								for (int i = 0; i < list.length(); i++) {
									JSONObject obj = list.getJSONObject(i);
									HomeBusinessEntitiy item = new HomeBusinessEntitiy(obj.getString("title"), obj.getString("num"), obj.getString("area"), 
											obj.getInt("status") != 1,
											obj.getString("endtime"),
											obj.getInt("id")
													
											);
									mListData.add(item);

								}
								// Every outcome here goes through sendNoMoreMsg: 9 when count is
								// below 8, 4 for a short page, 1 for a full page. A server error
								// sends code 3.
								if (count < 8) {
									HandlerMessageUtils.sendNoMoreMsg(mHandler, OwnerCollectionOneFragment.NO_MORE_THAN_TEN,mListData);
								} else {
									if (list.equals("null") || (list.length() < XConstants.page_size)) {
										HandlerMessageUtils.sendNoMoreMsg(mHandler, OwnerCollectionOneFragment.NO_MORE,mListData);
									} else {
										HandlerMessageUtils.sendNoMoreMsg(mHandler, OwnerCollectionOneFragment.GET_BUSINESS_DATA_SUC,mListData);
									}
								}
							}
						} else {
							// optString returns an empty string when message is missing, so this
							// branch does not throw.
							HandlerMessageUtils.sendErrorMsg(mHandler, OwnerCollectionOneFragment.GET_BUSINESS_DATA_FAIL, json.optString("message"));
						}
					} catch (Exception e){
						e.printStackTrace();
						HandlerMessageUtils.sendErrorMsg(mHandler, OwnerCollectionOneFragment.GET_BUSINESS_DATA_FAIL, e.getMessage());
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					HandlerMessageUtils.sendErrorMsg(mHandler, OwnerCollectionOneFragment.GET_BUSINESS_DATA_FAIL,msg);

				}
			}, context, BusinessClinet.URL_GET_ENQUERY_COLLECTION, params);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 改变收藏信息
	 * @param context
	 * @param askId
	 * @param userId
	 * @param mHandler
	 */
	public void delBusinessCollect(final Context context,int askId,String userId,final Handler mHandler){
		// This request carries no query parameters; only the JSON body is sent.
		RequestParams params = new RequestParams("utf-8");
		try {
			UserBean bean = new UserBean();
			// Requests optype "1" for this seekbuy and user. Success posts 7 and network failure
			// posts 8 with the text. A server error code or an unreadable reply also posts 8.
			bean.setOptype("1");
			// The int id is sent as a string.
			bean.setSeekbuyid(askId + "");
			bean.setUserid(userId);
			String json = GsonUtils.toJson(bean);
			HttpEntity entity = new StringEntity(json, "utf-8");
			params.setBodyEntity(entity);
			new HttpClientImpl().post(new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> para) {
					try {
						XLog.LogOut("getProductList", para.result);
						JSONObject json = new JSONObject(para.result.toString());
						String RetCode = json.getString("retCode");
						if (RetCode.equals(XConstants.RetCode)) {
							HandlerMessageUtils.sendSucMsg(mHandler, OwnerCollectionOneFragment.CANCEL_COLLECT_SUC);
						} else {
							HandlerMessageUtils.sendErrorMsg(mHandler, OwnerCollectionOneFragment.CANCEL_COLLECT_FAIL, json.optString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						HandlerMessageUtils.sendErrorMsg(mHandler, OwnerCollectionOneFragment.CANCEL_COLLECT_FAIL, e.getMessage());
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					HandlerMessageUtils.sendErrorMsg(mHandler, OwnerCollectionOneFragment.CANCEL_COLLECT_FAIL, msg);	
				}
			}, context, BusinessClinet.URL_SAVECURRENT_ENQUERY_SATE, params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
	}
	
}
