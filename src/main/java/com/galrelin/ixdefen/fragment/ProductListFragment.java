/*
 * Shows a paged product list, fetched either as search results or as a category query, in one of
 * two list views: a plain list when showType is 1 and a big-picture list otherwise. onCreateView
 * reads form and searchValue back from the arguments, builds both adapters and their DynamicBox
 * overlays, and sends the first request. Each request passes mHandler to the bean, whose messages
 * add a page to mProductList or show a no-data, error or offline state. Both adapters share
 * mProductList, and index holds the page count. setParams and setShowType only store values, so
 * they must be called before onCreateView to shape the first request and view.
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

public class ProductListFragment extends BaseFragment {
	/** 商品信息列表数据实例 */
	private ProductListingListDataBean bean = null;
	/** 列表显示适配器 */
	private ProductDetailListAdapter listAdapter;
	/** 大图显示适配器 */
	private ProductDetailBigListAdapter bigListAdapter;
	/** 列表控件 */
	private FooterListView listView;
	/** 大图显示控件 */
	private FooterListView biglistView;
	/** 动态盒子 */
	private DynamicBox box;
	/** 动态大盒子 */
	private DynamicBox bigBox;
	/** 列表数据容器 */
	public ArrayList<ProductListingListDataBean> mProductList;
	/** 辅助盒子 */
	private DynamicBoxHelper dynamicBoxHelper;
	/** 来源 1代表搜索 */
	private int form = 0;
	/** 是否是刷新点击按钮 */
	private boolean is_retry = false;
	/** 索引 */
	public int index;
	/** 默认列表模式 */
	public int showType = 1;
	/** 排序方式 */
	private String orderBy;
	/** 左区间价格 */
	private String leftPrice;
	/** 右区间价格 */
	private String rightPrice;
	/** 地址编码 */
	private String addressCode;
	/** 传入商品参数 */
	private String classifyId;
	/** 搜索商品列表 */
	private String searchValue;

	/**
	 * Logs the source and search text, then also saves both in the arguments Bundle, which
	 * onCreateView reads back; a form of 1 selects the search request in loadingData.
	 */
	public ProductListFragment(int form, String searchValue) {

		XLog.LogOut("来源：", form + "");

		XLog.LogOut("searchValue：", searchValue + "");

		this.form = form;
		this.searchValue = searchValue;
		Bundle args = new Bundle();
		args.putInt("form", form);
		args.putString("searchValue", searchValue);
		setArguments(args);
	}

	/**
	 * The system uses this constructor when it rebuilds the fragment, and form and searchValue
	 * then come only from the saved arguments.
	 */
	public ProductListFragment() {
	}

	/**
	 * 初始化
	 */
	private void init() {
		// A new bean is made each time the view is created, but a list that already exists is
		// kept, so rows held before the view was rebuilt stay in mProductList.
		dynamicBoxHelper = new DynamicBoxHelper();
		bean = new ProductListingListDataBean();
		if (mProductList == null) {
			mProductList = new ArrayList<>();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		XLog.LogOut("ProductListFragment", "ProductListFragment");
		// The arguments hold what the constructor was given, also when the system has rebuilt it.
		form = getArguments().getInt("form");
		searchValue = getArguments().getString("searchValue");
		View view = inflater.inflate(R.layout.item_product_search_list, null);
		init();
		// The order matters: init creates the helper that initView uses to build the boxes, and
		// initData needs box before it can show a state.
		initView(view);

		initData();

		setClick();

		return view;
	}

	/**
	 * 初始化
	 * 
	 * @param view
	 */
	private void initView(View view) {
		listView = (FooterListView) view.findViewById(R.id.home_content_list);
		biglistView = (FooterListView) view.findViewById(R.id.home_big_list);
		listAdapter = new ProductDetailListAdapter(getActivity());
		bigListAdapter = new ProductDetailBigListAdapter(getActivity());
		listView.setAdapter(listAdapter);
		biglistView.setAdapter(bigListAdapter);
		// A retry from either box goes through dynamicBoxLoading, which starts again from the
		// first page.
		box = dynamicBoxHelper.getDynamicBox(getActivity(), listView,
				new DynamicBoxCallBack() {

					@Override
					public void excCallBack() {
						dynamicBoxLoading();
					}
				});
		// Loading, error and offline states are all shown on box; bigBox is used only to show
		// noData for an empty big list.
		bigBox = dynamicBoxHelper.getDynamicBox(getActivity(), biglistView,
				new DynamicBoxCallBack() {

					@Override
					public void excCallBack() {
						dynamicBoxLoading();
					}
				});
	}

	/**
	 * 配置参数
	 * 
	 * @param orderBy
	 *            排序方式
	 * @param leftPrice
	 *            左区间价格
	 * @param rightPrice
	 *            右区间价格
	 * @param addressCode
	 *            地址编码
	 * @param classifyId
	 *            商品参数
	 */
	public void setParams(String orderBy, String leftPrice, String rightPrice,
			String addressCode, String classifyId) {
		// Only stores the filters; they are sent with the next request that loadingData makes.
		this.orderBy = orderBy;
		this.leftPrice = leftPrice;
		this.rightPrice = rightPrice;
		this.addressCode = addressCode;
		this.classifyId = classifyId;
	}

	// 展示方式
	public void setShowType(int showType) {
		// Only stores the mode; the visible list changes at the next dispalyData call.
		this.showType = showType;

	}

	/**
	 * 获取全部产品的数据
	 */
	public void initData() {
		// When offline it shows the offline layout and sends nothing, so index is left unchanged.
		if (iSNowNetWork()) {
			loadingData();
		} else {
			box.showInternetOffLayout();
		}
	}

	/**
	 * 加载数据请求
	 */
	private void loadingData() {
		// form 1 sends the search request with searchValue. Any other value sends the product
		// request with classifyId and orderBy.
		if (form == 1) {
			getSearchNetData();
		} else {
			getProductData();
		}
	}

	/**
	 * 获取搜索数据
	 */
	private void getSearchNetData() {
		// Paging rule: online, index goes up by one before the request, so the first call asks for
		// page 1. Offline, index stays the same, or returns to 0 after a retry. The request is
		// sent in both cases.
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

		bean.getNetSearchList(getActivity(), index, "3", form, searchValue,
				leftPrice, rightPrice, addressCode, mHandler);
	}

	/**
	 * 获取商品数据
	 */
	private void getProductData() {
		// Uses the same index rule as getSearchNetData, but sends classifyId and orderBy in place
		// of form and searchValue.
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
	 * 显示无数据视图
	 */
	private void showNODataView() {
		// Ends by calling dispalyData, so an empty mProductList shows noData in whichever mode is
		// active.
		box.hideAll();
		box.showCustomView("noData");
		listView.onBottomComplete();
		listView.setAutoLoadOnBottom(false);
		dispalyData();
	}

	/**
	 * 产品列表显示
	 */
	public void dispalyData() {
		// Only the visible list gets its adapter refreshed; the hidden adapter is refreshed the
		// next time this runs in its mode.
		if (showType == 1) {
			listView.setVisibility(View.VISIBLE);
			biglistView.setVisibility(View.GONE);
			productDispaly();

		} else {
			listView.setVisibility(View.GONE);
			biglistView.setVisibility(View.VISIBLE);
			productBigDisplay();
		}
	}

	/**
	 * 产品列表显示
	 */
	private void productDispaly() {
		// The adapter gets mProductList whether or not it is empty, and auto-loading at the bottom
		// is turned back on in both cases.
		if (mProductList.size() == 0) {
			box.hideAll();
			box.showCustomView("noData");
			listAdapter.setData(mProductList);
		} else {
			listAdapter.setData(mProductList);
		}
		listView.setAutoLoadOnBottom(true);
		listView.onBottomComplete();

	}

	/**
	 * 大图列表控制操控
	 */
	private void productBigDisplay() {
		if (mProductList.size() == 0) {
			bigBox.hideAll();
			bigBox.showCustomView("noData");
			bigListAdapter.setData(mProductList);
		} else {
			// A list shorter than page_size is treated as the last page. For example, if page_size
			// were 10 and 7 rows were held, the big list would drop hasMore and its footer.
			if (mProductList.size() < XConstants.page_size) {
				biglistView.setHasMore(false);
				biglistView.setShowFooterWhenNoMore(false);
				bigListAdapter.setData(mProductList);
			} else {
				bigListAdapter.setData(mProductList);
			}

		}
		biglistView.onBottomComplete();
	}

	/**
	 * Message codes from the bean: 1 is a page with more to come, 2 is no data, 3 is a failure, 4
	 * shows the empty view, and 5 is the last page.
	 */
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 获取数据
				/**
				 * 移除所有盒子 更新UI 显示数据到列表 更新监听事件
				 */
				box.hideAll();

				// For cases 1 and 5, msg.obj must be a List of ProductListingListDataBean, or the
				// cast fails.
				// 获取数据进行显示
				mProductList.addAll((List<ProductListingListDataBean>) msg.obj);
				dispalyData();
				// Rows are added first and displayed next; only then is paging turned back on for
				// the active list.
				updateUIMoreData(showType);
				break;
			case 2:// 没有数据
				// UI显示无数据
				box.hideAll();
				box.showCustomView("noData");
				// 更新监听事件
				updateExcUIData(showType);
				break;
			// The decrement undoes the increment made before the failed request, so the next load
			// asks for the same page again. For example, if page 3 fails, index goes from 3 to 2,
			// and the next online load raises it to 3 again.
			case 3:// 异常数据

				// 回退到上一次的位置
				index--;
				// 判断网络是否可用
				if (!iSNowNetWork()) {
					// 没有数据
					if (mProductList == null || mProductList.size() == 0) {
						box.showInternetOffLayout();
					} else {// 有数据
						// Rows already loaded stay visible; updateFailUIData leaves hasMore true
						// but turns auto-loading off.
						box.hideAll();
						updateFailUIData(showType);
					}
				} else if (mProductList == null || mProductList.size() == 0) {
					box.showExceptionLayout();
				} else {
					box.hideAll();
					updateFailUIData(showType);
					if (showType == 1) {
						listView.onBottomComplete();
					} else {
						biglistView.onBottomComplete();
					}
				}

				break;
			case 4:// 显示无数据内容
				showNODataView();
				break;
			case 5:// 没有更多数据
				XLog.LogOut("no_more", "no_more");
				// Adds rows as case 1 does, then turns off paging and the footer for the active
				// list.
				box.hideAll();
				// 获取数据进行显示
				mProductList.addAll((List<ProductListingListDataBean>) msg.obj);
				dispalyData();
				updateUINoMoreData(showType);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 没有更多数据更新控件UI
	 * 
	 * @param showtype
	 */
	private void updateUINoMoreData(int showtype) {
		// Turns off hasMore, auto-loading and the footer, then ends any bottom load still in
		// progress.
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
	 * 更新监听事件
	 */
	private void updateExcUIData(int showTpe) {
		// Stops auto-loading and ends the bottom load; hasMore is left as it was.
		if (showTpe == 1) {
			listView.setAutoLoadOnBottom(false);
			listView.onBottomComplete();

		} else {
			biglistView.setAutoLoadOnBottom(false);
			biglistView.onBottomComplete();
		}
	}

	/**
	 * 刷新数据UI数据
	 */
	private void updateFailUIData(int showTpe) {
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
	 * 设置点击事件
	 */
	private void setClick() {
		/** 监听到底 */
		listView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offline, it shows a toast, marks the list as having no network and ends the
				// bottom load. Online, it compares the total rows held, not the last page, with
				// page_size. After one full page, every later bottom event asks for another page
				// until message 5 comes back.
				if (!Utils.isNetworkAvailable(getActivity())) {
					XToast.showToast(getActivity(), "请连接您的网络");
					listView.setShowFooterWhenNoMore(true);
					listView.setHasNet(false);
					listView.onBottomComplete();
				} else {
					// 判断数据容器页码
					XLog.LogOut("数据大小：", mProductList.size() + "");
					listView.setHasNet(true);
					// 数据不足一页时没有更多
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
		/** 列表点击事件 */
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!Utils.isNetworkAvailable(getActivity())) {
					XToast.showToast(getActivity(), "请连接您的网络");
				} else {
					// The position is used directly as an index into mProductList, which is the
					// list both adapters show.
					gotoDetailView(mProductList.get(position).getProductcode());
				}
			}

		});
		/** 大图列表监听到底 */
		biglistView.setOnBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Works the same way as the plain list's bottom listener, but acts on the big
				// list.
				if (!Utils.isNetworkAvailable(getActivity())) {
					XToast.showToast(getActivity(), "请连接您的网络");
					biglistView.setShowFooterWhenNoMore(true);
					biglistView.setHasNet(false);
					biglistView.onBottomComplete();
				} else {
					// 判断数据容器页码
					XLog.LogOut("数据大小：", mProductList.size() + "");
					biglistView.setHasNet(true);
					// 数据不足一页时没有更多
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
		/** 大图列表item */
		biglistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!Utils.isNetworkAvailable(getActivity())) {
					XToast.showToast(getActivity(), "请连接您的网络");
				} else {
					// Uses the same position-to-row mapping as the plain list.
					gotoDetailView(mProductList.get(position).getProductcode());
				}
			}
		});
	}

	/** 跳转产品详情 */
	protected void gotoDetailView(String value) {
		// The product code is passed under PRODUCT_TO_DETAIL_VIEW, and isGoToNextView is cleared
		// before the activity starts.
		Intent intent = new Intent(getActivity(),
				BusinessProductDetailActivity.class);
		intent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, value);
		isGoToNextView = false;
		startActivity(intent);
	}

	/**
	 * 刷新数据
	 */
	private void dynamicBoxLoading() {
		// Worked trace: online, index goes 0 to 1 inside loadingData, so page 1 is requested.
		// Offline, is_retry makes it reset to 0 and clears the flag. mProductList is not cleared,
		// so new rows are added after any rows already held.
		index = 0;
		is_retry = true;
		loadingData();
	}

	/**
	 * 判断网络是否可用
	 */
	private boolean iSNowNetWork() {
		return Utils.isNetworkAvailable(getActivity());
	}

	/**
	 * 更新控件UI
	 */
	private void updateUIMoreData(int showTpe) {
		// Called after a page that is not the last, to turn on hasMore, auto-loading and the
		// footer for the active list.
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

	/** 是否启动详情界面 */
	Boolean isGoToNextView = false;
}
