/*
 * Shows a list of product entries that loads page by page, opens a product's detail screen on tap,
 * and deletes an entry through a swipe menu. Requests go out through OwnerCollectionProductBean
 * with mHandler, and each reply comes back as a Message whose code decides whether rows are
 * appended, paging stops, or the empty or offline layout is shown. A DynamicBox wraps the list to
 * swap in loading, offline and no-data layouts. Its click listener restarts loading from the first
 * page, and returning from a detail screen does the same.
 */
package com.galrelin.ixdefen.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.BusinessProductDetailActivity;
import com.galrelin.ixdefen.activity.InitLoginActivity;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.OwnerCollectionProductBean;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

public class OwnerCollectionTwoFragment extends BaseFragment {
	/**
	 * Page number sent with each request. loadingNetData increments it before sending, so after a
	 * reset to 0 the first request asks for page 1.
	 */
	private int index = 0;
	public static int count = 0;
	@ViewInject(R.id.iLwOne)
	private SwipeMenuListView mListView;
	private List<OwnerCollectionProductBean> mListData;
	CommonAdapter<OwnerCollectionProductBean> mAdapter;
	DialogFlower dialog;
	FragmentActivity mActivity;
	OwnerCollectionProductBean bean;
	Context mContext;
	private Boolean isFirstInitFlag = true;
	/**
	 * Set when a detail screen is opened, so that onResume knows to reload the list from scratch.
	 */
	private Boolean isGotoDetailView = false;
	/**
	 * Set by a tap on the DynamicBox. When the device is offline, loadingNetData uses it to force
	 * index back to 0.
	 */
	private boolean is_retry = false;
	View view;

	public OwnerCollectionTwoFragment() {
	}

	/**
	 * Stores the context and activity. onCreateView falls back to getActivity() when mActivity is
	 * still null, as it is after the no-argument constructor.
	 */
	public OwnerCollectionTwoFragment(Context mContext, FragmentActivity mActivity) {
		this.mContext = mContext;
		this.mActivity = mActivity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		if (mActivity == null) {
			mActivity = getActivity();
			mContext = mActivity;
		}
		// inject binds mListView from this view, so it must run before initView, which hands
		// mListView to the DynamicBox.
		view = inflater.inflate(R.layout.fragment_owner_collection_one, null);
		ViewNetUtils.inject(this, view);
		bean = new OwnerCollectionProductBean();
		mListData = new ArrayList<>();
		initView();
		firstinit();
		return view;
	}

	DynamicBox box;

