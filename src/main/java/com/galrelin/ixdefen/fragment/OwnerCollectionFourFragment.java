/*
 * Shows the user's collected information articles in a swipe-to-delete list that loads page by
 * page. Requests go through OwnerCollectionZiXunBean with a page index, and the results come back
 * as Message objects to mHandler. The message's what code decides whether to append rows, show the
 * empty or offline view, or stop paging. A DynamicBox wraps the list for the loading, offline and
 * "noData" states, and clicking it restarts from the first page. Swiping a row offers a delete
 * button that cancels the collection, or opens the login screen when no user id is stored.
 * Returning from a detail screen clears the list and reloads it from the start.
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
import com.galrelin.ixdefen.activity.HomeInformationDetailActivity;
import com.galrelin.ixdefen.activity.InitLoginActivity;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.HomeInformationListBean;
import com.galrelin.ixdefen.entity.OwnerCollectionZiXunBean;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

/**
 * @Description: 收藏的资讯列表Fragment
 */
public class OwnerCollectionFourFragment extends BaseFragment {

	/**
	 * Filled by ViewNetUtils.inject in onCreateView; it is null before that call.
	 */
	@ViewInject(R.id.iLwOne)
	private SwipeMenuListView mListView;
	CommonAdapter<OwnerCollectionZiXunBean> mAdapter;
	private List<OwnerCollectionZiXunBean> mListData;
	private Boolean isFirstInitFlag = true;

	public static int count = 0;

	/**
	 * Set when a row opens the detail activity, so that onResume reloads the list exactly once on
	 * return.
	 */
	private Boolean isGotoDetailView = false;

	/**
	 * Page number sent with each request. loadingNetData increments it before calling, so when
	 * online the first request uses 1.
	 */
	public int index = 0;
	private boolean is_retry = false;
	/**
	 * Records whether the last loadingNetData raised index, so a failed request can undo the
	 * increment and the next load asks for the same page again.
	 */
	private boolean indexRaised = false;

	private OwnerCollectionZiXunBean bean;

	/**
	 * Values of Message.what that the request callbacks send and mHandler switches on.
	 */
	public static final int CANCEL_COLLECT_SUC = 7;
	public static final int CANCEL_COLLECT_FAIL = 8;
	public static final int GET_INFO_SUC = 1;
	public static final int GET_INFO_EXC = 2;
	public static final int GET_INFO_FAIL = 3;
	public static final int NO_DATA = 4;
	public static final int NO_MORE = 5;
	public static final int NO_MORE_THAN_TEN = 6;

	View view;

	DynamicBox box;
	DialogFlower dialog;

