/*
 * Loads a paged product list, either as a search on searchValue or by category, with price range,
 * order and address filters, and shows it in a small or a large list view. onCreateView reads form
 * and searchValue from the arguments, builds the helpers and both adapters, starts the first load
 * and then attaches the bottom and item listeners. Each request passes the page counter index and
 * mHandler to the bean, and the handler's message code decides whether mProductList is replaced or
 * extended and how the list footer behaves. setParams must run before onCreateView for the first
 * request to carry its filters.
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
import com.galrelin.ixdefen.adapter.ProductDetailBigListAdapter;
import com.galrelin.ixdefen.adapter.ProductDetailListAdapter;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.entity.ProductListingListDataBean;
import com.galrelin.ixdefen.interfaces.DynamicBoxCallBack;
import com.galrelin.ixdefen.utils.DynamicBoxHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.FooterListView;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

public class ProductListOderByPriceFragment extends BaseFragment {

	private String orderBy;
	private String leftPrice, rightPrice;
	private ProductListingListDataBean bean = null;
	private static final int CODE = 0X110;
	/**
	 * 1 means search; any other value means a category listing.
	 */
	private int form = 0;
	/**
	 * Set only by a retry from an overlay; an offline load consumes it by forcing index to 0.
	 */
	private boolean is_retry = false;
	private String addressCode;
	private String classifyId;
	private DynamicBox box;
	/**
	 * 1 selects listView and the small adapter; any other value selects biglistView.
	 */
	public int showTpe = 1;
	private DynamicBox bigBox;
	private DynamicBoxHelper dynamicBoxHelper;
	/**
	 * Page number of the last request: raised before each online request, lowered again on failure
	 * and reset to 0 by a retry. For example, the first load goes from 0 to 1, a bottom reach asks
	 * for 2, and if that fails index drops back to 1.
	 */
	public int index;

	/**
	 * Items of every loaded page, shared by both adapters; item clicks index into it by position.
	 */
	public ArrayList<ProductListingListDataBean> mProductList;

	private ProductDetailListAdapter listAdapter;
	private FooterListView listView;
	private FooterListView biglistView;
	private ProductDetailBigListAdapter bigListAdapter;

	/**
	 * A form of 1 makes every load a search on searchValue; any other value loads products using
	 * the classifyId parameter.
	 */
	public ProductListOderByPriceFragment(int form, String searchValue) {
		this.form = form;
		this.searchValue = searchValue;
		Bundle args = new Bundle();
		args.putInt("form", form);
		args.putString("searchValue", searchValue);
		setArguments(args);
	}

	/**
	 * The fields are filled from the arguments in onCreateView, not here.
	 */
	public ProductListOderByPriceFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		XLog.LogOut("ProductListOderByPriceFragment", "ProductListOderByPriceFragment");
		// The arguments hold what the constructor was given, also when the system has rebuilt it.
		form = getArguments().getInt("form");
		searchValue = getArguments().getString("searchValue");
		View view = inflater.inflate(R.layout.item_product_search_price_list, null);
		// init must come first because initView needs dynamicBoxHelper, and initData needs the box
		// that initView creates.
		init();
		initView(view);
		initData();
		setClick();
		return view;
	}

	private void initView(View view) {
		listView = (FooterListView) view.findViewById(R.id.product_price_content_list);
		biglistView = (FooterListView) view.findViewById(R.id.product_price_big_list);
		listAdapter = new ProductDetailListAdapter(getActivity());
		bigListAdapter = new ProductDetailBigListAdapter(getActivity());
		listView.setAdapter(listAdapter);
		biglistView.setAdapter(bigListAdapter);
		// A retry on either overlay restarts from page 1 through dynamicBoxLoading.
		box = dynamicBoxHelper.getDynamicBox(getActivity(), listView, new DynamicBoxCallBack() {
			@Override
			public void excCallBack() {
				dynamicBoxLoading();
			}
		});

		bigBox = dynamicBoxHelper.getDynamicBox(getActivity(), biglistView, new DynamicBoxCallBack() {
			@Override
			public void excCallBack() {
				dynamicBoxLoading();
			}
		});
	}

	private void init() {
		dynamicBoxHelper = new DynamicBoxHelper();
		bean = new ProductListingListDataBean();
		// An existing list is kept if the view is built again on the same instance.
		if (mProductList == null) {
			mProductList = new ArrayList<ProductListingListDataBean>();
		}
	}

	/**
	 * Only stores the filters; nothing is loaded until initData, a bottom reach or a retry sends a
	 * request.
	 */
	public void setParams(String orderBy, String leftPrice, String rightPrice, String addressCode,
	                      String classifyId) {
		this.orderBy = orderBy;
		this.leftPrice = leftPrice;
		this.rightPrice = rightPrice;
		this.addressCode = addressCode;
		this.classifyId = classifyId;
	}

	/**
	 * The visible list switches only on the next dispalyData call.
	 */
	public void setShowType(int showType) {
		showTpe = showType;
	}

	/**
	 * 获取数据
	 */
	public void initData() {
		if (iSNowNetWork()) {
			loadingData();
		} else {
			// The offline layout goes on the small list's overlay, even in large mode.
			box.showInternetOffLayout();
		}

	}

	private void loadingData() {
		if (form == 1) {
			getSearchNetData();
		} else {
			getProductData();
		}
	}

	private void getSearchNetData() {
		box.showLoadingLayout();
		// Offline, the page number is not advanced, so the request goes out with the current
		// index; a pending retry forces it to 0 first.
		if (!Utils.isNetworkAvailable(getActivity())) {
			if (is_retry) {
				index = 0;
				is_retry = false;
			}
		} else {
			index++;
		}
		box.showLoadingLayout();
		bean.getNetSearchList(getActivity(), index, orderBy, form, searchValue,
				leftPrice, rightPrice, addressCode, mHandler);
	}

	/**
	 * Same paging rules as getSearchNetData, but the request carries classifyId instead of
	 * searchValue and form.
	 */
	private void getProductData() {
		box.showLoadingLayout();
		if (!Utils.isNetworkAvailable(getActivity())) {
			if (is_retry) {
				index = 0;
				is_retry = false;
			}
		} else {
			index++;
		}
		box.showLoadingLayout();
		bean.getProductNet(getActivity(), index, classifyId, orderBy, leftPrice,
				rightPrice, addressCode, mHandler);
	}

	/**
	 * Receives the bean's results; every branch changes mProductList and views, so it must run on
	 * the thread that owns them.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					box.hideAll();
					List<ProductListingListDataBean> data = (List<ProductListingListDataBean>) msg.obj;
					// Later pages are appended; page 1 replaces the list, as it may answer twice
					// (loaded on create and again by the price tap before the first answer came).
					if (index == 1) {
						mProductList.clear();
					}
					mProductList.addAll(data);
					dispalyData();
					updateUIMoreData(showTpe);
					break;
				case 2:
					box.hideAll();
					box.showCustomView("noData");
					updateExcUIData(showTpe);
					break;
				case 3:
					// Undoes the increment from the failed request, so the next bottom reach asks
					// for the same page again. For example, page 3 fails, index becomes 2, and the
					// next load asks for 3.
					index--;
					// With no items a full offline or error layout is shown, otherwise the loaded
					// items stay visible.
					if (!iSNowNetWork()) {
						if (mProductList == null || mProductList.size() == 0) {
							box.showInternetOffLayout();
						} else {
							box.hideAll();
							updateFailUIData(showTpe);
						}
					} else if (mProductList == null || mProductList.size() == 0) {
						box.showExceptionLayout();
					} else {
						box.hideAll();
						updateFailUIData(showTpe);
						if (showTpe == 1) {
							listView.onBottomComplete();
						} else {
							biglistView.onBottomComplete();
						}
					}
					break;
				case 5:
					box.hideAll();
					List<ProductListingListDataBean> list = (List<ProductListingListDataBean>) msg.obj;
					// Last page: merged like code 1, but the footer is set to show no more.
					if (index == 1) {
						mProductList.clear();
					}
					mProductList.addAll(list);
					dispalyData();
					updateUINoMoreData(showTpe);
					break;
				case 4:
					// Handles only listView's footer and auto-load, whatever showTpe is.
					showNODataView();
					break;
			}
		}

	};

	Boolean isGoToNextView = false;

	private void showNODataView() {
		box.hideAll();
		box.showCustomView("noData");
		dispalyData();
		listView.onBottomComplete();
		listView.setAutoLoadOnBottom(false);
	}

	public void dispalyData() {
		// Both branches show the same mProductList; only the visible view and adapter change.
		if (showTpe == 1) {
			listView.setVisibility(View.VISIBLE);
			biglistView.setVisibility(View.GONE);
			// 小图展示
			productDispaly();
		} else {
			listView.setVisibility(View.GONE);
			biglistView.setVisibility(View.VISIBLE);
			// 大图展示
			productBigDisplay();
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		XLog.LogOut("-------------", "------------");
	}

	/**
	 * 小图数据展示
	 */
	private void productDispaly() {
		if (mProductList.size() == 0) {
			box.hideAll();
			box.showCustomView("noData");
			listAdapter.setData(mProductList);
		} else {
			listAdapter.setData(mProductList);
		}
		// Auto-load is switched back on after every display, even when the list is empty.
		listView.setAutoLoadOnBottom(true);
		listView.onBottomComplete();
	}

	/**
	 * 大图数据展示
	 */
	private void productBigDisplay() {
		if (mProductList.size() == 0) {
			bigBox.hideAll();
			bigBox.showCustomView("noData");
			bigListAdapter.setData(mProductList);
		} else if (mProductList.size() < XConstants.page_size) {
			biglistView.setHasMore(false);
			biglistView.setShowFooterWhenNoMore(false);
			bigListAdapter.setData(mProductList);
		} else {
			bigListAdapter.setData(mProductList);
		}
		biglistView.onBottomComplete();
	}

	/**
	 * 事件
	 */
	private void setClick() {
		// Offline, the footer shows the no-network state and no request is sent. Online, a list
		// shorter than one page is treated as complete; otherwise the next page is requested. With
		// 20 items and a page size of 10, index goes from 2 to 3.
		listView.setOnBottomListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (!Utils.isNetworkAvailable(getActivity())) {
					XToast.showToast(getActivity(), "请连接您的网络");
					listView.setShowFooterWhenNoMore(true);
					listView.setHasNet(false);
					listView.onBottomComplete();
				} else {
					XLog.LogOut("数据大小：", mProductList.size() + "");
					listView.setHasNet(true);
					if (mProductList.size() < XConstants.page_size) {
						listView.setHasMore(false);
						listView.setShowFooterWhenNoMore(true);
						listView.onBottomComplete();
					} else {
						listView.setHasMore(true);
						listView.setShowFooterWhenNoMore(false);
						loadingData();
					}
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!Utils.isNetworkAvailable(getActivity())) {
					XToast.showToast(getActivity(), "请连接您的网络");
				} else {
					// position is used directly as the index into mProductList.
					gotoDetailView(mProductList.get(position).getProductcode());
				}
			}
		});
		biglistView.setOnBottomListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (!Utils.isNetworkAvailable(getActivity())) {
					XToast.showToast(getActivity(), "请连接您的网络");
					biglistView.setShowFooterWhenNoMore(true);
					biglistView.setHasNet(false);
					biglistView.onBottomComplete();
				} else {
					XLog.LogOut("数据大小：", mProductList.size() + "");
					biglistView.setHasNet(true);
					if (mProductList.size() < XConstants.page_size) {
						biglistView.setHasMore(false);
						biglistView.setShowFooterWhenNoMore(true);
						biglistView.onBottomComplete();
					} else {
						biglistView.setHasMore(true);
						biglistView.setShowFooterWhenNoMore(false);
						loadingData();
					}
				}
			}
		});
		biglistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!Utils.isNetworkAvailable(getActivity())) {
					XToast.showToast(getActivity(), "请连接您的网络");
				} else {
					gotoDetailView(mProductList.get(position).getProductcode());
				}
			}
		});
	}

	/**
	 * 跳转到详情
	 *
	 * @param productCode
	 */
	protected void gotoDetailView(String productCode) {
		// The detail screen receives only the product code, under the PRODUCT_TO_DETAIL_VIEW key.
		Intent intent = new Intent(getActivity(), BusinessProductDetailActivity.class);
		intent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, productCode);
		isGoToNextView = false;
		startActivity(intent);
	}

	private boolean iSNowNetWork() {
		return Utils.isNetworkAvailable(getActivity());
	}

	private String searchValue;

	/**
	 * Turns off hasMore, auto-load and the footer, so the end of the list shows no loader.
	 */
	private void updateUINoMoreData(int showtype) {
		if (showtype == 1) {
			listView.setHasMore(false);
			listView.setAutoLoadOnBottom(false);
			listView.setShowFooterWhenNoMore(false);
			listView.onBottomComplete();
		} else {
			biglistView.setHasMore(false);
			biglistView.setAutoLoadOnBottom(false);
			biglistView.setShowFooterWhenNoMore(false);
			biglistView.onBottomComplete();
		}
	}

	/**
	 * 异常状态
	 */
	private void updateExcUIData(int showTpe) {
		// After an empty answer, auto-load stops but hasMore is left unchanged.
		if (showTpe == 1) {

			listView.setAutoLoadOnBottom(false);
			listView.onBottomComplete();
		} else {
			biglistView.setAutoLoadOnBottom(false);
			biglistView.onBottomComplete();
		}
	}

	/**
	 * 当加载失败时使用
	 */
	private void updateFailUIData(int showTpe) {
		// hasMore stays true with the footer visible, but auto-load is off, so reaching the bottom
		// does not repeat the failed page by itself.
		if (showTpe == 1) {

			listView.setHasMore(true);
			listView.setAutoLoadOnBottom(false);
			listView.setShowFooterWhenNoMore(true);
		} else {
			biglistView.setHasMore(true);
			biglistView.setAutoLoadOnBottom(false);
			biglistView.setShowFooterWhenNoMore(true);
		}
	}

	/**
	 * 加载数据
	 */
	private void dynamicBoxLoading() {
		// Starting from 0 makes the online request page 1, so the handler's index == 1 check
		// replaces the old items.
		index = 0;
		is_retry = true;
		loadingData();
	}

	/**
	 * 加载成功
	 */
	private void updateUIMoreData(int showTpe) {
		// Used when a page is full and more may follow: auto-load and the footer stay on.
		if (showTpe == 1) {
			listView.setHasMore(true);
			listView.setAutoLoadOnBottom(true);
			listView.setShowFooterWhenNoMore(true);
		} else {
			biglistView.setHasMore(true);
			biglistView.setAutoLoadOnBottom(true);
			biglistView.setShowFooterWhenNoMore(true);
		}
	}

}
