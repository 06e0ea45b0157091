/*
 * Shows a company's recommended products in a single list with no paging. onCreateView builds the
 * views, then initData sends one request through CompanyResultBean when there is a usable company
 * id and a network, and shows the offline layout when there is no network. mHandler takes the
 * reply: a product list replaces mListData and goes to the adapter, while failures and empty
 * results only change what the DynamicBox overlay shows.
 */
package com.galrelin.ixdefen.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.adapter.ProductLeftRightAdapter;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.entity.ProductRecommendBean;
import com.galrelin.ixdefen.entity.company_detail.CompanyResultBean;
import com.galrelin.ixdefen.interfaces.DynamicBoxCallBack;
import com.galrelin.ixdefen.utils.DynamicBoxHelper;
import com.galrelin.ixdefen.utils.ListViewHeightMearuUtil;
import com.galrelin.ixdefen.utils.Utils;

import java.util.ArrayList;

import mehdi.sakout.dynamicbox.DynamicBox;

/**
 * 企业首页推荐商品
 *
 */
public class ShopIndexFragment extends BaseFragment {

	private ListView listView;
	private TextView more;
	private ProductLeftRightAdapter adapter;
	private CompanyResultBean bean;
	public int listViewHeight;
	public ArrayList<ProductRecommendBean> mListData;
	private String companyId;
	private DynamicBoxHelper dynamicBoxHelper;
	private DynamicBox box;//view遮罩层

	public ShopIndexFragment(String companyId) {
		this.companyId = companyId;
	}

	public ShopIndexFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// A fragment that the system recreates has no arguments; its activity's intent holds them.
		if (companyId == null) {
			companyId = getActivity().getIntent().getStringExtra("companyId");
		}
		View v = inflater.inflate(R.layout.fragment_shop_index, null);
		init();
		initView(v);
		initData();
		return v;
	}

	private void init() {
		dynamicBoxHelper = new DynamicBoxHelper();
		bean = new CompanyResultBean();
		if (mListData == null) {
			mListData = new ArrayList<ProductRecommendBean>();
		}
	}

	private void initView(View v) {
		more = (TextView) v.findViewById(R.id.iTxCompanyMore);
		listView = (ListView) v.findViewById(R.id.iListProduct);
		adapter = new ProductLeftRightAdapter(getActivity());
		listView.setAdapter(adapter);
		// The box is built once per view. Its retry callback sends the request again.
		box = dynamicBoxHelper.getDynamicBox(getActivity(), listView,
				new DynamicBoxCallBack() {
					@Override
					public void excCallBack() {
						getCompanyRecommendProduct();
					}
				});
	}

	private void initData() {
		// A null id, or the literal text "null", sends no request and leaves the overlay
		// unchanged.
		if (companyId != null && !companyId.equals("null")) {
			if (iSNowNetWork()) {
				getCompanyRecommendProduct();
			} else {
				box.showInternetOffLayout();
			}
		}
	}

	private boolean iSNowNetWork() {
		return Utils.isNetworkAvailable(getActivity());
	}

	/**
	 * This method does not check the network itself. initData calls it after that check, and the
	 * box's retry callback calls it without one.
	 */
	private void getCompanyRecommendProduct() {
		box.showLoadingLayout();
		bean.getCompayHotProduct(getActivity(), companyId, mHandler);
	}

	/**
	 * For 26 and 30, msg.obj is a product list; for 28 it is a message string. A list reply
	 * replaces mListData rather than adding to it, since no further pages are requested here.
	 */
	Handler mHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 26:
				box.hideAll();
				mListData = (ArrayList<ProductRecommendBean>) msg.obj;
				displayData(mListData);
				break;
			case 27:
				box.hideAll();
				break;
			case 28:
				box.hideAll();
				String fail_msg = (String) msg.obj;
				// Only a network-type failure brings up the offline layout: either the offline
				// text, or a message containing UnknownHostException. Any other failure just
				// leaves the overlay hidden.
				if (fail_msg.equals("请连接您的网络") || fail_msg.contains("UnknownHostException")) {
					box.showInternetOffLayout();
				}
				break;
			case 29:
				box.hideAll();
				box.showCustomView("noData");
				break;
			case 30:
				box.hideAll();
				mListData = (ArrayList<ProductRecommendBean>) msg.obj;
				displayData(mListData);
				break;
			}
		}

	};

	/**
	 * Sets the list view's height from its rows after the adapter has received them.
	 */
	@SuppressLint("InflateParams")
	private void displayData(ArrayList<ProductRecommendBean> datas) {
		adapter.setData(datas);
		ListViewHeightMearuUtil.setListViewHeightBasedOnChildren(listView);
	}
}
