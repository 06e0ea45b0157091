/*
 * Builds the home screen: a one-column pull-to-refresh grid whose first six rows are fixed
 * sections, followed by recommended products fetched from the server two per row, and a closing
 * row. onCreateView wires the views and seeds the six rows, and creating the adapter the first
 * time starts the recommendation request; a pull-down posts GET_NET_DATA to MainHandler, which
 * repeats it. parseNetData rebuilds the shared row list and the recommendation list and hands both
 * to HomeListAdapter. The scroll listener drives the title bar's alpha, the top ad view and the
 * back-to-top button, while title bar callbacks open search, QR scanning or messages. A sign key
 * is fetched at start while none is held globally.
 */
package com.galrelin.ixdefen.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixdefen.pro.pullrefresh.PullToRefreshBase;
import com.ixdefen.pro.pullrefresh.PullToRefreshGridView;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.CommonQrMipcaActivityCapture;
import com.galrelin.ixdefen.activity.HomeAllProductSortActivity;
import com.galrelin.ixdefen.activity.HomeSearchActivity;
import com.galrelin.ixdefen.activity.InitLoginActivity;
import com.galrelin.ixdefen.activity.InitMainActivity;
import com.galrelin.ixdefen.activity.MessageActivity;
import com.galrelin.ixdefen.adapter.HomeListAdapter;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.entity.HomeDataBean;
import com.galrelin.ixdefen.entity.HomeEverydayRecommendBean;
import com.galrelin.ixdefen.entity.ProductListingListToJsonBean;
import com.galrelin.ixdefen.http.HttpClientImpl;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must be an InitMainActivity, because initView and onActivityResult cast
 * getActivity() to it.
 */
@SuppressLint({ "HandlerLeak", "ResourceAsColor" })
public class HomeFragment extends BaseFragment implements View.OnClickListener {
	View homeView = null;
	Boolean fistViewCount = false;
	Boolean firstCountLow = false;
	Boolean ifScrollBottom = false;
	private static int mMoveY = 0;
	// First visible row position, updated on every onScroll call.
	private int mListScrollPosition = 6;
	// Index of the last visible row, for example first 2 and 4 visible gives 5.
	private int mVisibleItem = 0;
	RelativeLayout mAdTopView;
	LinearLayout mLtSearch;
	LinearLayout mQRCodes;
	LinearLayout mProductSort;
	Button mReset;
	View mTopBarView;
	PullToRefreshGridView mPullToRefreshListView;
	// Height of the top ad area in pixels (160dp), set in initData and compared with scroll
	// offsets.
	private float constantTopAdPx;
	// Height of the title bar in pixels (50dp).
	private int constantTopBarPx;
	HomeListAdapter adapter;
	GridView gridMain;
	// Row descriptors shared with the adapter: rows 0 to 5 have a state equal to their index,
	// product rows have state 6 and the closing row has state 7.
	List<HomeDataBean> list;
	public int testNumber = 20;
	Boolean isDown = true;
	MainHandler handler;
	// One bean per product row, holding a left and an optional right product.
	private List<HomeEverydayRecommendBean> mHomeEverydayRecommendBean;
	protected static final int GET_NET_DATA = 0;
	public static final int GET_NEXT_VIEW_DATA = 1;
	InitMainActivity initMainActivity;

	// Keeps the activity for onActivityResult; with the no-arg constructor it stays null until
	// filled from getActivity().
	public HomeFragment(InitMainActivity initMainActivity) {
		this.initMainActivity = initMainActivity;
	}

	public HomeFragment() {
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		homeView = inflater.inflate(R.layout.fragment_home, null);
		homeView.setOnTouchListener(this);
		// Created before initListUpOrDown, because the refresh listener posts to this handler.
		handler = new MainHandler();
		// The order matters: pixel sizes come first, and initViewId must find gridMain before
		// initView sets its adapter.
		initData();
		initViewId();
		initTitle();
		initView();
		initListUpOrDown();
		// The key is stored in a static field, so it is requested only until one request succeeds.
		if (XConstants.singkey == null) {
			getAppSingKey();
		}
		return homeView;
	}

	private void initData() {
		constantTopBarPx = Utils.dip2px(getActivity(), 50f);
		constantTopAdPx = Utils.dip2px(getActivity(), 160f);
	}

