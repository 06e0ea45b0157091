/*
 * A vertical LinearLayout that shows a paged list of goods floors and fetches the pages itself.
 * The constructor inflates the layout, injects mListView and the back button, builds the
 * DynamicBox status overlay, then starts the first request. Each request goes through
 * bean.getGoodsCooksFloorData with mCurrentIndex as the page, and the result comes back to
 * mHandler under one of the four codes. mHandler merges each page into mListData and refreshes the
 * adapter. The list's bottom listener and the overlay's retry click both start further requests.
 */
package com.galrelin.ixdefen.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.adapter.HomeQualityGoodsFloorHouseAdapter;
import com.galrelin.ixdefen.entity.HomeQualitGoodsCooksFloorHouseBean;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

public class HomeQualityGoodsFloorView extends LinearLayout {
	/**
	 * Page number of the newest request. It goes up just before each online request and down again
	 * on failure, so the first page is 1.
	 */
	private int mCurrentIndex = 0;
	@ViewInject(R.id.home_floor_list)
	private FooterListView mListView ;
	DialogFlower dialog;
	DynamicBox box ;
	/**
	 * Passed as the kindsId argument of every request.
	 */
	private String netPath = "0/336/350";
	protected boolean isLoading = false; // 是否已经在加载了
	protected boolean isLoadingEnd = false; // 是否加载完毕了
	private boolean isFirstInitFlag = true;// 用来判断是否是第一次初始化数据

	private boolean is_retry = false;

	/**
	 * Values of msg.what that mHandler dispatches on.
	 */
	public static final int GET_DATA_SUC = 1; // 成功
	public static final int GET_DATA_FAIL = 2; // 服务器的问题或其他
	public static final int NO_MORE = 3; // 没有更多了
	public static final int NO_DATA = 4;

