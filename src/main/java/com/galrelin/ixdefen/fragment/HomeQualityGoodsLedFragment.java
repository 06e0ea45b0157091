/*
 * Shows a paged, two-column product list that is loaded over HTTP, for one of two classify paths
 * chosen by the integer state. The view setup builds the DynamicBox overlays and the dialog. The
 * first load then posts a request whose callback parses products into row beans and hands the list
 * to the adapter. Scrolling to the bottom, or tapping the box, starts the next request.
 * mCurrentIndex, count and mListData are shared by the request, the callbacks and the bottom
 * listener.
 */
package com.galrelin.ixdefen.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.adapter.HomeQualityGoodsLedHouseAdapter;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.entity.HomeQualitGoodsCooksFloorHouseBean;
import com.galrelin.ixdefen.entity.ProductListingListToJsonBean;
import com.galrelin.ixdefen.http.HttpClientImpl;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.FooterListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeQualityGoodsLedFragment extends BaseFragment {
	@ViewInject(R.id.home_led_list)
	private FooterListView mListView;
	List<HomeQualitGoodsCooksFloorHouseBean> mListData;
	HomeQualityGoodsLedHouseAdapter mAdapter;

	private String netPath;

	/**
	 * Selects the classify path and header image: 0 gives the first of each pair, and any other
	 * value gives the second.
	 */
	private int mState = 0;
	/**
	 * Page number last requested. It is raised before a request goes out and lowered again when
	 * that request fails.
	 */
	private int mCurrentIndex = 0;
	private int mCurrentPageSize = XConstants.page_size;
	/**
	 * Product total from the last successful response, which the bottom listener compares against
	 * the pages already fetched.
	 */
	private int count = 0;

	View view;
	FragmentActivity mActivity;
	Context mContext;
	DynamicBox box;
	DialogFlower dialog;

	String imgUrl;

	/**
	 * Saves the state in the arguments as well, so a copy rebuilt through the no-arg constructor
	 * can read it back in onCreateView.
	 */
	public HomeQualityGoodsLedFragment(Context mContext,
			FragmentActivity mActivity, int State) {
		super();
		this.mActivity = mActivity;
		this.mContext = mContext;
		mState = State;
		Bundle args = new Bundle();
		args.putInt("state", State);
		setArguments(args);
	}

	public HomeQualityGoodsLedFragment() {
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A null activity means the no-arg constructor was used, so the context and state are
		// restored from the host and the arguments.
		if (mActivity == null) {
			mActivity = getActivity();
			mContext = mActivity;
			mState = getArguments().getInt("state");
		}
		view = inflater.inflate(R.layout.fragment_home_quality_goods_floor,
				null);
		// Injection must run before initView, which hands the injected mListView to DynamicBox.
		ViewNetUtils.inject(HomeQualityGoodsLedFragment.this, view);
		netPath = mState == 0 ? "0/878/905" : "0/878/921";
		initView();
		firstinit();
		return view;
	}
	
	/**
	 * If offline, no request is sent and only the offline layout shows. The list is then seeded
	 * with one state-0 row, the same leading row that parseNetData and clearData keep.
	 */
	private void firstinit(){
		if (iSNowNetWork()) {
			loadingNetData(netPath);
		} else {
			box.showInternetOffLayout();
		}
		
		if (mListData == null) {
			mListData = new ArrayList<HomeQualitGoodsCooksFloorHouseBean>();
			HomeQualitGoodsCooksFloorHouseBean item = new HomeQualitGoodsCooksFloorHouseBean();
			item.setState(0);
			mListData.add(item);
		}
	}
	
private Boolean iSNowNetWork(){
	return  Utils.isNetworkAvailable(mContext);
}

	private Boolean isFirstInitFlag=false;
	@SuppressLint("InflateParams")
	private void initView() {
		if (box == null) {
			box = new DynamicBox(mActivity, mListView);
			View customView = mActivity.getLayoutInflater().inflate(
					R.layout.popowindow_no_data, null);

			ImageView iIError = (ImageView) customView
					.findViewById(R.id.iIError);
			iIError.setImageResource(R.drawable.tongyong_xiaolian);
			TextView iTxTitle = (TextView) customView
					.findViewById(R.id.iTxTitle);
			iTxTitle.setText(getResources().getString(
					R.string.common_no_normal_data_title));
			TextView iTxContent = (TextView) customView
					.findViewById(R.id.iTxContent);
			iTxContent.setText(R.string.common_no_normal_data_content);
			customView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			box.addCustomView(customView, "noDataX");
			// Tapping the box restarts from page zero. After the increment in loadingNetData the
			// first request asks for index 1.
			box.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mCurrentIndex = 0;
					is_retry = true;
					clearData();
					displayData();
					loadingNetData(netPath);
				}
			});
		}
		if (dialog == null) {
			dialog = new DialogFlower(mActivity, R.style.DialogTheme);
		}
	}

	private Boolean isFirstGetNetData(){
		return isFirstInitFlag?true:false;
	}
	
	private boolean is_retry = false;

	/**
	 * Sends index and pageSize as query parameters and the classify path as a JSON body. The page
	 * number is raised only while a network is available; offline with a pending retry it is reset
	 * to zero instead.
	 */
	private void loadingNetData(String classifyPath) {

		box.showLoadingLayout();

		if (!iSNowNetWork()) {
			if (is_retry) {
				mCurrentIndex = 0;
				is_retry = false;
			}
		} else {
			mCurrentIndex++;
		}
		RequestParams params = new RequestParams("utf-8");
		params.addQueryStringParameter("index", mCurrentIndex + "");
		params.addQueryStringParameter("pageSize", mCurrentPageSize + "");
		
		try {
			ProductListingListToJsonBean jsonBean = new ProductListingListToJsonBean();
			jsonBean.setProductclassifynamepath(classifyPath);
			String jsonString = GsonUtils.toJson(jsonBean);
			HttpEntity entity = new StringEntity(jsonString, "utf-8");
			params.setBodyEntity(entity);
			HttpClientImpl httpUtils =new HttpClientImpl();
			httpUtils.post(new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// isFirstInitFlag is only set false in the shown code, so this branch does not
					// run here.
					if (isFirstGetNetData()) {
						HomeQualitGoodsCooksFloorHouseBean mItem1 = new HomeQualitGoodsCooksFloorHouseBean();
						mItem1.setState(0);
						mListData.add(mItem1);
						isFirstInitFlag=false;
						box.hideAll();
					}

					try {
						XLog.LogOut("getProductList", responseInfo.result);
						JSONObject jsonObject = new JSONObject(
								responseInfo.result.toString());
						String retCode = jsonObject.getString("retCode");
						if (retCode.equals(XConstants.RetCode)) {
							JSONObject jsonObject2 = jsonObject
									.getJSONObject("result");
							count = jsonObject2.getInt("count");
							// A zero count shows the custom no-data view instead of the list.
							if (count != 0) {
								box.hideAll();
								JSONArray productListMsg = jsonObject2
										.getJSONArray("productListMsg");
								parseNetData(productListMsg);
								displayData();
								// Fewer results than one page means no further page exists, so the
								// footer switches to its no-more state.
								if (count < mCurrentPageSize) {
									mListView.setHasMore(false);
									mListView.setShowFooterWhenNoMore(true);
								}
							} else {
								box.hideAll();
								box.showCustomView("noDataX");
							}
							// Runs for every accepted retCode so the footer leaves its loading
							// state. Responses with another retCode skip it.
							mListView.onBottomComplete();
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					dialog.dismiss();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					if (isFirstGetNetData()) {
						box.hideAll();
					}else {
						dialog.dismiss();
					}
					// Undoes the increment made before the request, so the next attempt asks for
					// the same page again.
					mCurrentIndex--;
					// Matches the same message the offline toast uses, or a DNS failure, and
					// treats both as no network.
					if (msg.equals("请连接您的网络")
							|| msg.contains("UnknownHostException")) {
						box.showInternetOffLayout();
					} else {
						// For other errors, automatic loading is turned off and the footer stays
						// visible with more pages reported. A retry then waits for the user.
						box.hideAll();
						mListView.setHasMore(true);
						mListView.setAutoLoadOnBottom(false);
						mListView.setShowFooterWhenNoMore(true);
					}
					mListView.onBottomComplete();
				}
			}, mContext, BusinessClinet.URL_PRODUCT_LIST, params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	// Each list row holds two products: left and right.
	protected void parseNetData(JSONArray productListMsg) {
		// Keeps the leading state-0 row in place when the list was emptied before parsing.
		if (mListData.size() == 0) {
			HomeQualitGoodsCooksFloorHouseBean mItem1 = new HomeQualitGoodsCooksFloorHouseBean();
			mItem1.setState(0);
			mListData.add(mItem1);
		}

		if (productListMsg != null) {

			// Each row takes products 2i and 2i+1, so ten products give five rows; with an odd
			// count the last row holds only a left product.
			for (int i = 0; i < productListMsg.length() / 2 + productListMsg.length() % 2; i++) {
				HomeQualitGoodsCooksFloorHouseBean mItem1 = new HomeQualitGoodsCooksFloorHouseBean();
				try {
					// A missing key makes org.json's getString throw, so the whole row is dropped
					// by the catch below and the loop moves on to the next pair.
					if (productListMsg.getJSONObject(i * 2).getString(
							"imageurl1") != null) {
						mItem1.setmImgUrlL(productListMsg.getJSONObject(
								i * 2).getString("imageurl1"));
					}
					if (productListMsg.getJSONObject(i * 2).getString(
							"productname") != null) {
						mItem1.setmTitleL(productListMsg.getJSONObject(
								i * 2).getString("productname"));
					}
					if (productListMsg.getJSONObject(i * 2).getString(
							"price") != null) {
						mItem1.setmPriceL(productListMsg.getJSONObject(
								i * 2).getString("price"));
						// The old price is derived as price times 4/3 and stored as a float
						// string. For example, "30" becomes "40.0".
						mItem1.setmPriceOldL(""
								+ Float.parseFloat(productListMsg.getJSONObject(
										i * 2).getString("price"))
										* 4 / 3);
					}
					if (productListMsg.getJSONObject(i * 2).getString(
							"productcode") != null) {
						mItem1.setmCompanyIDL(productListMsg.getJSONObject(
								i * 2).getString("productcode"));
					}
					
					// Only fills the right half when an odd-indexed product exists. With 5
					// products, row 2 uses index 4 on the left and skips index 5.
					if (productListMsg.length()>(i * 2+1)) {
						if (productListMsg.getJSONObject(i * 2 + 1).getString(
								"imageurl1") != null) {
							mItem1.setmImgUrlR(productListMsg.getJSONObject(
									i * 2 + 1).getString("imageurl1"));
						}
						if (productListMsg.getJSONObject(i * 2 + 1).getString(
								"productname") != null) {
							mItem1.setmTitleR(productListMsg.getJSONObject(
									i * 2 + 1).getString("productname"));
						}
						if (productListMsg.getJSONObject(i * 2 + 1).getString(
								"price") != null) {
							mItem1.setmPriceR(productListMsg.getJSONObject(
									i * 2 + 1).getString("price"));
							mItem1.setmPriceOldR(""
									+ Float.parseFloat(productListMsg
											.getJSONObject(i * 2 + 1).getString(
													"price"))
											* 4 / 3);
						}
						if (productListMsg.getJSONObject(i * 2 + 1).getString(
								"productcode") != null) {
							mItem1.setmCompanyIDR(productListMsg
									.getJSONObject(i * 2 + 1).getString(
											"productcode"));
						}
					}
					
					// State 1 marks a product row, as opposed to the state-0 row at the head of
					// the list.
					mItem1.setState(1);
					mListData.add(mItem1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The first call creates the adapter with the state's image and wires the bottom listener.
	 * Later calls only pass the same list back to the adapter to refresh it.
	 */
	private void displayData() {
		if (mAdapter == null) {
			if (mState == 0) {
				imgUrl = "http://gdp.alicdn.com/imgextra/i2/1746348112/TB21gOWdXXXXXaBXXXXXXXXXXXX_!!1746348112.png";
			} else {
				imgUrl = "http://img01.taobaocdn.com/imgextra/i1/1741641724/T2bNE9XjlaXXXXXXXX_!!1741641724.jpg_.webp";
			}
			mAdapter = new HomeQualityGoodsLedHouseAdapter(mContext, mListData, imgUrl);
			mListView.setAdapter(mAdapter);
			mListView.setAutoLoadOnBottom(true);
			mListView.setOnBottomListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utils
							.isNetworkAvailable(getActivity())) {
						XToast.showToast(getActivity(), "请连接您的网络");
						mListView.setShowFooterWhenNoMore(true);
						mListView.setHasNet(false);
						mListView.onBottomComplete();
					} else if (mCurrentIndex * mCurrentPageSize >= count) {
						mListView.setHasMore(false);
						mListView.setShowFooterWhenNoMore(true);
						mListView.onBottomComplete();
					} else {
						// 获取更多
						mListView.setHasMore(true);
						loadingNetData(netPath);
					}
				}

			});
		} else {
			mAdapter.setReafreashData(mListData);
		}
	}

	/**
	 * Leaves exactly one state-0 row, so the list shape matches a fresh start before reloading.
	 */
	private void clearData() {
		mListData.clear();
		HomeQualitGoodsCooksFloorHouseBean mItem1 = new HomeQualitGoodsCooksFloorHouseBean();
		mItem1.setState(0);
		mListData.add(mItem1);
	}
}
