/*
 * Shows one company's products as a paged list that grows as the user reaches its bottom.
 * onCreateView takes the company and product name from the fields or from the arguments, then
 * builds the adapter and the loading box, asks for the first page, and binds the clicks. Each
 * request raises index and sends the result to handler. handler appends each page to list, or
 * lowers index again on failure, then rebinds the adapter. A tap on the list's bottom footer
 * requests the next page, and a tap on a row opens that product's detail screen.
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
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.BusinessProductDetailActivity;
import com.galrelin.ixdefen.adapter.ProductLeftRightAdapter;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.entity.ProductRecommendBean;
import com.galrelin.ixdefen.interfaces.DynamicBoxCallBack;
import com.galrelin.ixdefen.utils.DynamicBoxHelper;
import com.galrelin.ixdefen.utils.ListViewHeightMearuUtil;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.FooterListView;

import java.util.ArrayList;

import mehdi.sakout.dynamicbox.DynamicBox;

/**
 * 公司全部产品列表
 */
public class ProductAllFragment extends BaseFragment {
	private FooterListView listView;
	private TextView notice;
	private ProductRecommendBean bean;
	/**
	 * Collects every page received so far, in arrival order, and is what the adapter shows, so a
	 * row's click position indexes straight into it.
	 */
	public ArrayList<ProductRecommendBean> list;
	/**
	 * Number of the page most recently asked for: initData raises it before each request, so the
	 * first request asks for page 1, and handler lowers it again on a failure.
	 */
	public int index = 0;
	public String companyId;
	public String productName;
	/**
	 * Passed unchanged with every request together with startDate and endDate, which stay null
	 * unless set from outside.
	 */
	public int orderby = 0;
	public String startDate;
	public String endDate;
	private DynamicBoxHelper dynamicBoxHelper;
	private DynamicBox box;
	private ProductLeftRightAdapter adapter;
	/**
	 * Copies both values into the arguments bundle so that an instance rebuilt through the
	 * no-argument constructor can recover them in onCreateView.
	 */
	public ProductAllFragment(String companyId, String productName) {
		this.companyId = companyId;
		this.productName = productName;
		Bundle args = new Bundle();
		args.putString("companyId", companyId);
		args.putString("productName", productName);
		setArguments(args);
	}

	public ProductAllFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A fragment that the system recreates takes its company back from its arguments.
		if (companyId == null) {
			companyId = getArguments().getString("companyId");
			productName = getArguments().getString("productName");
		}
		// init must run before initView, which uses dynamicBoxHelper, and initView before
		// initData, which uses box.
		View view = inflater.inflate(R.layout.fragment_all_product, null);
		init();
		initView(view);
		initData();
		setClick();
		return view;
	}

	private void init() {
		dynamicBoxHelper = new DynamicBoxHelper();
		bean = new ProductRecommendBean();
		// If onCreateView runs again on the same instance, the earlier list and index are kept, so
		// loading carries on from the next page.
		if (list == null) {
			list = new ArrayList<>();
		}

	}

	private void initView(View view) {
		notice = (TextView) view.findViewById(R.id.product_all_notice);
		listView = (FooterListView) view.findViewById(R.id.product_all_listView);
		adapter = new ProductLeftRightAdapter(getActivity());
		listView.setAdapter(adapter);
		// The box overlays listView with loading, offline, exception or custom views; its callback
		// body is empty, so the box starts no reload itself.
		box = dynamicBoxHelper.getDynamicBox(getActivity(), listView,
				new DynamicBoxCallBack() {
					@Override
					public void excCallBack() {
					}
				});
	}

	public void initData() {
		// Offline, index is left as it is, so the later request still asks for the same page.
		if (!isNetWork()) {
			box.showInternetOffLayout();

		} else {
			box.showLoadingLayout();
			// Example: index 0 becomes 1 for the first request; a failure message then returns it
			// to 0.
			index = index + 1;
			bean.getCompanyAllProduct(getActivity(), index, companyId,orderby, productName, startDate, endDate, handler);

		}
	}

	private boolean isNetWork() {
		return Utils.isNetworkAvailable(getActivity());
	}

	private void setClick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String productId = list.get(position).getmProductId();
				gotoProductDetail(productId);
			}
		});
		listView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The footer is marked as no-network and onBottomComplete ends its loading state,
				// and no request is made.
				if (!isNetWork()) {
					XToast.showToast(getActivity(), "请连接您的网络");
					listView.setShowFooterWhenNoMore(true);
					listView.setHasNet(false);
					listView.onBottomComplete();
				} else {
					listView.setHasNet(true);
					listView.setHasMore(true);
					initData();
				}
			}

		});
	}

	private void gotoProductDetail(String productId) {
		Intent mIntent = new Intent(getActivity(),
				BusinessProductDetailActivity.class);
		mIntent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, productId);
		startActivity(mIntent);
	}

	/**
	 * Receives the results of getCompanyAllProduct; for codes 26 and 30, obj carries the new
	 * page's ArrayList of beans.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 26:
				XLog.LogOut("suc", "suc");
				// A page with more to follow: auto-load on the bottom is switched on and the page
				// is appended.
				box.hideAll();
				listView.setHasMore(true);
				listView.setAutoLoadOnBottom(true);
				list.addAll((ArrayList<ProductRecommendBean>) msg.obj);
				display();
				break;
			case 28:
				XLog.LogOut("fail", "fail");
				// The page failed, so the next load asks for it again.
				index = index - 1;
				// The exception layout is shown, and display still rebinds the rows already
				// loaded.
				box.hideAll();
				box.showExceptionLayout();
				display();
				break;
			case 27:
				XLog.LogOut("exc", "exc");
				// Like 28, this lowers index, but after hideAll no layout is shown.
				index = index - 1;
				box.hideAll();
				display();
				break;
			case 29:
				// index is not lowered here, so a later request asks for the page after this one.
				box.hideAll();
				box.showCustomView("nodata");
				break;
			case 30:
				XLog.LogOut("more", "more");
				box.hideAll();
				// The last page: hasMore turns false, though display then switches auto-load back
				// on.
				listView.setHasMore(false);
				listView.setAutoLoadOnBottom(false);
				list.addAll((ArrayList<ProductRecommendBean>) msg.obj);
				display();
				break;
			}
		};
	};

	private void display() {
		// Rebinds the whole list, not just the new page, then sizes listView to the full height of
		// its rows.
		adapter.setData(list);
		ListViewHeightMearuUtil.setListViewHeightBasedOnChildren(listView);
		listView.setAutoLoadOnBottom(true);
		listView.onBottomComplete();
	}
	/**
	 * Uses notice, which initView sets, so this is meant for after onCreateView.
	 */
	public void showNotice(boolean isShow){
		if(isShow){
			notice.setVisibility(View.VISIBLE);
			
		}else{
			notice.setVisibility(View.GONE);
		}
		
	}
}