	Context mContext;
	FragmentActivity mActivity;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, and
	 * handleMessage runs there while touching views and the list.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 得到数据成功
			case GET_INFO_SUC:
				box.hideAll();
				// msg.obj must be a List of beans; rows are appended, so pages accumulate in
				// mListData.
				mListData.addAll((List<OwnerCollectionZiXunBean>) msg.obj);
				displayAdapter();
				break;
			case GET_INFO_FAIL:
				box.hideAll();
				// Steps back a failed page, e.g. index 2 fails and drops to 1, and the next
				// loadingNetData raises it to 2 again.
				if (indexRaised) {
					index--;
				}
				String error_msg = (String) msg.obj;
				// msg.obj must be a non-null String here. Only these two error texts show the
				// offline layout; any other error just hides the box.
				if (error_msg.equals("请连接您的网络")
						|| error_msg.contains("UnknownHostException")) {
					box.showInternetOffLayout();
				}
				// Re-enables loading more, which loadingNetData turned off, so scrolling can
				// retry.
				BasesetIsAddMore(true);
				break;
			case NO_DATA:
				box.hideAll();
				box.showCustomView("noData");
				break;
			// Appends the final rows and marks loading as ended in the base class, so later
			// loadingNetData calls send no request.
			case NO_MORE:
				box.hideAll();
				mListData.addAll((List<OwnerCollectionZiXunBean>) msg.obj);
				displayAdapter();
				BasesetIsLoadingEnd(true);
				BasesetVisibleView();
				break;
			// Same as NO_MORE, except that the list footer is removed instead of being made
			// visible.
			case NO_MORE_THAN_TEN:
				box.hideAll();
				mListData.addAll((List<OwnerCollectionZiXunBean>) msg.obj);
				displayAdapter();
				BasesetIsLoadingEnd(true);
				reMoveFooter(mListView, mActivity);
				break;
			case CANCEL_COLLECT_SUC:
				dialog.dismiss();
				XToast.showToast(getActivity(), "取消收藏成功");
				// del_index was stored by cancelZixunInformation when the cancel request was sent;
				// remove(int) drops that row by position.
				mListData.remove(del_index);
				mAdapter.setData(mListData);
				// Removing the last row switches to the empty view.
				if (mListData.size() == 0) {
					box.hideAll();
					box.showCustomView("noData");
				}
				break;
			case CANCEL_COLLECT_FAIL:
				dialog.dismiss();
				break;
			}
		};
	};

	/**
	 * Used when the system recreates the fragment; mActivity and mContext are then filled in
	 * onCreateView from getActivity().
	 */
	public OwnerCollectionFourFragment() {
	}

	public OwnerCollectionFourFragment(Context context,
			FragmentActivity activity) {
		mContext = context;
		mActivity = activity;
	}

	@SuppressLint({ "HandlerLeak", "InflateParams" })
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_owner_collection_one, null);
		ViewNetUtils.inject(this, view);
		if (mActivity == null) {
			mActivity = getActivity();
			mContext = mActivity;
		}
		bean = new OwnerCollectionZiXunBean();
		// Keeps rows already loaded when the view is recreated on the same instance.
		if (mListData == null) {
			mListData = new ArrayList<OwnerCollectionZiXunBean>();
		}
		// initView must run before firstinit, because firstinit uses box.
		initView();
		firstinit();
		return view;
	}

	@SuppressLint("InflateParams")
	private void initView() {

		if (box == null) {
			// the box wraps the list view
			box = new DynamicBox(mActivity, mListView);
			View view = mActivity.getLayoutInflater().inflate(
					R.layout.popowindow_no_data, null);
			((ImageView) view.findViewById(R.id.iIError))
					.setImageResource(R.drawable.tongyong_shoucang);
			((TextView) view.findViewById(R.id.iTxTitle)).setText(getResources()
					.getString(R.string.common_save_no_data));
			((TextView) view.findViewById(R.id.iTxContent))
					.setVisibility(View.GONE);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			box.addCustomView(view, "noData");

			// Retry resets paging: index is set to 0, so loadingNetData raises it to 1 when
			// online. is_retry makes loadingNetData keep index at 0 while still offline.
			box.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					index = 0;
					is_retry = true;
					mListData.clear();
					if (mAdapter != null) {
						mAdapter.setData(mListData);
					}
					loadingNetData();
				}
			});
		}

		if (dialog == null) {
			dialog = new DialogFlower(mActivity, R.style.DialogTheme);
		}

	}

	/**
	 * When offline at start, only the offline layout is shown and no request is sent.
	 */
	private void firstinit() {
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
		// Blocks further load-more triggers while this request is pending; GET_INFO_FAIL turns
		// them back on.
		BasesetIsAddMore(false);
		BasesetVisibleView();
		// Once NO_MORE or NO_MORE_THAN_TEN has marked loading as ended, no further requests are
		// made until isLoadingEnd is reset.
		if (!getIsLoadingEnd()) {
			box.showLoadingLayout();
			// When offline, index is not raised, but the request is still sent with the current
			// index.
			if (!Utils.isNetworkAvailable(getActivity())) {
				indexRaised = false;
				if (is_retry) {
					index = 0;
					is_retry = false;
				}
			} else {
				indexRaised = true;
				index++;
			}
			bean.getCollectInfoData(mContext, index, mHandler);
		}
	}

	/**
	 * Position of the row whose cancel request is pending; CANCEL_COLLECT_SUC reads it.
	 */
	private int del_index;
	/**
	 * Gives each row a single delete item; its menu index 0 is what onMenuItemClick checks.
	 */
	SwipeMenuCreator creater = new SwipeMenuCreator() {
		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem item = new SwipeMenuItem(getActivity());
			// set item background
			item.setBackground(R.color.red);
			// set a icon
			item.setIcon(R.drawable.ic_card_deletor);
			item.setTitleColor(getResources().getColor(R.color.white));
			// Button width of 80 dp, converted to pixels.
			item.setWidth(Utils.dip2px(getActivity().getApplicationContext(),
					80));
			menu.addMenuItem(item);
		}
	};

	/**
	 * The dialog is shown first and dismissed either in the no-user branch or by mHandler on
	 * CANCEL_COLLECT_SUC or CANCEL_COLLECT_FAIL.
	 */
	private void cancelZixunInformation(String mCurrentId, int position) {
		dialog.show();
		String userId = SesSharedReferences.getUserId(mContext);
		// Without a stored user id, no cancel request is sent and the login screen opens instead.
		if (TextUtils.isEmpty(userId)) {
			XConstants.IN_LOGIN_VIEW_STATE = false;
			dialog.dismiss();
			Intent intent = new Intent(getActivity(), InitLoginActivity.class);
			startActivity(intent);
		} else {
			del_index = position;
			bean.cancelInfoCollect(mContext, userId, mCurrentId, mHandler);
		}
	}

	@SuppressWarnings("deprecation")
	private void displayAdapter() {
		// The menu, the listeners and the footer are attached only when the first data arrives;
		// later pages only pass the list to setData.
		if (mAdapter == null) {
			mAdapter = new CommonAdapter<OwnerCollectionZiXunBean>(
					getActivity(), mListData,
					R.layout.item_listview_fragment_owner_zixun) {
				@Override
				public void convert(ViewHolder helper,
						OwnerCollectionZiXunBean item, int position) {
					// getCollectDate holds epoch milliseconds as text. getYear and getMonth are
					// offset from 1900 and zero-based, hence the +1900 and +1, and no zero padding
					// is applied.
					if (mListData.get(position).getCollectDate() != null) {
						Date date = new Date(Long.parseLong(mListData.get(position)
								.getCollectDate()));
						String calender = new StringBuilder()
								.append(date.getYear() + 1900).append("-")
								.append(date.getMonth() + 1).append("-")
								.append(date.getDate()).toString();
						helper.setText(R.id.iTxCalender, calender);
					}
					
					helper.setText(R.id.iTxTitle,mListData.get(position).getTitle());
					// Spaces are stripped from the description, which must be non-null.
					helper.setText(R.id.iTxContent,mListData.get(position).getDescription().replace(" ", ""));
					helper.setImageByUrl(getActivity(),helper.getView(R.id.iImHead),mListData.get(position).getTitleImg());
				}
			};
			mListView.setMenuCreator(creater);

			// listen for swipe menu item clicks
			mListView
					.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(int position, SwipeMenu arg1, int id) {
							switch (id) {
							case 0:
								cancelZixunInformation(mListData.get(position)
										.getId(), position);
								break;
							}
							// With this swipe-menu library, returning false closes the menu after
							// the click.
							return false;
						}
					});
			// The footer is added before setAdapter, as older ListView versions require.
			mListView.addFooterView(initFooter(getActivity()));
			mListView.setAdapter(mAdapter);
			BasesetToBottom(mListView, getActivity());
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					if (!Utils.isNetworkAvailable(getActivity())) {
						XToast.showToast(getActivity(), "请连接您的网络");
					} else {
						// The footer row's position equals mListData.size(), so this check ignores
						// taps on it.
						if ((arg2) < mListData.size()) {
							HomeInformationListBean detail = new HomeInformationListBean();
							detail.setWapUrl(mListData.get(arg2).getWapUrl());
							// The stored id text must parse as an int, or a NumberFormatException
							// is thrown.
							detail.setId(Integer.parseInt(mListData.get(arg2)
									.getId()));
							detail.setTitle(mListData.get(arg2).getTitle());
							detail.setDescription(mListData.get(arg2)
									.getDescription());
							detail.setTitleImg(mListData.get(arg2)
									.getTitleImg());
							Intent intent = new Intent(getActivity(),HomeInformationDetailActivity.class);
							intent.putExtra("mChatData",detail);
							isGotoDetailView = true;
							startActivity(intent);
						}
					}
				}
			});
		} else {
			mAdapter.setData(mListData);
		}
		BasesetIsLoading(false);
	}

	@Override
	public void onResume() {
		super.onResume();
		// mAdapter is non-null here, since reaching the detail screen required a tapped row.
		// Resetting index and isLoadingEnd makes loadingNetData fetch from page 1 again.
		if (null != mListData && isGotoDetailView) {
			isGotoDetailView = false;
			mListData.clear();
			mAdapter.setData(mListData);
			index = 0;
			bean = new OwnerCollectionZiXunBean();
			isLoadingEnd = false;
			loadingNetData();
		}
	}
}