	@SuppressLint("InflateParams")
	private void initView() {
		// The guard keeps the box and its no-data view from being built again if onCreateView runs
		// a second time.
		if (box == null) {
			box = new DynamicBox(mActivity, mListView);
			View myView = mActivity.getLayoutInflater().inflate(R.layout.popowindow_no_data, null);
			((ImageView) myView.findViewById(R.id.iIError)).setImageResource(R.drawable.tongyong_shoucang);
			((TextView) myView.findViewById(R.id.iTxTitle)).setText(getResources().getString(R.string.common_save_no_data));
			((TextView) myView.findViewById(R.id.iTxContent)).setVisibility(View.GONE);
			myView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			box.addCustomView(myView, "noData");  //装载无数据
			box.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Resets the page, the rows and the adapter so the reload starts at page 1
					// without duplicating rows already shown.
					index = 0;
					is_retry = true;
					mListData.clear();
					if (mAdapter != null)
						mAdapter.setData(mListData);
					firstinit();
				}
			});
		}
		if (dialog == null) {
			dialog = new DialogFlower(mActivity, R.style.DialogTheme);
		}

	}

	private void firstinit() {
		// When offline, no request is sent and only the offline layout is shown.
		if (iSNowNetWork()) {
			loadingNetData();
			isAddMore = false;
		} else {
			box.showInternetOffLayout();
		}
	}

	private Boolean iSNowNetWork() {
		return Utils.isNetworkAvailable(getActivity());
	}

	@Override
	public void loadingNetData() {
		super.loadingNetData();
		BasesetIsAddMore(false);
		BasesetVisibleView();
		// No request is sent once the base reports the end of loading. NO_MORE and
		// NO_MORE_THAN_TEN set that end.
		if (!getIsLoadingEnd()) {
			box.showLoadingLayout();
			// Online after a reset, the calls send pages 1, 2 and so on. Offline, index stays as
			// it is unless this is a retry, which forces it to 0. The request is sent in both
			// cases.
			if (Utils.isNetworkAvailable(getActivity())) {
				index++;
			} else {
				if (is_retry)
					index = 0;
				//重试
				is_retry = false;
			}
			bean.getCollectData(mContext, index, mHandler);
		}
	}

	/**
	 * Row position of the pending delete, used by CANCEL_COLLECT_SUC. Only one position is held,
	 * so a second delete overwrites the first.
	 */
	private int del_index;

	private void cancelProductCollect(String productCode, int position) {
		//发送网络请求删除该商品
		dialog.show();
		String user_id = SesSharedReferences.getUserId(mContext);
		// With no stored user id, the dialog is closed and the login screen opens instead of a
		// delete request being sent.
		if (TextUtils.isEmpty(user_id)) {
			dialog.dismiss();
			XConstants.IN_LOGIN_VIEW_STATE = false;
			Intent intent = new Intent(getActivity(), InitLoginActivity.class);
			startActivity(intent);
		} else {
			del_index = position;
			bean.delCollectData(mContext, user_id, productCode, mHandler);
		}
	}

	private void displayAdapter() {
		// The first call builds the adapter, swipe menu, footer and listeners. Later calls only
		// pass the grown list to the existing adapter.
		if (mAdapter == null) {
			mAdapter = new CommonAdapter<OwnerCollectionProductBean>(getActivity(), mListData, R.layout.item_listview_fragment_owner_product) {
				@Override
				public void convert(ViewHolder helper, OwnerCollectionProductBean item, int position) {
					helper.setText(R.id.iTxTitle, mListData.get(position).getmTitle());
					// Zero shows the negotiable label, 12.5 shows "¥12.50", and a price that is not a
					// number shows an empty price.
					try {
					Double price = Double.parseDouble(mListData.get(position).getmPrice());
					if (price == 0.0) {
						helper.setText(R.id.iTxPrice, "面议");
					} else {
						helper.setText(R.id.iTxPrice, "¥" + new DecimalFormat("0.00").format(price));
					}
					} catch (RuntimeException e) {
						helper.setText(R.id.iTxPrice, "");
					}
					helper.setText(R.id.iTxAddress, mListData.get(position).getmAddress());
					helper.setImageByUrl(getActivity(), helper.getView(R.id.iImHead), mListData.get(position).getmImgUrl());
				}
			};

			mListView.setMenuCreator(creater);
			mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(int position, SwipeMenu menu, int id) {
					// id is the menu item's index. creater adds a single item, so 0 is the delete
					// action.
					switch (id) {
						case 0:
							cancelProductCollect(mListData.get(position).getProductcode(), position);
							break;
					}
					return false;
				}
			});
			// The footer takes the position after the last row. That is why the item click handler
			// ignores positions at or past mListData.size().
			mListView.addFooterView(initFooter(getActivity()));
			//布置配置器
			mListView.setAdapter(mAdapter);
			BasesetToBottom(mListView, getActivity());
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
					if (!Utils.isNetworkAvailable(getActivity())) {
						XToast.showToast(mActivity, "请连接您的网络");
					} else {
						if (!(position >= mListData.size())) {
							if (mListData.get(position).getProductcode() != null) {
								Intent intent = new Intent(getActivity(), BusinessProductDetailActivity.class);
								intent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, mListData.get(position).getProductcode());
								isGotoDetailView = true;
								startActivity(intent);
							}
						}
					}
				}
			});
		} else {
			mAdapter.setData(mListData);
		}
		// Clears the loading flag so the next scroll to the bottom can request another page.
		BasesetIsLoading(false);
	}

	/**
	 * Message codes posted to mHandler by OwnerCollectionProductBean's requests.
	 */
	public static final int GET_DATA_SUC = 1;
	public static final int GET_DATA_FAIL = 2;
	public static final int GET_DATA_EXC = 3;
	public static final int NO_MORE = 4;
	public static final int NO_MORE_THAN_TEN = 5;
	public static final int NO_DATA = 6;
	public static final int CANCEL_COLLECT_SUC = 7;
	public static final int CANCEL_COLLECT_FAIL = 8;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GET_DATA_SUC:
					box.hideAll();
					// Appending keeps the earlier pages. The cast assumes msg.obj holds the page's
					// list.
					mListData.addAll((List<OwnerCollectionProductBean>) msg.obj);
					displayAdapter();
					break;
				case GET_DATA_FAIL:
					box.hideAll();
					BasesetIsAddMore(true);
					String error_msg = (String) msg.obj;
					// Only the network error text or an UnknownHostException message switches to
					// the offline layout. Other failures just hide the layouts and allow another
					// load attempt.
					if (error_msg.equals("请连接您的网络") || error_msg.contains("UnknownHostException"))
						box.showInternetOffLayout();
					break;
				case GET_DATA_EXC:
					box.hideAll();
					break;
				// Both end codes append the last page and stop paging. NO_MORE refreshes the
				// visible views, while NO_MORE_THAN_TEN removes the footer instead.
				case NO_MORE:
					box.hideAll();
					mListData.addAll((List<OwnerCollectionProductBean>) msg.obj);
					displayAdapter();
					BasesetIsLoadingEnd(true);
					BasesetVisibleView();
					break;
				case NO_MORE_THAN_TEN:
					box.hideAll();
					mListData.addAll((List<OwnerCollectionProductBean>) msg.obj);
					displayAdapter();
					BasesetIsLoadingEnd(true);
					reMoveFooter(mListView, mActivity);
					break;
				case NO_DATA:
					box.hideAll();
					box.hideAll();
					box.showCustomView("noData");
					break;
				case CANCEL_COLLECT_SUC:
					XToast.showToast(getActivity(), "取消收藏成功");
					dialog.dismiss();
					// Removes the row at the position remembered in cancelProductCollect. If that
					// leaves the list empty, the no-data view replaces it.
					mListData.remove(del_index);
					mAdapter.setData(mListData);
					if (mListData.size() == 0) {
						box.hideAll();
						box.showCustomView("noData");
					}
					break;
				case CANCEL_COLLECT_FAIL:
					dialog.dismiss();
					break;
			}
		}
	};

	SwipeMenuCreator creater = new SwipeMenuCreator() {
		@Override
		public void create(SwipeMenu menu) {
			// Builds the single delete item: a red background with an icon, 80dp wide, converted
			// to pixels for the current screen.
			SwipeMenuItem item = new SwipeMenuItem(getActivity());
			item.setBackground(R.color.red);
			item.setIcon(R.drawable.ic_card_deletor);
			item.setTitleColor(getResources().getColor(R.color.white));
			item.setWidth(Utils.dip2px(getActivity().getApplicationContext(), 80.0F));
			menu.addMenuItem(item);

		}
	};

	@Override
	public void onResume() {
		super.onResume();
		// A non-null mListData means the view was already created. Resetting the page, the bean
		// and isLoadingEnd lets firstinit load again from page 1.
		if (mListData != null && isGotoDetailView) {
			isGotoDetailView = false;
			mListData.clear();
			mAdapter.setData(mListData);
			index = 0;
			bean = new OwnerCollectionProductBean();
			isLoadingEnd = false;
			firstinit();
		}
	}
}
