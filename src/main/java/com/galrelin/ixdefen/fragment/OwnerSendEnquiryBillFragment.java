/*
 * Shows the enquiries the signed-in owner has sent as a paged list, using two POST calls.
 * onCreateView injects the views, initView builds the DynamicBox state overlay and the progress
 * dialog, and firstinit then starts loadingNetData. loadingNetData posts the user id with
 * index/pageSize query parameters and parses result.count and seekbuylist into mListData.
 * displayAdapter wires the adapter, swipe menu, footer and click handlers once, then only
 * refreshes the data for later pages. Swiping a row and choosing delete calls deleteSendEnquery,
 * which drops that position after the server confirms; tapping a row opens the detail activity.
 */
package com.galrelin.ixdefen.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.BusinessEnqueryDetailActivity;
import com.galrelin.ixdefen.activity.InitLoginActivity;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.bill.OwnerSendEnquiryBean;
import com.galrelin.ixdefen.entity.inquiry.OwnerEnqueryAndQuoteBean;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.http.HttpClientImpl;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.utils.CommonUtils;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OwnerSendEnquiryBillFragment extends BaseFragment {

	/**
	 * Also passed as the "from" extra when the detail screen is opened.
	 */
	private String TAG = "OwnerSendEnquiryBillFragment";
	private List<OwnerSendEnquiryBean> mListData;//发出的询价单
	@ViewInject(R.id.iSMLV) 
	private SwipeMenuListView mListView;

	View view;

	/**
	 * Set to false by the first isFirstGetNetData call, which comes from the first successful
	 * non-empty page or the first failure, whichever happens first.
	 */
	private Boolean isFirstInitFlag = true;
	DialogFlower dialog;
	DynamicBox box;
	CommonAdapter<OwnerSendEnquiryBean> mAdapter;
	/**
	 * Page number sent to the server; loadingNetData raises it before each online request, so the
	 * first request uses 1, and index 1 is what clears mListData.
	 */
	private int index = 0;
	private int pageSize = XConstants.page_size;
	/**
	 * Total reported in result.count; 0 shows the noData view and anything below 8 ends paging.
	 */
	int count = 0;//总共多少条，
	/**
	 * Set by the overlay's retry click so that an offline retry puts index back to 0.
	 */
	boolean is_retry = false;
	Context mContext;
	FragmentActivity mActivity;
	
	/**
	 * Lets the host pass context and activity up front; with the no-argument constructor both stay
	 * null until onCreateView takes them from getActivity().
	 */
	public OwnerSendEnquiryBillFragment(Context mContext, FragmentActivity mActivity) {
		super();
		this.mContext = mContext;
		this.mActivity = mActivity;
	}

	public OwnerSendEnquiryBillFragment() {
		super();
	}
	@SuppressLint({ "HandlerLeak", "InflateParams" })
	@Override
	public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// The framework recreates fragments through the no-argument constructor, so both fields
		// can be null here, and initView needs mActivity.
		if (mActivity == null) {
			mActivity = getActivity();
			mContext = mActivity;
		}
		view = inflater.inflate(R.layout.fragment_enquiry_quote_bill, null);
		// Injection must come before initView, because the DynamicBox wraps mListView, which only
		// the @ViewInject binding sets.
		ViewNetUtils.inject(this, view);
		initView();
		firstinit();
		return view;
	}
	
	@SuppressLint("InflateParams")
	private void initView(){
		// The null checks keep the overlay and dialog from being rebuilt if onCreateView runs
		// again on the same instance.
		if (box == null) {
			box = new DynamicBox(mActivity, mListView);
			View noDataView = mActivity.getLayoutInflater().inflate(R.layout.popowindow_no_data, null);
			ImageView errorIcon = (ImageView)noDataView.findViewById(R.id.iIError);
			errorIcon.setImageResource(R.drawable.tongyong_xiaolian);
			TextView titleTextView = (TextView)noDataView.findViewById(R.id.iTxTitle);
			titleTextView.setText(getResources().getString(R.string.common_no_normal_data_title));
			TextView contentTextView = (TextView)noDataView.findViewById(R.id.iTxContent);
			contentTextView.setText(R.string.common_no_normal_data_content);
			
			noDataView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			box.addCustomView(noDataView, "noData");
			// Retry restarts at the first page: index 0 becomes 1 inside loadingNetData, which
			// makes the success path clear the old rows.
			box.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					index = 0;
					is_retry = true;
					loadingNetData();
				}
			});
		}
		if (dialog == null) {
			dialog = new DialogFlower(mActivity, R.style.DialogTheme);
		}
	}

	private void firstinit() {
		// When offline at start, only the offline layout is shown and no request is sent until the
		// user retries through the overlay.
		if (iSNowNetWork()) {
			loadingNetData();
			isAddMore = false;
		} else {
			box.showInternetOffLayout();
		}
	}

	/**
	 * 首次获取数据，以后都不是第一次获取数据了
	 */
	private Boolean isFirstGetNetData() {
		// Returns true once per instance and clears the flag, so the call in onSuccess uses it up
		// even though that result is ignored.
		Boolean isFirst = false;
		if (isFirstInitFlag) {
			isFirstInitFlag = false;
			isFirst = true;
		}
		return isFirst;
	}

	private Boolean iSNowNetWork() {
		return Utils.isNetworkAvailable(getActivity());
	}

	@Override
	public void loadingNetData() {
		super.loadingNetData();
		BasesetIsAddMore(false);
		BasesetVisibleView();
		// Once BasesetIsLoadingEnd(true) has been set on a last page, later calls send nothing.
		if (!getIsLoadingEnd()) {
			box.showLoadingLayout();
			// When offline, index is not advanced but the request below is still posted with the
			// current index.
			if (!Utils.isNetworkAvailable(getActivity())) {
				XToast.showToast(getActivity(),"请连接您的网络");
				if (is_retry) {
					index = 0;
					is_retry = false;
				}
			} else {
				index ++;
			}
			
			RequestParams params = new RequestParams("utf-8");
			params.addQueryStringParameter("index", index+ "");
			params.addQueryStringParameter("pageSize", pageSize + "");
			
			// The body is a JSON UserBean holding the stored user id and orderby "2"; paging goes
			// in the query string.
			UserBean bean=new UserBean();
			bean.setUserid(SesSharedReferences.getUserId(getActivity()));
			bean.setOrderby("2");
			String gson=GsonUtils.toJson(bean);
			try {
				HttpEntity entity=new StringEntity(gson,"utf-8");
				params.setBodyEntity(entity);	
			
				new HttpClientImpl().post(new RequestCallBack<String>() {
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						XLog.LogOut("getZiXunInformation", responseInfo.result);
						try {
							JSONObject json=new JSONObject(responseInfo.result.toString());
							String RetCode=json.getString("retCode");
							// A retCode other than XConstants.RetCode, or any exception caught
							// below, shows the exception layout.
							if(RetCode.equals(XConstants.RetCode)){//调用访问网络成功
								JSONObject result=json.getJSONObject("result");
								
								OwnerSendEnquiryBean item;
								count=result.getInt("count");
								// With count 0 the noData view is shown and mListData keeps any
								// rows it already held.
								if(count!=0){
									if (mListData == null) {
										mListData = new ArrayList<OwnerSendEnquiryBean>();
									} else if (index == 1) {
										mListData.clear();
									}
									JSONArray list=result.getJSONArray("seekbuylist");
									for(int i=0;i<list.length();i++){
										JSONObject enquiry = list.getJSONObject(i);
										// A missing key makes getString or getInt throw, and the
										// catch then shows the exception layout for the whole
										// page.
										item=new OwnerSendEnquiryBean(
												enquiry.getString("id"),
												enquiry.getString("title"),
												enquiry.getString("starttime"),
												enquiry.getString("linkname"),
												enquiry.getString("area"),
												enquiry.getInt("endday"),
												enquiry.getInt("offercount")
												);
										mListData.add(item);
									}
									displayAdapter();
									isFirstGetNetData();//如果为第一次获取数据
									box.hideAll();
									
									//小于8
									if(count<8){
										// A server total below 8 ends paging at once and removes
										// the footer, e.g. count 5.
										BasesetIsLoadingEnd(true);
										reMoveFooter(mListView,mActivity);			
										
									}else{
										//读取请求个数小于设定的个数10个
										if(list.equals("null") || list.length()<pageSize){
											// With a larger total, a page shorter than pageSize
											// counts as the last one, e.g. 3 rows against a full
											// page size end paging but keep the footer.
											BasesetIsLoadingEnd(true);
											BasesetVisibleView();		
										}
									}
								}else{
									box.hideAll();
									box.showCustomView("noData");							
								}
							}else{
								box.showExceptionLayout();
							}
						} catch (Exception e) {
							e.printStackTrace();
							box.showExceptionLayout();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// If the first response of all is a failure, the overlay is hidden; later
						// failures dismiss the progress dialog instead.
						if(isFirstGetNetData()){//第一次请求
							box.hideAll();
						}else{
							dialog.dismiss();
						}
						
						BasesetIsAddMore(true);
						// Offline is recognised only from the message: the exact offline text or
						// one naming UnknownHostException; other failures show no offline layout.
						if (msg.equals("请连接您的网络") || msg.contains("UnknownHostException")) {
							box.showInternetOffLayout();
						}
					}
				}, getActivity(),BusinessClinet.URL_GET_ENQUERY_LIST,params);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Gives each row a single red 80dp delete item, which is menu index 0 in the click listener.
	 */
	SwipeMenuCreator creater = new SwipeMenuCreator() {
		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem item = new SwipeMenuItem(getActivity());
			item.setBackground(R.color.red);// 设置背景
			item.setIcon(R.drawable.ic_card_deletor);// 设置图标
			item.setTitleColor(getResources().getColor(R.color.white));
			item.setWidth(Utils.dip2px(getActivity().getApplicationContext(), 80));
			menu.addMenuItem(item);
		}
	};

	/** 删除发出的询价单 */
	public void deleteSendEnquery(String enquiryId, final int position) {
		RequestParams params = new RequestParams("utf-8");
		OwnerEnqueryAndQuoteBean bean=new OwnerEnqueryAndQuoteBean();
		// Without a stored, non-empty user id nothing is posted; XConstants.IN_LOGIN_VIEW_STATE is
		// cleared and the login screen opens.
		if(SesSharedReferences.getUserId(getActivity())!=null && !SesSharedReferences.getUserId(getActivity()).equals("")){
			bean.setUserid(SesSharedReferences.getUserId(getActivity()));
			// The request takes an array of ids; here it holds only the swiped row's id.
			String[] ids={
					enquiryId
				     };
			bean.setIds(ids);
			String gson=GsonUtils.toJson(bean);
			try {
				HttpEntity entity=new StringEntity(gson,"utf-8");
				params.setBodyEntity(entity);
				if (dialog==null) {
					dialog = new DialogFlower(getActivity(), R.style.DialogTheme);
				}
				// The dialog is dismissed after success, after a JSON error (past the catch) and
				// on failure.
				dialog.show();
				new HttpClientImpl().post(new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							XLog.LogOut("getProductList",
									responseInfo.result);
							JSONObject json = new JSONObject(responseInfo.result.toString());
							String RetCode = json.getString("retCode");
							if (RetCode.equals(XConstants.RetCode)) {
								XToast.showToast(getActivity(),
										"删除成功");
								// position comes from the swipe menu, so it refers to mListData as
								// it was at swipe time; removing the last row shows the noData
								// view.
								mListData.remove(position);
								mAdapter.setData(mListData);
								if(mListData.size()==0){
									box.showCustomView("noData");
								}
								
							}else{
								XToast.showToast(getActivity(),
										"删除失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
					}
				}, getActivity(), BusinessClinet.URL_DELETE_ENQUERY,params);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}else{
			XConstants.IN_LOGIN_VIEW_STATE=false;
			Intent intent = new Intent(getActivity(), InitLoginActivity.class);
			startActivity(intent);
		}
		
		
	}

	/**
	 * The first call builds the adapter and listeners; each later page only passes the same list
	 * to setData.
	 */
	private void displayAdapter() {
		if (mAdapter == null) {
			mAdapter = new CommonAdapter<OwnerSendEnquiryBean>(
					getActivity(), mListData,
					R.layout.item_listview_fragment_owner_send_enquriy) {

				@SuppressLint("SimpleDateFormat")
				@Override
				public void convert(ViewHolder helper, OwnerSendEnquiryBean item, final int position) {
					helper.setText(R.id.iTitle, mListData.get(position).getTitle());
					helper.setText(R.id.iTxLinkName, mListData.get(position).getLinkname());
					helper.setText(R.id.iTxTime, mListData.get(position).getEndtime());
					
					// When showRightAddress returns null, the raw area text is shown instead.
					if(CommonUtils.showRightAddress(mListData.get(position).getArea()) == null){
						helper.setText(R.id.iTxAddress, mListData.get(position).getArea());
					}else{
						helper.setText(R.id.iTxAddress, CommonUtils.showRightAddress(mListData.get(position).getArea()));
					}
					
					helper.setText(R.id.iTxNumber, mListData.get(position).getOffercount() + "");
					int iDay = mListData.get(position).getEndday();
					// endday of 0 or below shows the expired label and hides the day texts, e.g.
					// -2 shows expired and 3 shows "3"; both branches set visibility so a reused
					// row view never keeps the other state.
					if(iDay <= 0){
						helper.setText(R.id.iTxDay, "已过期");
						helper.getView(R.id.iTxDayLeave).setVisibility(View.INVISIBLE);
						helper.getView(R.id.iTxDayUnit).setVisibility(View.INVISIBLE);
					}else{
						helper.setText(R.id.iTxDay, iDay + "");
						helper.getView(R.id.iTxDayLeave).setVisibility(View.VISIBLE);
						helper.getView(R.id.iTxDayUnit).setVisibility(View.VISIBLE);
					}
				}
			};
			mListView.setMenuCreator(creater);
			mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
					// Only index 0, the delete item from creater, exists; returning false lets the
					// library close the menu.
					switch (index) {
					case 0:
						deleteSendEnquery(mListData.get(position).getId()+"", position);
						break;
					}
					return false;
				}
			});
			// The footer is added before setAdapter, which older ListView versions require;
			// reMoveFooter takes it off when paging ends early.
			mListView.addFooterView(initFooter(getActivity()));
			mListView.setAdapter(mAdapter);
			BasesetToBottom(mListView, getActivity());
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
					if(!Utils.isNetworkAvailable(getActivity())){
						XToast.showToast(getActivity(), "请连接您的网络");
						return;
					}
					// The footer row sits at position mListData.size(), so taps on it are ignored.
					if(position < mListData.size()){
						Intent intent = new Intent(getActivity(), BusinessEnqueryDetailActivity.class);
						intent.putExtra("value", mListData.get(position).getId() + "");
						// The detail screen gets the id as text in "value", mode 1, the raw area
						// and TAG, and it opens only when a user id is stored.
						intent.putExtra("mode", 1);
						intent.putExtra("address", mListData.get(position).getArea());
						intent.putExtra("from", TAG);
						if(SesSharedReferences.getUserId(getActivity())!=null && !SesSharedReferences.getUserId(getActivity()).equals("")){
							startActivity(intent);
						}
					}
				}
			});
		} else {
			mAdapter.setData(mListData);
		}
		// Runs in both branches, so every processed page clears the base loading flag.
		BasesetIsLoading(false);
	}
	
	@Override
	public void onResume() {
		// Adds nothing to the base behaviour; loading starts in onCreateView, not on each resume.
		super.onResume();
	}

}
