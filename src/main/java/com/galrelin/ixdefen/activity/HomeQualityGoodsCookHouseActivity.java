/*
 * Shows a paged list of cook-house goods for one category, with a header row on top and a
 * drop-down for switching category. onCreate builds the loading box and the list, then getNetData
 * moves a page index forward and asks the entity object to fetch that page, which answers through
 * mHandler with one of the message codes. The handler appends the rows and calls displayData,
 * which builds the adapter and the load-at-bottom listener on the first result and refreshes the
 * adapter after that. mListData, mCurrentIndex and mKindsId are shared by the handler, the retry
 * view, the bottom loader and the selector options, which all reset or advance them in the same
 * way.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.adapter.HomeQualityGoodsCookHouseAdapter;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.HomeQualitGoodsCooksGoodsHouse;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.FooterListView;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

@SuppressLint("InflateParams")
@ContentView(R.layout.view_home_qualisty_goods_cooks_house)
public class HomeQualityGoodsCookHouseActivity extends BaseActivity {

	@ViewInject(R.id.home_cook_list)
	private FooterListView mListView;

	@ViewInject(R.id.iTxTopName)
	private TextView mTxTopName;

	@ViewInject(R.id.iTxSelecter)
	private TextView mTxSelecter;

	@ViewInject(R.id.iRtSelecter)
	private RelativeLayout mRtSelecter;

	private TextView mPopo1;
	private TextView mPopo2;
	private TextView mPopo3;
	private TextView mPopo4;
	DialogFlower dialog;
	/**
	 * Static, so it is shared by every instance; the bottom listener compares mListData.size()
	 * against it to decide whether to ask for another page.
	 */
	public static int count = 0;
	/**
	 * Category path sent with each request; onCreate sets it and each selector option replaces it.
	 */
	private String mKindsId;

	/**
	 * Page number of the latest request; 0 means nothing has been requested yet, so the first
	 * getNetData asks for page 1.
	 */
	private int mCurrentIndex = 0;

	Boolean isLoading = false;
	Boolean isLoadingEnd = false;

	DynamicBox box;
	/**
	 * Once the adapter exists, index 0 holds the header item and the fetched rows follow it.
	 */
	List<HomeQualitGoodsCooksGoodsHouse> mListData;
	HomeQualityGoodsCookHouseAdapter mAdapter;

	PopupWindow mSelectorWindow;
	/**
	 * Set only by the retry view and cleared by getNetData, so an offline retry puts the page
	 * index back to 0.
	 */
	private boolean is_retry = false;

	public static final int GET_DATA_SUC = 1;
	public static final int GET_DATA_FAIL = 2;
	public static final int GET_DATA_EXC = 3;
	public static final int NO_MORE = 4;
	public static final int NO_DATA = 5;

	/**
	 * Serves both as the object that sends page requests and, after the first result, as the
	 * header row at index 0.
	 */
	private HomeQualitGoodsCooksGoodsHouse item;

	@SuppressWarnings("unchecked")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case GET_DATA_SUC:
				XLog.LogOut("GET_DATA_SUC", "GET_DATA_SUC");
				box.hideAll();
				mListView.onBottomComplete();
				// msg.obj is cast to the page's list of rows and appended after the rows already
				// loaded.
				mListData.addAll((List<HomeQualitGoodsCooksGoodsHouse>) msg.obj);
				displayData();
				break;

			case GET_DATA_FAIL:
				// Undoes the increment made by getNetData, so the next attempt asks for the same
				// page again; e.g. page 3 fails, the index drops to 2, and the next bottom load
				// raises it back to 3.
				mCurrentIndex--;
				box.hideAll();
				mListView.onBottomComplete();
				String error_msg = (String) msg.obj;
				// Either the app's no-network text or an unresolved-host error shows the offline
				// layout; any other error switches the footer to a manual tap-to-load state with
				// auto-load turned off.
				if (error_msg.equals("请连接您的网络")
						|| error_msg.contains("UnknownHostException")) {
					box.showInternetOffLayout();
				} else {
					box.hideAll();
					mListView.setHasMore(true);
					mListView.setAutoLoadOnBottom(false);
					mListView.setShowFooterWhenNoMore(true);
				}
				break;

			case NO_DATA:
				XLog.LogOut("no_data", "no_data");
				box.hideAll();
				// Shows the view that initView registered under the "noData" key.
				box.showCustomView("noData");
				mListView.onBottomComplete();
				break;
			case NO_MORE:
				XLog.LogOut("no_more", "no_more");
				box.hideAll();
				// NO_MORE still carries a final page, so further loading is turned off and the
				// last rows are then appended and shown.
				mListView.setHasMore(false);
				mListView.setShowFooterWhenNoMore(true);
				mListView.onBottomComplete();
				mListData.addAll((List<HomeQualitGoodsCooksGoodsHouse>) msg.obj);
				displayData();
				break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewNetUtils.inject(this);
		initView();

		// Default category, the same path the first selector option sets.
		mKindsId = "0/1149/";
		// Must be created before LoadingNetData, because getNetData calls getCookGoods on it.
		item = new HomeQualitGoodsCooksGoodsHouse();
		LoadingNetData();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		if (box == null) {
			// The box wraps the list view, so its loading, offline and noData layouts take the
			// list's place.
			box = new DynamicBox(context, mListView);
			View view = getLayoutInflater().inflate(R.layout.popowindow_no_data,
					null);
			// -1 is MATCH_PARENT, for both width and height.
			view.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
			box.addCustomView(view, "noData");

			// Tapping the box's retry view restarts from the first page, dropping the loaded rows
			// but not the header. is_retry lets getNetData reset the index again if the network
			// is still down.
			box.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					is_retry = true;
					mCurrentIndex = 0;
					mListData.subList(mAdapter != null ? 1 : 0, mListData.size()).clear();
					getNetData(mKindsId);

				}
			});
		}
		if (dialog == null) {
			dialog = new DialogFlower(this, R.style.DialogTheme);
		}
		if (mListData == null) {
			mListData = new ArrayList<HomeQualitGoodsCooksGoodsHouse>();
		}
	}

	@OnClick(R.id.iImgViewBack)
	private void OnBack(View v) {
		finish();
	}

	@OnClick(R.id.iRtSelecter)
	private void selecter(View view) {
		// 显示popowindow
		showSelectorPopowindow();
	}

	private void LoadingNetData() {
		// Checking first shows the offline layout straight away instead of the loading layout.
		if (iSNowNetWork()) {
			getNetData(mKindsId);
		} else {
			box.showInternetOffLayout();
		}
	}

	private Boolean iSNowNetWork() {
		return Utils.isNetworkAvailable(this);
	}

	private void getNetData(String kindsId) {
		box.showLoadingLayout();
		// The page index moves forward only when the network is up; an offline retry sets it back
		// to 0 and clears the retry flag.
		if (!iSNowNetWork()) {
			if (is_retry) {
				mCurrentIndex = 0;
				is_retry = false;
			}
		} else {
			mCurrentIndex++;
		}
		// The result arrives later as a message to mHandler, not as a return value.
		item.getCookGoods(this, mCurrentIndex, kindsId, mHandler);
	}

	private void displayData() {
		// On the first result the header is inserted and the adapter and bottom listener are
		// built; every later result only refreshes the adapter.
		if (mAdapter == null) {

			String imgUrl = "http://images.example/114/452/14452099.jpg";

			// 将头部项插入列表首位
			item.setState(0);
			// The header goes in once, at index 0 with state 0, which is why every later clear
			// starts at index 1 once the adapter exists.
			mListData.add(0, item);

			mAdapter = new HomeQualityGoodsCookHouseAdapter(
					HomeQualityGoodsCookHouseActivity.this, mListData, imgUrl);
			mListView.setAdapter(mAdapter);
			mListView.setAutoLoadOnBottom(true);
			// Runs when the list reaches its bottom; offline it marks the footer as having no
			// network instead of requesting a page.
			mListView.setOnBottomListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!Utils.isNetworkAvailable(HomeQualityGoodsCookHouseActivity.this)) {
						XToast.showToast(HomeQualityGoodsCookHouseActivity.this,
								"请连接您的网络");
						mListView.setShowFooterWhenNoMore(true);
						mListView.setHasNet(false);
						mListView.onBottomComplete();
					} else {
						mListView.setHasNet(true);
						// The size includes the header, so with count 20, nineteen rows plus the
						// header give 20 >= 20 and loading stops.
						if (mListData.size() >= count) {
							mListView.setHasMore(false);
							mListView.setShowFooterWhenNoMore(true);
							mListView.onBottomComplete();
						} else {
							mListView.setHasMore(true);
							getNetData(mKindsId);
						}
					}
				}
			});
		} else {
			// 刷新页面时，如果数据不超过5条则滚动到第一条数据
			if (mListData.size() <= 5) {
				mListView.smoothScrollToPosition(0);
			}
			// Passes the same list object the adapter was built with, now holding the newly
			// appended rows.
			mAdapter.setRefreashData(mListData);
		}
	}

	/**
	 * 显示Popowindow
	 */
	private void showSelectorPopowindow() {
		// The window and its option listeners are built only on the first tap and reused after
		// that.
		if (mSelectorWindow == null) {
			mSelectorWindow = new PopupWindow(this);

			View view = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.popowindow_home_quality_selecter, null);

			mSelectorWindow.setContentView(view);
			mSelectorWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
			mSelectorWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

			ColorDrawable clor = new ColorDrawable(getResources().getColor(
					R.color.white));

			mSelectorWindow.setBackgroundDrawable(clor);
			// Together with the background drawable, this lets a touch outside the window dismiss
			// it.
			mSelectorWindow.setOutsideTouchable(true);
			// 实例组件
			mPopo1 = (TextView) view.findViewById(R.id.iTxProductOne);
			mPopo2 = (TextView) view.findViewById(R.id.iTxProductTwo);
			mPopo3 = (TextView) view.findViewById(R.id.iTxProductThree);
			mPopo4 = (TextView) view.findViewById(R.id.iTxProductFour);

			// The four options follow the same steps and differ only in which text turns green and
			// which mKindsId they set.
			mPopo1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPopo1.setTextColor(getResources().getColor(R.color.tx_green));
					mPopo2.setTextColor(getResources().getColor(
							R.color.default_content));
					mPopo3.setTextColor(getResources().getColor(
							R.color.default_content));
					mPopo4.setTextColor(getResources().getColor(
							R.color.default_content));
					// The title is set before the network check, so it changes even when the
					// device is offline and nothing reloads.
					mTxTopName.setText(mPopo1.getText());
					if (!Utils.isNetworkAvailable(HomeQualityGoodsCookHouseActivity.this)) {
						XToast.showToast(HomeQualityGoodsCookHouseActivity.this,
								"请连接您的网络");
						mSelectorWindow.dismiss();
					} else {
						if (mListData != null) {
							// Drops the loaded rows but keeps the header once the adapter exists.
							mListData.subList(mAdapter != null ? 1 : 0, mListData.size()).clear();
						}
						// Resetting to 0 makes the next getNetData ask for page 1 of the new
						// category.
						mCurrentIndex=0;
						isLoadingEnd=false;
						isLoading=false;
						// Puts the footer back into loading mode, in case an earlier NO_MORE or
						// failure had turned it off.
						mListView.setHasMore(true);
						mListView.setShowFooterWhenNoMore(false);						
						mKindsId = "0/1149/";
						LoadingNetData();
						mSelectorWindow.dismiss();
					}
				}
			});
			mPopo2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPopo1.setTextColor(getResources().getColor(
							R.color.default_content));
					mPopo2.setTextColor(getResources().getColor(R.color.tx_green));
					mPopo3.setTextColor(getResources().getColor(
							R.color.default_content));
					mPopo4.setTextColor(getResources().getColor(
							R.color.default_content));
					mTxTopName.setText(mPopo2.getText());
					if (!Utils.isNetworkAvailable(HomeQualityGoodsCookHouseActivity.this)) {
						XToast.showToast(HomeQualityGoodsCookHouseActivity.this,
								"请连接您的网络");
						mSelectorWindow.dismiss();
					} else {
						if (mListData != null) {
							mListData.subList(mAdapter != null ? 1 : 0, mListData.size()).clear();
						}
						isLoadingEnd=false;
						isLoading=false;
						mCurrentIndex = 0;
						// Category path for the second option, sent with every later page request.
						mKindsId = "0/1149/1172";
						mListView.setHasMore(true);
						mListView.setShowFooterWhenNoMore(false);
						LoadingNetData();
						mSelectorWindow.dismiss();
					}
				}
			});
			mPopo3.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPopo1.setTextColor(getResources().getColor(
							R.color.default_content));
					mPopo2.setTextColor(getResources().getColor(
							R.color.default_content));
					mPopo3.setTextColor(getResources().getColor(R.color.tx_green));
					mPopo4.setTextColor(getResources().getColor(
							R.color.default_content));
					mTxTopName.setText(mPopo3.getText());
					if (!Utils.isNetworkAvailable(HomeQualityGoodsCookHouseActivity.this)) {
						XToast.showToast(HomeQualityGoodsCookHouseActivity.this,
								"请连接您的网络");
						mSelectorWindow.dismiss();
					} else {
						if (mListData != null) {
							mListData.subList(mAdapter != null ? 1 : 0, mListData.size()).clear();
						}
						isLoadingEnd=false;
						isLoading=false;
						mCurrentIndex = 0;
						mKindsId = "0/1149/1150";
						mListView.setHasMore(true);
						mListView.setShowFooterWhenNoMore(false);
						LoadingNetData();
						mSelectorWindow.dismiss();
					}
				}
			});
			mPopo4.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mPopo1.setTextColor(getResources().getColor(
							R.color.default_content));
					mPopo2.setTextColor(getResources().getColor(
							R.color.default_content));
					mPopo3.setTextColor(getResources().getColor(
							R.color.default_content));
					mPopo4.setTextColor(getResources().getColor(R.color.tx_green));
					mTxTopName.setText(mPopo4.getText());
					if (!Utils.isNetworkAvailable(HomeQualityGoodsCookHouseActivity.this)) {
						XToast.showToast(HomeQualityGoodsCookHouseActivity.this,
								"请连接您的网络");
						mSelectorWindow.dismiss();
					} else {
						if (mListData != null) {
							mListData.subList(mAdapter != null ? 1 : 0, mListData.size()).clear();
						}
						isLoadingEnd=false;
						isLoading=false;
						mCurrentIndex = 0;
						mKindsId = "0/1149/1156";
						mListView.setHasMore(true);
						mListView.setShowFooterWhenNoMore(false);
						LoadingNetData();
						mSelectorWindow.dismiss();
					}
				}
			});
		}
		// 显示ui
		mSelectorWindow.showAsDropDown(mRtSelecter);
	}
}
