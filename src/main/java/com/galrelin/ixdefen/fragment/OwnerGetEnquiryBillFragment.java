/*
 * Shows a paged list of enquiry bills with swipe-to-delete. onCreateView injects mListView,
 * creates the list and the DynamicBox, then firstinit starts the first load through
 * loadingNetData. Requests go through OwnerGetQuoteBillBean, which reports back to mHandler with
 * one of the constants below. List results are appended to mListData and shown by displayAdapter,
 * which builds the adapter, swipe menu and footer once and only refreshes them after that. Paging
 * state lives in BaseFragment and is driven through its Baseset methods: the end-of-data cases
 * mark loading as ended, and loadingNetData then stops sending requests.
 */
package com.galrelin.ixdefen.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.BusinessEnquiryBillDetailActivity;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.bill.OwnerGetQuoteBillBean;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.utils.CommonUtils;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

/***
 * 询价单
 * 
 */
public class OwnerGetEnquiryBillFragment extends BaseFragment
{
	Context mContext;
	FragmentActivity mActivity;
	//list view
	@ViewInject(R.id.iSMLV)
	private SwipeMenuListView mListView;
	// data
	private List<OwnerGetQuoteBillBean> mListData;
	// adapter
	CommonAdapter<OwnerGetQuoteBillBean> mAdapter;
	// 展现预览-----展现list view--- >
	public static final int GET_DATA_SUC = 0X01;
	public static final int GET_DATA_EXC = 0X02;
	public static final int GET_DATA_FAIL = 0X03;
	public static final int NO_MORE = 0X04;
	public static final int NO_MORE_THAN_TEN = 0X05;
	public static final int NO_DATA = 0X06;
	public static final int DEL_SUC = 0X07;
	public static final int DEL_FAIL = 0X08;
	// # 加载数据页
	private int index = 0;
	// ## 每页加载多少条
	private int pageSize = XConstants.page_size;
	View view;
	// 总共页数
	public static int count = 0;
	OwnerGetQuoteBillBean bean;
	// 默认为false 
	boolean is_retry = false;
	// 删除索引
	private int del_index;
	// DIALOG
	DialogFlower dialog;
	DynamicBox box;

	public OwnerGetEnquiryBillFragment()
	{
	}

	/**
	 * A context and activity passed here take priority. onCreateView falls back to getActivity
	 * only when mActivity is null.
	 */
	public OwnerGetEnquiryBillFragment(Context mContext, FragmentActivity mActivity)
	{
		this.mContext = mContext;
		this.mActivity = mActivity;
	}

