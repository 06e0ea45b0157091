/*
 * Shows a company's products within a date window, as a list that loads one page at a time. init
 * sets startDate and endDate once. loadingData raises index and requests that page through
 * ProductRecommendBean with sort code 0. handler adds each returned page to list, and display then
 * hands the whole list to the adapter. Reaching the bottom calls loadingData again, so each page
 * number is requested in turn; nothing in this class resets index or list.
 */
package com.galrelin.ixdefen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.BusinessProductDetailActivity;
import com.galrelin.ixdefen.adapter.ProductLeftRightAdapter;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.entity.ProductRecommendBean;
import com.galrelin.ixdefen.interfaces.DynamicBoxCallBack;
import com.galrelin.ixdefen.utils.DynamicBoxHelper;
import com.galrelin.ixdefen.utils.ListViewHeightMearuUtil;
import com.galrelin.ixdefen.utils.StringUtils;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.FooterListView;

import java.util.ArrayList;

import mehdi.sakout.dynamicbox.DynamicBox;

/**
 * 上线新产品
 *
 */
public class ShopNewProductFragment extends
		BaseFragment {

	private ProductLeftRightAdapter adapter;
	public ArrayList<ProductRecommendBean> list;
	private ProductRecommendBean bean;
	/**
	 * Last page requested. It is 0 before any request, so the first loadingData asks for page 1.
	 */
	private int index = 0;
	private String companyId;
	private FooterListView listView;
	private DynamicBoxHelper dynamicBoxHelper;
	private DynamicBox box;//view遮罩层
	private String startDate;
	private String endDate;//开始日期、结束日期

	public ShopNewProductFragment(String companyId) {
		this.companyId  = companyId;
	}

	public ShopNewProductFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// A fragment that the system recreates has no arguments; its activity's intent holds them.
		if (companyId == null) {
			companyId = getActivity().getIntent().getStringExtra("companyId");
		}
		View view = inflater.inflate(R.layout.fragment_new_product, null);
		init();
		initView(view);
		loadingData();
		setClick();
		return view;
	}

	private void init() {
		dynamicBoxHelper = new DynamicBoxHelper();
		bean = new ProductRecommendBean();
		if (list == null) {
			list = new ArrayList<ProductRecommendBean>();
		}
		// The window is worked out once each time the view is created, from StringUtils.getTime()
		// to StringUtils.getDateAfter(30), and every page uses the same pair.
		startDate = StringUtils.getTime();
		endDate = StringUtils.getDateAfter(30);
	}

	private void initView(View view) {
		this.listView = (FooterListView) view.findViewById(R.id.online_listView);
		adapter = new ProductLeftRightAdapter(getActivity());
		listView.setAdapter(adapter);
		box = dynamicBoxHelper.getDynamicBox(getActivity(), listView,
				new DynamicBoxCallBack() {
					@Override
					public void excCallBack() {}
				});
	}

	/**
	 * index is raised only when a request goes out. Offline, the overlay shows the offline layout
	 * and the page number stays the same.
	 */
	private void loadingData() {
		if (!isNetwork()) {
			box.showInternetOffLayout();
		} else {
			index ++;
			box.showLoadingLayout();
			bean.getCompanyAllProduct(getActivity(), index, companyId, 0, "", startDate, endDate, handler);
		}
	}

	private void setClick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				gotoProductDetail(list.get(position).getmProductId());
			}
		});
		// Offline, the pending bottom load is completed without a request and the footer stays
		// visible. Online, the paging flags are set again before the next page is requested.
		listView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isNetwork()) {
					XToast.showToast(getActivity(), "请连接您的网络");
					listView.setShowFooterWhenNoMore(true);
					listView.setHasNet(false);
					listView.onBottomComplete();
				} else {
					listView.setHasNet(true);
					listView.setHasMore(true);
					loadingData();
				}
			}
		});
	}

	private boolean isNetwork() {
		return Utils.isNetworkAvailable(getActivity());
	}

	/**
	 * Runs on the looper of the thread that builds the fragment. 26 adds a page and keeps paging
	 * on, and 30 adds the final page and turns paging off. 27 and 28 turn paging off and only hide
	 * the overlay. 29 turns paging off and refreshes the list as it stands.
	 */
	Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 26:
				box.hideAll();
				listView.setHasMore(true);
				listView.setAutoLoadOnBottom(true);
				list.addAll((ArrayList<ProductRecommendBean>) msg.obj);
				display();
				break;
			case 27:
				listView.setHasMore(false);
				listView.setAutoLoadOnBottom(false);
				box.hideAll();
				break;
			case 28:
				listView.setHasMore(false);
				listView.setAutoLoadOnBottom(false);
				box.hideAll();
				break;
			case 29:
				XLog.LogOut("data","data");
				box.hideAll();
				listView.setHasMore(false);
				listView.setAutoLoadOnBottom(false);
				display();
				break;
			case 30:
				box.hideAll();
				listView.setHasMore(false);
				listView.setAutoLoadOnBottom(false);
				list.addAll((ArrayList<ProductRecommendBean>)msg.obj);
				display();
				break;
			}
		}
	};

	/**
	 * Called after each change to list. It sets the list view's height from its rows and completes
	 * the footer's pending bottom load.
	 */
	private void display(){
		adapter.setData(list);
		ListViewHeightMearuUtil.setListViewHeightBasedOnChildren(listView);
		listView.setAutoLoadOnBottom(true);
		listView.onBottomComplete();
	}
	
	private void gotoProductDetail(String productId) {
		Intent mIntent = new Intent(getActivity(),
				BusinessProductDetailActivity.class);
		mIntent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, productId);
		startActivity(mIntent);
	}
}