	/***
	 * 下拉刷新
	 */
	private void initListUpOrDown() {
		// Only pull-down does work; pull-up loading is turned off in initViewId.
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				XLog.LogOut("down", "down");
				handler.sendEmptyMessage(GET_NET_DATA);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
			}

		});
	}

	private void initViewId() {
		mReset = (Button) homeView.findViewById(R.id.reset);
		mReset.setOnClickListener(this);
		mAdTopView = (RelativeLayout) homeView.findViewById(R.id.title_top);
		mTopBarView = homeView.findViewById(R.id.top_bar_back);
		// The title bar background starts fully transparent and is made opaque by the scroll
		// listener.
		mTopBarView.setAlpha(0f);
		mPullToRefreshListView = (PullToRefreshGridView) homeView
				.findViewById(R.id.home_content_list);
		gridMain = mPullToRefreshListView.getRefreshableView();
		// One column makes the grid behave like a list; each product row lays out its two products
		// itself.
		gridMain.setNumColumns(1);
		gridMain.setVerticalScrollBarEnabled(false);
		gridMain.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		// A transparent selector removes the pressed-row highlight.
		gridMain.setSelector(new ColorDrawable(0));
		gridMain.setCacheColorHint(getResources().getColor(R.color.transparent));
		mPullToRefreshListView.setPullLoadEnabled(false);
		mPullToRefreshListView.setScrollLoadEnabled(true);
		// Scroll loading is enabled, but no more data is reported, so nothing further loads at the
		// end.
		mPullToRefreshListView.setHasMoreData(false);
		mPullToRefreshListView.setOnScrollListener(new MyOnScrollListener());
		mPullToRefreshListView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);

	}

	/**
	 * 初始化顶部
	 */
	private void initTitle() {
		TitlebarHelper.searchTitleBarInit(homeView, getActivity(), "搜索产品/供应商",
				"home_page_other", new TitleTopCallBack() {

					@Override
					public void titleOp(int optype) {
						// The operation codes come from TitlebarHelper: 2 opens search, 3 opens
						// the QR scanner, 14 opens messages, and any other code is ignored.
						switch (optype) {
						case 2:
							gotoSearChView();
							break;
						case 3:
							gotoQRView();
							break;
						case 14:
							gotoMessageActivity();
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * 初始化Listview数据
	 * */
	private void initView() {
		// Reuses the list if present so the adapter keeps the same instance.
		if (list == null) {
			list = new ArrayList<HomeDataBean>();
		} else {
			list.clear();
		}
		// Six section rows, each with a state and value equal to its index, 0 to 5.
		for (int i = 0; i < 6; i++) {
			HomeDataBean item = new HomeDataBean();
			item.setmDataState(i);
			item.setmDataValue(i);
			list.add(item);
		}
		// Only the first call creates the adapter and requests recommendations; later calls just
		// reset the rows.
		if (null == adapter) {
			adapter = new HomeListAdapter(list, getActivity(),(InitMainActivity) getActivity());
			gridMain.setAdapter(adapter);
			LoadingReCommendData();
		}
	}

	private void LoadingReCommendData() {
		RequestParams params = new RequestParams("utf-8");
		try {
			// The request body is JSON asking for 20 items of type 2, sent as a UTF-8 string
			// entity.
			ProductListingListToJsonBean bean = new ProductListingListToJsonBean();
			bean.setSum("20");
			bean.setType("2");
			String gson = GsonUtils.toJson(bean);
			HttpEntity entity = new StringEntity(gson, "utf-8");
			params.setBodyEntity(entity);
			new HttpClientImpl().post(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {

						XLog.LogOut("getProductList", responseInfo.result);
						JSONObject json = new JSONObject(responseInfo.result
								.toString());
						// Only the expected return code is parsed; any other code just stops the
						// pull-down indicator.
						if (json.getString("retCode").equals(XConstants.RetCode)) {
							JSONArray result = json.getJSONArray("result");
							parseNetData(result);
						} else {
							mPullToRefreshListView.onPullDownRefreshComplete();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mPullToRefreshListView.onPullDownRefreshComplete();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A failed request stops the pull-down indicator and leaves the current rows
					// in place.
					mPullToRefreshListView.onPullDownRefreshComplete();
				}
			}, getActivity(), BusinessClinet.URL_COMPANY_QUERY_RECOMMENDPRODUCT, params);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 解析网络数据
	 * */
	protected void parseNetData(JSONArray products) {
		// A null array returns without touching the list or the indicators.
		if (products != null) {
			if (mHomeEverydayRecommendBean == null) {
				mHomeEverydayRecommendBean = new ArrayList<HomeEverydayRecommendBean>();
			} else {
				mHomeEverydayRecommendBean.clear();
			}
			// The adapter is handed the empty list before the six section rows are added back.
			list.clear();
			adapter.LoadingData(list);
			for (int i = 0; i < 6; i++) {
				HomeDataBean mitem = new HomeDataBean();
				mitem.setmDataState(i);
				mitem.setmDataValue(i);
				list.add(mitem);
			}
			// One row per pair, rounding up: 5 products give 5/2 + 5%2 = 3 rows.
			for (int i = 0; i < products.length() / 2
					+ products.length() % 2; i++) {
				try {
					HomeDataBean mitem = new HomeDataBean();
					mitem.setmDataState(6);
					// Product row values continue after the sections, so 3 rows get 6, 7 and 8.
					mitem.setmDataValue(i + 6);
					list.add(mitem);
					HomeEverydayRecommendBean item = new HomeEverydayRecommendBean();
					// org.json's getString throws JSONException for a missing key, which jumps to
					// the catch below and leaves this pair's bean out even though its row was
					// already added.
					if(products.getJSONObject(i * 2).getString("imageurl1")!=null){
						item.setmImgUrlL(products.getJSONObject(i * 2).getString(
								"imageurl1"));
					}
					if(products.getJSONObject(i * 2).getString("productname")!=null){
					item.setmTitleL(products.getJSONObject(i * 2).getString(
							"productname"));
					}
					if(products.getJSONObject(i * 2).getString("price")!=null){
						
					
					try {
					Float value = Float.parseFloat(products.getJSONObject(i * 2)
							.getString("price"));
					// A zero price is shown as the "面议" label instead of a number; other prices
					// get two decimals, so 12.5 becomes "12.50". A price that is not a number is
					// left empty.
					if (value == 0) {
						item.setmPriceL("面议");
					} else {
						item.setmPriceL(new DecimalFormat("0.00").format(value));
					}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					}
					if(products.getJSONObject(i * 2).getString("productcode")!=null){
						item.setmProductIdL(products.getJSONObject(i * 2)
								.getString("productcode"));
					}
					
					// The right side is filled only when a product exists at index i*2+1; with 5
					// products, the third row has only a left product.
					if (products.length() > i * 2 + 1) {
						if(products.getJSONObject(i * 2 + 1).getString("imageurl1")!=null){
							item.setmImgUrlR(products.getJSONObject(i * 2 + 1)
									.getString("imageurl1"));
						}
						if(products.getJSONObject(i * 2 + 1).getString("productname")!=null){
						item.setmTitleR(products.getJSONObject(i * 2 + 1)
								.getString("productname"));
						}
						if(products.getJSONObject(i * 2 + 1).getString("price")!=null){
							try {
							Float value = Float.parseFloat(products
									.getJSONObject(i * 2 + 1).getString("price"));
							if (value == 0) {
								item.setmPriceR("面议");
							} else {
								item.setmPriceR(new DecimalFormat("0.00")
										.format(value));
							}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}
						
						if(products.getJSONObject(i * 2 + 1).getString("productcode")!=null){
							
						
						item.setmProductIdR(products.getJSONObject(i * 2 + 1)
								.getString("productcode"));
						}
					}
					mHomeEverydayRecommendBean.add(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The closing row's value is one past the last row's value: 9 after three product
			// rows, or 6 when no products came back.
			HomeDataBean item = new HomeDataBean();
			item.setmDataState(7);
			item.setmDataValue(list.get(list.size() - 1).getmDataValue() + 1);
			list.add(item);
			adapter.LoadingRecommendData(mHomeEverydayRecommendBean);
			adapter.setUpDownFlag(false);
			adapter.LoadingData(list);
			// Stops both indicators, because this runs after the first load as well as after a
			// pull-down.
			mPullToRefreshListView.onPullUpRefreshComplete();
			mPullToRefreshListView.onPullDownRefreshComplete();
		} else {
			return;
		}
	}

	private final class MyOnScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			mVisibleItem = firstVisibleItem + visibleItemCount - 1;
			mListScrollPosition = firstVisibleItem;
			// True only while row 1 is the top visible row.
			if (firstVisibleItem != 1) {
				fistViewCount = false;
			} else {
				fistViewCount = true;
			}

			// Once the list has scrolled past row 3, the top ad view is forced visible.
			if (firstVisibleItem > 3) {
				firstCountLow = false;
				mAdTopView.setVisibility(View.VISIBLE);
			} else {
				firstCountLow = true;
			}
			// The back-to-top button appears only after the list has scrolled past row 6, that is,
			// into the products.
			if (firstVisibleItem > 6) {
				mReset.setVisibility(View.VISIBLE);
			} else {
				mReset.setVisibility(View.GONE);
			}
			Log.d("onscroll", mListScrollPosition + "total" + mVisibleItem);

			if (fistViewCount) {
				// 当Listview滑动过程中，第一个Item已经显示，但是又未完全滑过广告栏目的视图，就要显示标题栏的背景
				int firstChildTop = gridMain.getChildAt(0).getTop();
				if (Math.abs(firstChildTop) < constantTopAdPx - constantTopBarPx) {
					// 没有覆盖topbar
					mTopBarView.setAlpha(1f);
				} else {
					// 覆盖topbar背景
					mTopBarView.setAlpha(1f);
				}
			} else if (mListScrollPosition == 0) {
				int firstChildTop = gridMain.getChildAt(0).getTop();
				// At position 0, the bar is transparent only when there is no offset at all; any
				// offset makes it opaque.
				if (firstChildTop == 0) {
					// 当位移值为0的时候，标题栏变为透明色
					mTopBarView.setAlpha(0);
				} else {
					mTopBarView.setAlpha(1f);
				}
			} else {
				mTopBarView.setAlpha(1f);
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Flags the bottom only when scrolling stops with visible index 7 while the list still
			// holds just the six section rows.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& mVisibleItem == 7 && list.size() == 6) {
				ifScrollBottom = true;
			}
		}
	}

	class MainHandler extends Handler {
		public MainHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_NET_DATA:
				LoadingReCommendData();
				break;
			case GET_NEXT_VIEW_DATA:
				// Sets isDown only while the list has at most 10 rows; otherwise the message does
				// nothing.
				if (list.size() <= 10) {
					isDown = true;
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.reset:
			// Scrolls back to the top and hides the bar at once, without waiting for onScroll.
			gridMain.smoothScrollToPosition(0);
			mTopBarView.setAlpha(0);
			break;

		default:
			break;
		}
	}

	/**
	 * 跳转搜索页面
	 */
	private void gotoSearChView() {
		Intent intent = new Intent(getActivity(), HomeSearchActivity.class);
		// Request code 153 is checked in onActivityResult to receive the search keyword.
		startActivityForResult(intent, 153);
	}

	/**
	 * 跳转二维码扫描
	 * 
	 */
	private void gotoQRView() {
		Intent intent = new Intent(getActivity(),
				CommonQrMipcaActivityCapture.class);
		startActivity(intent);
	}

	/**
	 * 转到全部产品分类
	 * **/
	private void gotoAllProuductKindsSort() {
		Intent mSortintent = new Intent(getActivity(),
				HomeAllProductSortActivity.class);
		startActivity(mSortintent);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Sets the adapter's ad flag while the fragment is paused; onResume clears it.
		adapter.setAdOnOff(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 153 must match the request code used in gotoSearChView.
		if (resultCode == Activity.RESULT_OK
				&& requestCode == 153) {
			// The keyword comes from the "value" extra and is passed on with tab index 1.
			String keyWord = data.getStringExtra("value");
			// Covers fragments made with the no-arg constructor.
			if (initMainActivity == null) {
				initMainActivity = (InitMainActivity) getActivity();
			}
			initMainActivity.setTabSelectionWithKeyWord(1,
					keyWord);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		adapter.setAdOnOff(false);
	}

	/**
	 * 获取签名Key
	 */
	private void getAppSingKey() {
		RequestParams params = new RequestParams("utf-8");
		// The body is the MD5 of a fixed app id and app key string.
		String signRequestBody = Utils.Md5Encode("appId:APP_ID_PLACEHOLDERappKey:APP_KEY_PLACEHOLDER");
		try {
			HttpEntity entity = new StringEntity(signRequestBody, "utf-8");
			params.setBodyEntity(entity);
			new HttpClientImpl().post(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject json = new JSONObject(responseInfo.result
								.toString());
						String RetCode = json.getString("retCode");
						if (RetCode.equals(XConstants.RetCode)) {
							String key = json.getJSONObject("result")
									.getString("signKey");
							// Stored globally; after a failure it stays null, so the next
							// onCreateView asks again.
							if (key != null) {
								XConstants.singkey = key;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {

				}
			}, getActivity(), BusinessClinet.URL_APP_SIGNED, params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 跳转消息页面
	 */
	private void gotoMessageActivity() {
		// Users who are not logged in go to the login screen with the "value" extra set to false
		// instead of to messages.
		if (!SesSharedReferences.getUsrLoginState(getActivity())) {
			// 先登录
			Intent intent = new Intent(getActivity(), InitLoginActivity.class);
			intent.putExtra("value", false);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), MessageActivity.class);
			startActivity(intent);
		}
	}

}