	LayoutInflater inflater;
	View view;
	/**
	 * Total item count compared against mListData.size() to decide whether another page exists; it
	 * is static, so all instances share it.
	 */
	public static int count = 0;
	List<HomeQualitGoodsCooksFloorHouseBean> mListData;// 数据
	private HomeQualitGoodsCooksFloorHouseBean bean;
	HomeQualityGoodsFloorHouseAdapter mAdapter;
	Activity mActivity;
	private Context mContext;
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_DATA_SUC:
				XLog.LogOut("suc", "suc");
				// Every outcome clears this flag, so only requests made before the first answer
				// pass true to the bean.
				isFirstInitFlag = false;
				box.hideAll();
				mListView.onBottomComplete();
				@SuppressWarnings("unchecked")
				List<HomeQualitGoodsCooksFloorHouseBean> listAll = (List<HomeQualitGoodsCooksFloorHouseBean>) msg.obj;
				// Page 1 replaces the old rows instead of appending. For example, a retry sets the
				// index to 0, loadingNetData raises it to 1, and the stale list is cleared here.
				if (mCurrentIndex == 1) {
					mListData.clear();
				}
				mListData.addAll(listAll);
				displayData();
				break;
			case GET_DATA_FAIL:
				XLog.LogOut("fail", "fail");
				isFirstInitFlag = false;
				box.hideAll();
				// Rolls the page back so the next request asks for it again. If page 3 fails, the
				// index drops to 2 and the next call raises it to 3.
				mCurrentIndex--;
				String error_msg = (String) msg.obj;
				// These two messages show the offline layout. Any other error leaves the list
				// visible and lets the footer be tapped to load more.
				if (error_msg.equals("请连接您的网络") || error_msg.contains("UnknownHostException")) {
					box.showInternetOffLayout();
				} else {
					box.hideAll();
					mListView.setHasMore(true);
					// 数据加载失败和取消加载时
					mListView.setAutoLoadOnBottom(false);
					mListView.setShowFooterWhenNoMore(true);
				}
				// 停止显示加载
				mListView.onBottomComplete();
				break;
			case NO_MORE:
				XLog.LogOut("nomore", "nomore");
				isFirstInitFlag = false;
				box.hideAll();
				@SuppressWarnings("unchecked")
				List<HomeQualitGoodsCooksFloorHouseBean> listAll1 = (List<HomeQualitGoodsCooksFloorHouseBean>) msg.obj;
				if (mCurrentIndex == 1) {
					mListData.clear();
				}
				mListData.addAll(listAll1);
				displayData();
				mListView.setHasMore(false);
				// 数据加载完毕时，显示文字，隐藏图标
				mListView.setShowFooterWhenNoMore(true);
				mListView.onBottomComplete();
				break;
			case NO_DATA:
				XLog.LogOut("nodata", "nodata");
				isFirstInitFlag = false;
				box.hideAll();
				// The "noData" tag matches the custom view registered in initView.
				box.showCustomView("noData");// 展示自定义的无数据布局
				// 停止显示加载
				mListView.onBottomComplete();
				break;
			}
		};
	};

	@SuppressLint("InflateParams")
	public HomeQualityGoodsFloorView(Context context,FragmentActivity activity) {
		super(context);
		XLog.LogOut("-----------HomeQualityGoodsFloorView-----------", "-----------HomeQualityGoodsFloorView-----------");
		mActivity = activity;
		mContext = context;
		setBackgroundColor(getResources().getColor(
				R.color.default_gray));
		setOrientation(VERTICAL);
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view=inflater.inflate(R.layout.view_home_quality_goods_floors, null);
		addView(view);
		// Must run before initView, because the DynamicBox wraps mListView.
		ViewNetUtils.inject(this, view);
		bean = new HomeQualitGoodsCooksFloorHouseBean();
		initView();
		firstinit();
	}

	private void firstinit() {
		if (iSNowNetWork()) {
			loadingNetData(netPath);
		} else {
			box.showInternetOffLayout();
		}
		// The list is created only after the first request is started. It has to exist before a
		// success or no-more message is handled, since those cases call addAll on it.
		if (mListData == null) {	
			mListData = new ArrayList<HomeQualitGoodsCooksFloorHouseBean>();
		}
	}
	@SuppressLint("InflateParams")
	private void initView() {
		if (box == null) {
			box = new DynamicBox(mActivity, mListView);
			View popView = mActivity.getLayoutInflater().inflate(R.layout.popowindow_no_data,null);
			ImageView iError = (ImageView) popView.findViewById(R.id.iIError);
			iError.setImageResource(R.drawable.tongyong_xiaolian);
			TextView iTxTitle = (TextView) popView.findViewById(R.id.iTxTitle);
			iTxTitle.setText(getResources().getString(R.string.common_no_normal_data_title));
			TextView iTxContent = (TextView) popView.findViewById(R.id.iTxContent);
			iTxContent.setText(R.string.common_no_normal_data_content);
			popView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			box.addCustomView(popView, "noData");
			box.setClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A retry restarts from page 0 and sets is_retry so an offline retry also
					// resets the index.
					mCurrentIndex = 0;
					is_retry = true;
					loadingNetData(netPath);
				}
			});
		}
		if (dialog == null) {
			dialog = new DialogFlower(mActivity, R.style.DialogTheme);
		}
	}

	private Boolean iSNowNetWork() {
		return Utils.isNetworkAvailable(mActivity);
	}

	/**
	 * 请求商品楼层数据
	 */
	private void loadingNetData(String kindsId) {
		box.showLoadingLayout();
		// Offline calls do not advance the page, so a later successful call asks for the same
		// page.
		if (!iSNowNetWork()) { // 无网状态下请求数据回调处理
			if (is_retry) {
				mCurrentIndex = 0;
				is_retry = false;
			}
		} else {
			mCurrentIndex++;
		}
		mListView.setAutoLoadOnBottom(true);
		box.showLoadingLayout();
		bean.getGoodsCooksFloorData(mActivity, mCurrentIndex, kindsId, isFirstInitFlag,mHandler);
	}

	/**
	 * The adapter and the bottom listener are set up once, on the first delivered page. Later
	 * pages only pass the grown list to the existing adapter.
	 */
	private void displayData() {
		if (mAdapter == null) {
			String imgUrl = "http://gdp.alicdn.com/imgextra/i2/1746348112/TB21gOWdXXXXXaBXXXXXXXXXXXX_!!1746348112.png";
			mAdapter = new HomeQualityGoodsFloorHouseAdapter(mActivity, mListData,imgUrl);
			mListView.setAdapter(mAdapter);
			mListView.setAutoLoadOnBottom(true);
			mListView.setOnBottomListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utils.isNetworkAvailable(mActivity)) {
						XToast.showToast(mActivity, "请连接您的网络");
						mListView.setShowFooterWhenNoMore(true);
						mListView.setHasNet(false);
						mListView.onBottomComplete();
					} else {
						mListView.setHasNet(true);
						// Stops paging once the list holds count items. While count stays 0, any
						// size is at least 0, so the bottom listener never requests a further
						// page.
						if (mListData.size() >= count) {
							mListView.setHasMore(false);
							mListView.setShowFooterWhenNoMore(true);
							mListView.onBottomComplete();
						} else {
							mListView.setHasMore(true);
							loadingNetData(netPath);
						}
					}
				}
			});
		} else {
			mAdapter.setReafreashData(mListData);
		}
	}
	/**
	 * Bound to the back button by the injection annotation; it closes the hosting activity.
	 */
	@OnClick({R.id.id_top_relative_Back})
	private void onBack(View v){
		mActivity.finish();
	}
}
