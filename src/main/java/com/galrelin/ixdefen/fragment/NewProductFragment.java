/*
 * Shows a paged list of one company's products with its notice text always visible, and opens the
 * detail screen for a tapped row. onCreateView builds the list, adapter and DynamicBox overlay,
 * then initData raises index and asks ProductRecommendBean.getCompanyAllProduct for that page with
 * company, sort order, name and date range. Replies reach handler, which appends items to list and
 * calls display. The bottom listener loads the next page through initData while the network is up.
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

public class NewProductFragment extends BaseFragment {

	private ProductLeftRightAdapter adapter;
	private FooterListView listView;
	private TextView notice;
	//view
	private DynamicBoxHelper dynamicBoxHelper;
	private DynamicBox box;
	/**
	 * Filters sent with each page request.
	 */
	public String companyId;
	public String productName;
	//paras
	public ArrayList<ProductRecommendBean> list;
	private ProductRecommendBean bean;
	/**
	 * Optional date range sent with each request; this class never assigns them, so they are null
	 * unless the owner sets them.
	 */
	public String startDate;
	public String endDate;
	/**
	 * Page last requested. It is raised before each request, so the first asks for page 1; a failed
	 * request lowers it again.
	 */
	public int index = 0;
	/**
	 * Sort order passed to each request.
	 */
	public int orderby = 0;

	/**
	 * The no-argument constructor leaves both filters null, which makes onCreateView read them
	 * from the intent.
	 */
	public NewProductFragment(String companyId, String productName) {
		this.companyId = companyId;
		this.productName = productName;
	}

	public NewProductFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A fragment that the system recreates has no arguments; its activity's intent holds them.
		if (companyId == null) {
			companyId = getActivity().getIntent().getStringExtra("companyId");
			productName = getActivity().getIntent().getStringExtra("productName");
		}
		View view = inflater.inflate(R.layout.fragment_all_product, null);
		init();
		initView(view);
		initData();
		setClick();
		return view;
	}

	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Each case hides the overlay. Cases 26 and 30 append msg.obj to list; 26 keeps
			// hasMore on and 30 turns it off. Cases 27 and 28 lower index so the same page is
			// requested again, and 28 also shows the exception layout. Case 29 shows the nodata
			// view without calling display.
			switch (msg.what) {
			case 26:
				XLog.LogOut("suc", "suc");
				box.hideAll();
				listView.setHasMore(true);
				listView.setAutoLoadOnBottom(true);
				list.addAll((ArrayList<ProductRecommendBean>) msg.obj);
				display();
				break;
			case 28:
				XLog.LogOut("fail", "fail");
				index -= 1;
				box.hideAll();
				box.showExceptionLayout();
				display();
				break;
			case 30:
				XLog.LogOut("more", "more");
				box.hideAll();
				listView.setHasMore(false);
				listView.setAutoLoadOnBottom(false);
				list.addAll((ArrayList<ProductRecommendBean>) msg.obj);
				display();
				break;
			case 29:
				box.hideAll();
				box.showCustomView("nodata");
				break;
			case 27:
				XLog.LogOut("exc", "exc");
				index -= 1;
				box.hideAll();
				display();
				break;
			default:
				break;
			}
		}
	};

	private void init() {
		dynamicBoxHelper = new DynamicBoxHelper();
		bean = new ProductRecommendBean();
		// An existing list is kept, so a second onCreateView or a list the owner assigned is not
		// replaced.
		if (list == null) {
			list = new ArrayList<ProductRecommendBean>();
		}
	}

	private void initView(View view) {
		notice = (TextView) view.findViewById(R.id.product_all_notice);
		// The notice is made visible here and nothing in this class hides it.
		notice.setVisibility(View.VISIBLE);
		listView = (FooterListView) view
				.findViewById(R.id.product_all_listView);
		adapter = new ProductLeftRightAdapter(getActivity());
		listView.setAdapter(adapter);
		// The overlay wraps listView; handler shows and hides its layouts.
		box = dynamicBoxHelper.getDynamicBox(getActivity(), listView,
				new DynamicBoxCallBack() {

					@Override
					public void excCallBack() {
					}
				});
	}

	public void initData() {
		// Offline, only a toast appears and index is not raised. Online, the first call takes
		// index from 0 to 1; after page 1 succeeds, the next bottom event asks for page 2.
		if (!isNetWork()) {
			XToast.showToast(getActivity(), "请连接您的网络");
		} else {
			box.showLoadingLayout();
			index += 1;
			bean.getCompanyAllProduct(getActivity(), index, companyId, orderby,
					productName, startDate, endDate, handler);
		}
	}

	private boolean isNetWork() {
		return Utils.isNetworkAvailable(getActivity());
	}

	private void setClick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> viewGroup, View view, int position,
					long id) {
				// position indexes list directly, since display hands this same list to the
				// adapter.
				gotoProductDetail(list.get(position).getmProductId());
			}
		});

		listView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!isNetWork()) {
					XToast.showToast(getActivity(), "请连接您的网络");
					listView.setShowFooterWhenNoMore(true);
					listView.setHasNet(false);
					listView.onBottomComplete();
				} else {
					listView.setHasNet(true);
					// hasMore is turned back on before each load; a reply handled by case 30
					// clears it again.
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
	 * Runs after each handled reply except case 29: gives the adapter the whole list, passes
	 * listView to ListViewHeightMearuUtil, then ends the footer's loading state.
	 */
	private void display() {
		adapter.setData(list);
		ListViewHeightMearuUtil
				.setListViewHeightBasedOnChildren(listView);
		listView.setAutoLoadOnBottom(true);
		listView.onBottomComplete();
	}

}
