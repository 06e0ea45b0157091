/*
 * Shows a paged list of the user's saved business entries, with a swipe action to cancel a saved
 * entry and a tap action to open its detail screen. loadingNetData asks bean for the next page and
 * passes it mHandler, and the results come back as Message codes. The handler appends each page to
 * mListData and calls displayAdapter, which builds the adapter and list listeners on the first
 * call and only refreshes data after that. The DynamicBox box covers the list with the loading,
 * offline or "noData" views. Coming back from the detail screen triggers a full reload from page
 * one in onResume.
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
import com.galrelin.ixdefen.activity.BusinessEnqueryDetailActivity;
import com.galrelin.ixdefen.activity.InitLoginActivity;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.HomeBusinessEntitiy;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

public class OwnerCollectionOneFragment extends BaseFragment {

	private String TAG = "OwnerCollectionOneFragment";
	@ViewInject(R.id.iLwOne)
	private SwipeMenuListView mListView;
	/**
	 * Set when an item opens the detail screen; onResume reloads only while this is true and then
	 * clears it.
	 */
	private Boolean isGotoDetailView = false;
	/**
	 * The last page number requested. It is incremented before each request and decremented again
	 * on GET_BUSINESS_DATA_FAIL.
	 */
	private int index = 0;
	View view;
	HomeBusinessEntitiy bean;
	List<HomeBusinessEntitiy> mListData;
	public static int count = 0;
	/**
	 * The Message what codes that mHandler switches on; bean's request methods receive mHandler to
	 * post them.
	 */
	public static final int GET_BUSINESS_DATA_SUC = 1;
	public static final int GET_BUSINESS_DATA_EXC = 2;
	public static final int GET_BUSINESS_DATA_FAIL = 3;
	public static final int NO_MORE = 4;
	public static final int NO_DATA = 5;
	public static final int NO_MORE_THAN_TEN = 9;
	DynamicBox box;
	Context mContext;
	FragmentActivity mActivity;
	public static final int CANCEL_COLLECT_SUC = 7;
	public static final int CANCEL_COLLECT_FAIL = 8;
	private DialogFlower dialog;
	/**
	 * Set by a tap on the box overlay; loadingNetData clears it only when the network is
	 * unavailable.
	 */
	private boolean is_retry = false;
	/**
	 * The list position of the row being removed, recorded before the request so
	 * CANCEL_COLLECT_SUC knows which row to drop.
	 */
	private int del_index;

	public OwnerCollectionOneFragment() {
	}

	/**
	 * When the no-arg constructor is used, onCreateView fills mActivity and mContext from
	 * getActivity().
	 */
	public OwnerCollectionOneFragment(Context context, FragmentActivity activity) {
		mContext = context;
		mActivity = activity;
	}

	@SuppressLint({ "HandlerLeak", "InflateParams" })
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_owner_collection_one, null);
		// Fills the @ViewInject fields such as mListView. It must run before initView, because the
		// DynamicBox wraps mListView.
		ViewNetUtils.inject(this, view);
		if (mActivity == null) {
			mActivity = getActivity();
			mContext = mActivity;
		}
		bean = new HomeBusinessEntitiy();
		// An existing list is kept, so rows survive a recreated view.
		if (mListData == null) {
			mListData = new ArrayList<HomeBusinessEntitiy>();
		}
		initView();
		firstinit();
		return view;
	}

	@SuppressLint("InflateParams")
	private void initView() {
		// Null checks make the overlay and the dialog get built once per fragment instance.
		if (box == null) {
			box = new DynamicBox(mActivity, mListView);
			View v = mActivity.getLayoutInflater().inflate(
					R.layout.popowindow_no_data, null);
			ImageView iv = (ImageView) v.findViewById(R.id.iIError);
			iv.setImageResource(R.drawable.tongyong_shoucang);
			TextView tv = (TextView) v.findViewById(R.id.iTxTitle);
			tv.setText(getResources().getString(R.string.common_save_no_data));
			TextView txt = (TextView) v.findViewById(R.id.iTxContent);
			txt.setVisibility(View.GONE);
			v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// Registered under the key "noData", which the NO_DATA and CANCEL_COLLECT_SUC cases
			// show by the same key.
			box.addCustomView(v, "noData");
			// A tap on the overlay restarts from scratch: index 0, an empty list, then a request
			// that asks for page 1.
			box.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					index = 0;
					is_retry = true;
					mListData.clear();
					if (adapter != null) {
						adapter.setData(mListData);
					}
					loadingNetData();
				}
			});
		}
		if (dialog == null) {
			dialog = new DialogFlower(mContext, R.style.DialogTheme);
		}
	}

	private void firstinit() {
		// When offline, no request is made; only the offline layout is shown.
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

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case GET_BUSINESS_DATA_SUC:
				box.hideAll();
				mListData.addAll((List<HomeBusinessEntitiy>) msg.obj);
				displayAdapter();
				break;
			case GET_BUSINESS_DATA_FAIL: {
				box.hideAll();
				// Hands back the page counter, so the next load asks for the same page again. For
				// example, a failed page 3 leaves index at 2.
				index--;
				String error_msg = (String) msg.obj;
				// The offline layout appears only for the no-network text or an
				// UnknownHostException message, but the toast shows for every failure.
				if (error_msg.equals("请连接您的网络")
						|| error_msg.contains("UnknownHostException")) {
					// 没联网提醒界面显示
					box.showInternetOffLayout();
				}
				// Allows load-more again after a failure, since loadingNetData turned it off for
				// the request.
				BasesetIsAddMore(true);
				XToast.showToast(mActivity, "网络异常");
				break;
			}
			// The last page: items are appended, loading is marked finished and the footer is
			// removed. NO_MORE differs only in calling BasesetVisibleView instead of removing the
			// footer.
			case NO_MORE_THAN_TEN: {
				box.hideAll();
				mListData.addAll((List<HomeBusinessEntitiy>) msg.obj);
				displayAdapter();
				BasesetIsLoadingEnd(true);
				reMoveFooter(mListView, mActivity);
				break;
			}
			case NO_MORE: {
				box.hideAll();
				mListData.addAll((List<HomeBusinessEntitiy>) msg.obj);
				displayAdapter();
				BasesetIsLoadingEnd(true);
				BasesetVisibleView();
				break;
			}
			case NO_DATA: {
				box.hideAll();
				box.showCustomView("noData");
				break;
			}
			case CANCEL_COLLECT_SUC: {
				XToast.showToast(mContext, "取消收藏成功");
				dialog.dismiss();
				// Removes by the position captured at swipe time, so the list must not change
				// order between the swipe and this reply.
				mListData.remove(del_index);
				adapter.setData(mListData);
				// Removing the last saved entry switches to the noData view.
				if (mListData.size() == 0) {
					box.hideAll();
					box.showCustomView("noData");
				}
				break;
			}
			case CANCEL_COLLECT_FAIL: {
				dialog.dismiss();
				break;
			}
			default:
				break;
			}
		}
	};
	CommonAdapter<HomeBusinessEntitiy> adapter;
	/**
	 * One red delete button, 80 dp converted to pixels. It becomes menu index 0 in
	 * onMenuItemClick.
	 */
	SwipeMenuCreator creater = new SwipeMenuCreator() {

		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
			deleteItem.setBackground(R.color.red);
			deleteItem.setIcon(R.drawable.ic_card_deletor);
			deleteItem.setTitleColor(getResources().getColor(R.color.white));
			deleteItem.setWidth(Utils.dip2px(getActivity()
					.getApplicationContext(), 80));
			menu.addMenuItem(deleteItem);
		}
	};

	/**
	 * The dialog is shown first. With no stored user id it is dismissed and the login screen opens
	 * instead of sending a delete.
	 */
	private void deleteNetSaveData(int id, int position) {
		dialog.show();
		del_index = position;
		String user_id = SesSharedReferences.getUserId(mContext);
		if (TextUtils.isEmpty(user_id)) {
			dialog.dismiss();
			XConstants.IN_LOGIN_VIEW_STATE = false;
			Intent intent = new Intent(mActivity, InitLoginActivity.class);
			startActivity(intent);
		} else {
			bean.delBusinessCollect(mContext, id, user_id, mHandler);
		}
	}

	private void displayAdapter() {
		// The first call creates the adapter, swipe menu, footer and click listeners. Later calls
		// only push the updated list.
		if (adapter == null) {
			adapter = new CommonAdapter<HomeBusinessEntitiy>(getActivity(),
					mListData, R.layout.item_collection_enquery) {

				@Override
				public void convert(ViewHolder helper,
						HomeBusinessEntitiy item, int position) {
					// Rows read from mListData by position, not from the item argument. Null
					// fields leave that view unchanged.
					if (mListData.get(position).getmTitle() != null) {
						helper.setText(R.id.iTxTopLeftTitleName,
								mListData.get(position).getmTitle());
					}
					if (mListData.get(position).getmPrice() != null) {
						helper.setText(R.id.iCaigou, mListData.get(position)
								.getmPrice());
					}
					if (!TextUtils.isEmpty(mListData.get(position)
							.getmAddress())) {
						helper.setText(R.id.iAddress, mListData.get(position)
								.getmAddress());
					} else {
						// An empty address sets empty text, unlike the other fields, which are
						// skipped when null.
						helper.setText(R.id.iAddress, "");
					}
					if (mListData.get(position).getmDate() != null) {
						helper.setText(R.id.iTxLeave, mListData.get(position)
								.getmDate());
					}
				}
			};
			mListView.setMenuCreator(creater);
			mListView
					.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(int position,
								SwipeMenu menu, int index) {
							switch (index) {
							case 0:
								deleteNetSaveData(
										mListData.get(position).getId(),
										position);
								break;
							}
							return false;
						}
					});
			mListView.addFooterView(initFooter(getActivity()));// 添加脚布局
			mListView.setAdapter(adapter);
			BasesetToBottom(mListView, getActivity());
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					if (iSNowNetWork()) {
						// The footer takes the row after the data, so its position equals the list
						// size. With 10 items, a tap on the footer gives arg2 = 10 and fails this
						// check.
						if ((mListData.size() > arg2)
								&& (mListData.get(arg2).getId() + "" != "")) {
							Intent intent = new Intent(getActivity(),
									BusinessEnqueryDetailActivity.class);
							intent.putExtra("mode", 0);
							intent.putExtra("value",
									mListData.get(arg2).getId() + "");
							isGotoDetailView = true;
							// Passes this fragment's TAG so the detail screen can tell where it
							// was opened from.
							intent.putExtra("from", TAG);
							startActivity(intent);
						}
					} else {
						XToast.showToast(getActivity(), "请连接您的网络");
					}
				}
			});
		} else {
			adapter.setData(mListData);
		}
		// Clears the in-progress flag once rows are rendered.
		BasesetIsLoading(false);
	}

	@Override
	public void loadingNetData() {
		super.loadingNetData();
		// Load-more stays off while a request is pending; the failure handler turns it back on.
		BasesetIsAddMore(false);
		// Once a final page has arrived, no more requests go out and the loading layout is not
		// shown.
		if (!getIsLoadingEnd()) {
			box.showLoadingLayout();
			if (!Utils.isNetworkAvailable(getActivity())) {
				if (is_retry) {
					index = 0;
					is_retry = false;
				}
			}
			// Pages are counted from 1. After a reset index is 0, so the first request sends
			// 1. A failed attempt hands the page back in the failure handler, so no page is
			// skipped.
			index++;
			bean.getBusinessCollectData(mContext, index, mHandler);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mListData != null) {
			// On return from detail, the list, page counter, bean and end flag are all reset, so
			// loadingNetData starts again at page 1.
			if (isGotoDetailView) {
				isGotoDetailView = false;
				mListData.clear();
				// The adapter exists here, because isGotoDetailView is set only by the item click
				// listener, which displayAdapter installs together with the adapter.
				adapter.setData(mListData);
				index = 0;
				bean = new HomeBusinessEntitiy();
				isLoadingEnd = false;
				if (iSNowNetWork()) {
					loadingNetData();
				} else {
					box.showInternetOffLayout();
				}
			}
		}
	}
}
