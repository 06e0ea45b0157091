/*
 * Shows all of a company's products as a paged list with three tabs: a default order, a
 * new-products tab that adds a date window, and a price tab that switches between two sort orders.
 * The fields index, orderby, startDate and endDate together make up each request. A tab tap sets
 * them, empties list and the adapter, then calls loadingData, which raises index and asks
 * ProductRecommendBean for that page. Replies arrive on handler, which adds them to list and calls
 * display to hand list to the adapter and finish the footer's load. Reaching the bottom calls
 * loadingData again for the next page.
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
import android.widget.ImageView;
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
import com.galrelin.ixdefen.utils.StringUtils;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.FooterListView;

import java.util.ArrayList;

import mehdi.sakout.dynamicbox.DynamicBox;

/**
 * 企业全部商品
 *
 */
public class ShopAllProductFragment extends
		BaseFragment {

	private FooterListView listView;
	private ProductLeftRightAdapter adapter;
	private TextView complexTextView;
	private TextView newTextView;
	private TextView priceTextView;
	private TextView newNotice;
	private View complexView;
	private View newView;
	private View priceView;
	private View complexLineView;
	private View newLineView;
	private View priceLineView;
	/**
	 * Page number of the last request sent. It starts at 0 and loadingData raises it before each
	 * request, so the first request after a reset asks for page 1 and each bottom load asks for
	 * the page after that.
	 */
	public int index;//列表页码
	private String companyId;
	private DynamicBoxHelper dynamicBoxHelper;
	private DynamicBox box;//view遮罩层
	/**
	 * Rows loaded so far for the current tab. Row clicks read it by position, and display copies
	 * it into the adapter, so both follow the same order.
	 */
	public ArrayList<ProductRecommendBean> list;
	private ProductRecommendBean bean;
	/**
	 * Sort code passed unchanged to getCompanyAllProduct. Only the price tab sets a value other
	 * than 0; the other two tabs set it back to 0.
	 */
	private int orderby = 0;//排序
	private ImageView priceUpArrow;
	private ImageView priceDownArrow;
	/**
	 * Both dates are set by the "new" tab and cleared by the other two tabs.
	 */
	private String startDate;//开始日期
	private String endDate;//结束日期

	public ShopAllProductFragment(String companyId) {
		this.companyId = companyId;
	}

	public ShopAllProductFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// A fragment that the system recreates has no arguments; its activity's intent holds them.
		if (companyId == null) {
			companyId = getActivity().getIntent().getStringExtra("companyId");
		}
		View view = inflater.inflate(R.layout.fragment_shop_all_product, null);
		// init must run before initView, which reads dynamicBoxHelper. Both must run before
		// loadingData, which uses bean, box and list.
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
	}

	private void initView(View view) {
		listView = (FooterListView) view.findViewById(R.id.product_listView);
		adapter = new ProductLeftRightAdapter(getActivity());
		listView.setAdapter(adapter);
		complexView = view.findViewById(R.id.company_index);
		newView = view.findViewById(R.id.company_new_product);
		priceView = view.findViewById(R.id.company_price);
		complexTextView = (TextView) view.findViewById(R.id.company_index_tx);
		newTextView = (TextView) view.findViewById(R.id.company_new_tx);
		priceTextView = (TextView) view.findViewById(R.id.company_price_tx);
		newNotice = (TextView) view.findViewById(R.id.new_notice);
		complexLineView = view.findViewById(R.id.first_line);
		newLineView = view.findViewById(R.id.second_line);
		priceLineView = view.findViewById(R.id.third_line);
		box = dynamicBoxHelper.getDynamicBox(getActivity(), listView,
				new DynamicBoxCallBack() {
					@Override
					public void excCallBack() {}
					});
		priceUpArrow = (ImageView) view.findViewById(R.id.order_by_overplus_day_up);
		priceDownArrow = (ImageView) view.findViewById(R.id.order_by_overplus_day_down);
	}

	/**
	 * index is raised only when a request is really sent, so an offline attempt does not skip a
	 * page. Example: after a tab tap index is 0, so this sends page 1; two bottom loads later it
	 * sends page 3.
	 */
	private void loadingData() {
		if (!isNetWork()) {
			box.showInternetOffLayout();
		} else {
			box.showLoadingLayout();
			index ++;
			bean.getCompanyAllProduct(getActivity(), index, companyId, orderby, "", startDate, endDate, handler);
		}
	}

	private boolean isNetWork() {
		return Utils.isNetworkAvailable(getActivity());
	}

	private void setClick() {
		complexView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateTitleView(0);
				// Reset the paging and filters before clearing, so the request from loadingData is
				// page 1 of the default order with no date window.
				index = 0;
				orderby = 0;
				startDate = null;
				endDate = null;
				list.clear();
				adapter.clearData();
				loadingData();
			}
		});
		newView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				XLog.LogOut("单击", "单击");
				updateTitleView(1);
				index = 0;
				orderby = 0;
				// The window runs from StringUtils.getTime() to StringUtils.getDateAfter(30), and
				// both strings go into the request as they are.
				startDate = StringUtils.getTime();
				endDate = StringUtils.getDateAfter(30);
				list.clear();
				adapter.clearData();
				loadingData();
			}
		});
		priceView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				updateTitleView(2);
				// 2 价格降序，1 价格升序，0 默认
				// 价格升序，降序排序
				if (orderby == 0 || orderby == 2) {
					orderby = 1;
					priceDownArrow.setBackgroundResource(R.drawable.xia_gray);
					priceUpArrow.setBackgroundResource(R.drawable.shang_green);
				} else {
					orderby = 2;
					priceUpArrow.setBackgroundResource(R.drawable.shang_gray);
					priceDownArrow.setBackgroundResource(R.drawable.xia_green);
				}
				index = 0;
				startDate = null;
				endDate = null;
				list.clear();
				adapter.clearData();
				loadingData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				gotoProductDetail(list.get(position).getmProductId());
			}
		});
		listView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offline, onBottomComplete ends the pending bottom load without sending a
				// request. Online, the paging flags are set again and the next page is requested.
				if (!isNetWork()) {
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

	private void gotoProductDetail(String productId) {
		Intent mIntent = new Intent(getActivity(),
				BusinessProductDetailActivity.class);
		mIntent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, productId);
		startActivity(mIntent);
	}

	/**
	 * It is created with no Looper argument, so handleMessage runs on the looper of the thread
	 * that builds the fragment. For 26 and 30, msg.obj must be an ArrayList of
	 * ProductRecommendBean.
	 */
	Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 26 appends a page and expects more. 30 appends the last page. Page 1 replaces the
			// list instead, as a page of the previous sort may still answer after a tab tap. 27, 28
			// and 29 append nothing. All of the non-26 cases set hasMore to false to stop paging.
			case 26:
				XLog.LogOut("suc","suc");
				box.hideAll();
				listView.setHasMore(true);
				listView.setAutoLoadOnBottom(true);
				if (index == 1) {
					list.clear();
				}
				list.addAll((ArrayList<ProductRecommendBean>)msg.obj);
				display();
				break;
			case 27:
				XLog.LogOut("exc","exc");
				listView.setHasMore(false);
				listView.setAutoLoadOnBottom(false);
				box.hideAll();
				display();
				break;
			case 28:
				XLog.LogOut("fail","fail");
				listView.setHasMore(false);
				listView.setAutoLoadOnBottom(false);
				box.hideAll();
				display();
				break;
			case 29:
				XLog.LogOut("data","data");
				listView.setHasMore(false);
				listView.setAutoLoadOnBottom(false);
				box.hideAll();
				display();
				break;
			case 30:
				XLog.LogOut("more","more");
				box.hideAll();
				listView.setHasMore(false);
				listView.setAutoLoadOnBottom(false);
				if (index == 1) {
					list.clear();
				}
				list.addAll((ArrayList<ProductRecommendBean>)msg.obj);
				display();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Gives the adapter the whole list, sets the list view's height from its child rows, and
	 * completes the footer's pending bottom load.
	 */
	private void display(){
		adapter.setData(list);
		ListViewHeightMearuUtil.setListViewHeightBasedOnChildren(listView);
		listView.setAutoLoadOnBottom(true);
		listView.onBottomComplete();
	}

	/**
	 * Types 0, 1 and 2 match the default, new and price tabs. The chosen tab gets tx_green text
	 * and a visible underline. The other two get default_ttile_1 text and an INVISIBLE underline,
	 * which keeps its space. The new-product notice is visible only for type 1.
	 */
	private void updateTitleView(int type) {
		switch (type) {
		case 0:
			newNotice.setVisibility(View.GONE);
			complexTextView.setTextColor(getActivity().getResources().getColor(R.color.tx_green));
			complexLineView.setVisibility(View.VISIBLE);

			newTextView.setTextColor(getActivity().getResources().getColor(R.color.default_ttile_1));
			newLineView.setVisibility(View.INVISIBLE);

			priceTextView.setTextColor(getActivity().getResources().getColor(R.color.default_ttile_1));
			priceLineView.setVisibility(View.INVISIBLE);
			break;
		case 1:
			newNotice.setVisibility(View.VISIBLE);
			complexTextView.setTextColor(getActivity().getResources().getColor(R.color.default_ttile_1));
			complexLineView.setVisibility(View.INVISIBLE);

			newTextView.setTextColor(getActivity().getResources().getColor(R.color.tx_green));
			newLineView.setVisibility(View.VISIBLE);

			priceTextView.setTextColor(getActivity().getResources().getColor(R.color.default_ttile_1));
			priceLineView.setVisibility(View.INVISIBLE);
			break;
		case 2:
			newNotice.setVisibility(View.GONE);
			complexTextView.setTextColor(getActivity().getResources().getColor(R.color.default_ttile_1));
			complexLineView.setVisibility(View.INVISIBLE);

			newTextView.setTextColor(getActivity().getResources().getColor(R.color.default_ttile_1));
			newLineView.setVisibility(View.INVISIBLE);

			priceTextView.setTextColor(getActivity().getResources().getColor(R.color.tx_green));
			priceLineView.setVisibility(View.VISIBLE);
			break;
		}
	}
}