	@Override
	@SuppressLint({ "HandlerLeak", "InflateParams" })
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		XLog.LogOut("************", "************");
		if (mActivity == null)
		{
			mActivity = getActivity();
			mContext = mActivity;
		}
		view = inflater.inflate(R.layout.fragment_enquiry_quote_bill, null);
		// Fills the fields marked with @ViewInject, including mListView, from the inflated view.
		// This must run before initView, because the DynamicBox wraps mListView.
		ViewNetUtils.inject(OwnerGetEnquiryBillFragment.this, view);
		bean = new OwnerGetQuoteBillBean();
		if (mListData == null)
		{
			mListData = new ArrayList<OwnerGetQuoteBillBean>();
		}
		initView();
		firstinit();
		return view;
	}

	@SuppressLint("InflateParams")
	private void initView()
	{
		if (box == null)
		{
			box = new DynamicBox(mActivity, mListView);
			View noDataView = mActivity.getLayoutInflater().inflate(R.layout.popowindow_no_data, null);
			((ImageView) noDataView.findViewById(R.id.iIError)).setImageResource(R.drawable.tongyong_xiaolian);
			((TextView) noDataView.findViewById(R.id.iTxTitle)).setText(getResources().getString(R.string.common_no_normal_data_title));
			((TextView) noDataView.findViewById(R.id.iTxContent)).setText(R.string.common_no_normal_data_content);
			noDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			box.addCustomView(noDataView, "noData");
			box.setClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Retry starts over: index goes back to 0 and the adapter gets the emptied
					// list, so the reload fetches page 1 instead of appending to the old rows.
					index = 0;
					is_retry = true;
					mListData.clear();
					if (mAdapter != null)
					{
						mAdapter.setData(mListData);
					}
					loadingNetData();
				}
			});
		}
		if (dialog == null)
		{
			dialog = new DialogFlower(mActivity, R.style.DialogTheme);
		}
	}

	private void firstinit()
	{
		if(iSNowNetWork())
		{
			loadingNetData();
			//加载更多核心代码[采用回调接口 隐藏加载更多]
			isAddMore =false;
		}
		else
		{
			
			box.showInternetOffLayout();
		}
	}
	
	private Boolean iSNowNetWork()
	{
		return Utils.isNetworkAvailable(getActivity());
	}

	@Override
	public void loadingNetData() {
		super.loadingNetData();
		//加载更多核心代码[采用回调接口 隐藏加载更多]
		BasesetIsAddMore(false);
		BasesetVisibleView();
		// Once an end-of-data case has marked loading as ended, no further request is sent.
		if(!getIsLoadingEnd()){			
			box.showLoadingLayout();
			// When offline, the index is not advanced, so the request below repeats the current
			// page, or page 0 right after a retry. When online, the index moves to the next page,
			// for example from 0 to 1 on the first load.
			if (!iSNowNetWork()){
				XToast.showToast(getActivity(),"请连接您的网络");
				if(is_retry)
				{
					index = 0;
					is_retry = false;
				}
			}else{
				index = index + 1;
			};
			bean.getEnquiryBillData(mContext, index, pageSize, mHandler);
		}
	}
	
	// 删除询价单
	public void deleteSave(String enquiryId, int position)
	{
		dialog.show();
		// Only one pending deletion is tracked. A second call before DEL_SUC arrives overwrites
		// the position that will be removed.
		del_index = position;
		bean.delEnquiryBillData(mContext, enquiryId, mHandler);
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case GET_DATA_SUC:
				box.hideAll();
				mListData.addAll((List<OwnerGetQuoteBillBean>) msg.obj);
				displayAdapter();
				break;
			case GET_DATA_EXC:
				box.hideAll();
				break;
				
			case GET_DATA_FAIL:
				box.hideAll();
				BasesetIsAddMore(true);
				// For GET_DATA_FAIL, msg.obj must be a non-null String. The offline layout is
				// shown only when it equals the text loadingNetData toasts or contains
				// UnknownHostException; otherwise the box is just hidden.
				String error_msg = (java.lang.String) msg.obj;
				if (error_msg.equals("请连接您的网络") || error_msg.contains("UnknownHostException"))
				{
					box.showInternetOffLayout();
				}
				break;
			case NO_MORE:
				box.hideAll();
				mListData.addAll((List<OwnerGetQuoteBillBean>) msg.obj);
				displayAdapter();
				// Marks paging as ended so loadingNetData stops requesting. NO_MORE_THAN_TEN below
				// does the same but removes the footer instead of letting BasesetVisibleView
				// update it.
				BasesetIsLoadingEnd(true);
				BasesetVisibleView();
				break;
			case NO_MORE_THAN_TEN:
				box.hideAll();
				mListData.addAll((List<OwnerGetQuoteBillBean>) msg.obj);
				displayAdapter();
				BasesetIsLoadingEnd(true);
				reMoveFooter(mListView, mActivity);
				break;
			case NO_DATA:
				box.hideAll();
				box.showCustomView("noData");
				break;
			case DEL_SUC:
				dialog.dismiss();
				XToast.showToast(mContext, "删除成功");
				// Removes the row at the position saved by deleteSave. If that empties the list,
				// the noData view is shown.
				mListData.remove(del_index);
				mAdapter.setData(mListData);
				if (mListData.size() == 0)
				{
					box.showCustomView("noData");
				}
				break;
			case DEL_FAIL:
				dialog.dismiss();
				XToast.showToast(getActivity(), "删除失败");
				break;
			default:
				break;
			}
		};
	};

	private void displayAdapter()
	{
		// Built once, on the first list result. Later results only pass the grown list to setData.
		if (mAdapter == null)
		{
			mAdapter = new CommonAdapter<OwnerGetQuoteBillBean>(getActivity(), mListData, R.layout.item_listview_fragment_owner_get_quote)
			{
				@Override
				@SuppressLint("SimpleDateFormat")
				public void convert(ViewHolder helper, OwnerGetQuoteBillBean item, int position)
				{
					helper.setText(R.id.iTitle, mListData.get(position).getTitle());
					helper.setText(R.id.iTxLinkName, mListData.get(position).getname());
					helper.setText(R.id.iTxTime, mListData.get(position).getEndtime());
					
					// When showRightAddress returns null the raw area text is shown; otherwise its
					// result is shown.
					if (CommonUtils.showRightAddress(mListData.get(position).getArea())==null)
					{
						helper.setText(R.id.iTxAddress, mListData.get(position).getArea());
					}else{
						// 地区筛选
						helper.setText(R.id.iTxAddress, CommonUtils.showRightAddress(mListData.get(position).getArea()));
					}

				}
			};
			mListView.setMenuCreator(creater);
			mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
			{
				@Override
				public boolean onMenuItemClick(int position, SwipeMenu arg1, int id)
				{
					switch (id)
					{
					// Menu item 0 is the delete item, the only item that creater adds.
					case 0:
						// 删除
						deleteSave(mListData.get(position).getId() + "", position);
						break;
					}
					return false;
				}
			});
			
			//加载更多核心代码[采用回调接口 隐藏加载更多]
			mListView.addFooterView(initFooter(getActivity()));

			// The footer is added before setAdapter because older Android ListView versions accept
			// footers only before an adapter is set.
			mListView.setAdapter(mAdapter);
			
			//加载更多核心代码[采用回调接口 隐藏加载更多]
			BasesetToBottom(mListView, getActivity());
			
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
				{
					if (iSNowNetWork())
					{
						// arg2 equals mListData.size() when the footer row is tapped, so the
						// bounds check skips the footer as well as rows without an id.
						if (arg2 < mListData.size() && null != mListData.get(arg2).getId())
						{
							Intent intent = new Intent(getActivity(), BusinessEnquiryBillDetailActivity.class);
							intent.putExtra("value", mListData.get(arg2).getId());
							intent.putExtra("mode", "3");
							intent.putExtra("address", mListData.get(arg2).getArea());
							startActivity(intent);
						}
					}
					else
					{
						XToast.showToast(getActivity(), "请连接您的网络");
					}
				}
			});
		}
		else
		{
			mAdapter.setData(mListData);
		}
		
		//加载更多核心代码[采用回调接口 隐藏加载更多]
		BasesetIsLoading(false);
	}

	SwipeMenuCreator creater = new SwipeMenuCreator()
	{

		// step 1. create a MenuCreator
		@Override
		public void create(SwipeMenu menu)
		{
			// Each row gets one red delete item, 80 dp wide, converted to pixels with dip2px.
			SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
			deleteItem.setBackground(R.color.red);
			deleteItem.setIcon(R.drawable.ic_card_deletor);
			deleteItem.setTitleColor(getResources().getColor(R.color.white));
			// set item width
			deleteItem.setWidth(Utils.dip2px(getActivity().getApplicationContext(), 80));
			// add to menu
			menu.addMenuItem(deleteItem);
		}
	};

	@Override
	public void onResume()
	{
		super.onResume();
	}

}
