/*
 * Shows a paged, swipe-to-delete list of the current user's quote bills. Each page is loaded
 * through OwnerGetQuoteBillBean, which reports back by posting messages to mHandler. onCreateView
 * resolves the context and user ID and injects the views, then initView builds the DynamicBox
 * overlays and progress dialog before firstinit starts the first request, so box must exist before
 * any load runs. Every response lands in handleMessage, which hides the overlay, appends rows to
 * mListData and passes them to displayAdapter. Deletes take the same route, with del_index
 * remembering which row to drop on success.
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
import com.galrelin.ixdefen.activity.BusinessEnquiryBillDetailActivity;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.bill.OwnerGetQuoteBillBean;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.utils.CommonUtils;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

public class OwnerGetQuoteBillFragment extends BaseFragment {
	View view;
	@ViewInject(R.id.iSMLV)
	private SwipeMenuListView mListView;
	OwnerGetQuoteBillBean bean;
	/**
	 * Page number sent with each request; loadingNetData raises it before sending, so the first
	 * request asks for page 1 and a retry resets it to 0 first.
	 */
	private int index = 0;
	private int pageSize = XConstants.page_size;
	Context mContext;
	FragmentActivity mActivity;
	CommonAdapter<OwnerGetQuoteBillBean> mAdapter;
	/**
	 * Message code (value 5) that the handler treats as a final, short page: rows are appended,
	 * loading is marked ended and the footer is removed.
	 */
	public static final int NO_MORE_THAN_TEN = 5;
	public static int count = 0;
	private List<OwnerGetQuoteBillBean> mListData;
	/**
	 * Message codes for the outcome of a delete request, matched in mHandler.
	 */
	public static final int DEL_SUC = 7;
	public static final int DEL_FAIL = 8;
	private String userID;
	/**
	 * Row position stored by deleteQuote and read back when DEL_SUC arrives; a second delete
	 * before the first answer overwrites it.
	 */
	private int del_index;
	DynamicBox box;
	DialogFlower dialog;
	/**
	 * Set by the overlay's retry click so that, if the network is still down, loadingNetData keeps
	 * paging at 0 instead of advancing.
	 */
	boolean is_retry = false;

	public OwnerGetQuoteBillFragment() {
	}

	/**
	 * Takes the context, host activity and user ID directly; with the no-argument constructor
	 * these stay null and onCreateView fills them from the attached activity and the stored
	 * session.
	 */
	public OwnerGetQuoteBillFragment(Context context, FragmentActivity mActivity, String userID) {
		this.mContext = context;
		this.mActivity = mActivity;
		this.userID = userID;
	}

	@SuppressLint({"HandlerLeak", "InflateParams"})
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
		if (mActivity == null) {
			mActivity = getActivity();
			mContext = mActivity;
			userID = SesSharedReferences.getUserId(mContext);
		}
		view = inflater.inflate(R.layout.fragment_enquiry_quote_bill, null);
		ViewNetUtils.inject(this, view);
		bean = new OwnerGetQuoteBillBean();
		mListData = new ArrayList<>();
		initView();
		firstinit();
		return view;
	}

	@SuppressLint("InflateParams")
	private void initView() {
		// These null guards keep the overlay and dialog from being rebuilt when the view is
		// created again, so the retry listener is attached only once.
		if (box == null) {
			box = new DynamicBox(mActivity, mListView);
			final View customView = mActivity.getLayoutInflater().inflate(R.layout.popowindow_no_data, null);
			((ImageView) customView.findViewById(R.id.iIError)).setImageResource(R.drawable.tongyong_xiaolian);
			((TextView) customView.findViewById(R.id.iTxTitle)).setText(getResources().getString(R.string.common_no_normal_data_title));
			((TextView) customView.findViewById(R.id.iTxContent)).setText(R.string.common_no_normal_data_content);
			customView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			box.addCustomView(customView, "noData");
			// Retry resets paging and empties the list (and the adapter, if it is built), so the
			// reloaded first page does not append to old rows.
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
	 * 初始化的操作
	 */
	private void firstinit() {
		// Without a connection nothing is requested; the offline layout is shown, and its click
		// listener drives the retry.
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
		// Skips the request once a final page has arrived, because cases 30 and NO_MORE_THAN_TEN
		// set the loading-ended flag.
		if (!getIsLoadingEnd()) {
			box.showLoadingLayout();
			// The request is still sent when offline; only the page number stops advancing.
			// Example: after pages 1 and 2, the network drops and retry is clicked, so index
			// becomes 0, stays 0, and page 0 is requested.
			if (!Utils.isNetworkAvailable(getActivity())) {
				XToast.showToast(getActivity(), "请连接您的网络");
				if (is_retry) {
					index = 0;
					is_retry = false;
				}
			} else {
				index++;
			}
			bean.getQuoteBill(mContext, index, pageSize, userID, mHandler);
		}
	}

	/**
	 * Shows the progress dialog until mHandler receives DEL_SUC or DEL_FAIL, both of which dismiss
	 * it.
	 */
	public void deleteQuote(String quoteId, int position) {
		dialog.show();
		del_index = position;
		bean.delQuoteBillData(mContext, quoteId, mHandler);

	}

	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case DEL_SUC:
					dialog.dismiss();
					XToast.showToast(getActivity(), "删除成功");
					// Removes the row remembered by deleteQuote; if the list is then empty, the
					// no-data view is shown in its place.
					mListData.remove(del_index);
					mAdapter.setData(mListData);
					if (mListData.size() == 0) {
						box.showCustomView("noData");
					}
					break;

				case DEL_FAIL:
					dialog.dismiss();
					XToast.showToast(getActivity(), "删除失败");
					break;

				// Appends the delivered page after the rows already shown.
				case 26:
					box.hideAll();
					mListData.addAll((List<OwnerGetQuoteBillBean>) msg.obj);
					displayAdapter();
					break;
				case 27:
					box.hideAll();
					break;
				// Re-enables load-more, and switches to the offline layout only when the error
				// text is the no-network message or contains UnknownHostException; for other
				// errors it just clears the overlay.
				case 28:
					box.hideAll();
					BasesetIsAddMore(true);
					String error_msg = (String) msg.obj;
					if (error_msg.equals("请连接您的网络") || error_msg.contains( "UnknownHostException"))
						box.showInternetOffLayout();
					break;
				case 29:
					box.hideAll();
					box.showCustomView("noData");
					break;
				// The delivered rows are appended, then loading is marked ended so later
				// loadingNetData calls send nothing.
				case 30:
					XLog.LogOut("----no_more----", "---no_more-----");
					box.hideAll();
					mListData.addAll((List<OwnerGetQuoteBillBean>) msg.obj);
					displayAdapter();
					BasesetIsLoadingEnd(true);
					BasesetVisibleView();
					break;
				case NO_MORE_THAN_TEN:// 数据不足10条的提示已经显示完毕
					box.hideAll();
					mListData.addAll((List<OwnerGetQuoteBillBean>) msg.obj);
					displayAdapter();
					BasesetIsLoadingEnd(true);
					reMoveFooter(mListView, mActivity);
					break;
				default:
					break;
			}
		}

	};

	/**
	 * The first call builds the adapter, swipe menu, footer and click listeners; later calls only
	 * push the updated mListData into the existing adapter.
	 */
	private void displayAdapter() {
		if (mAdapter == null) {
			mAdapter = new CommonAdapter<OwnerGetQuoteBillBean>(getActivity(), mListData, R.layout.item_listview_fragment_owner_get_quote) {
				@Override
				@SuppressLint("SimpleDateFormat")
				public void convert(com.galrelin.ixdefen.common.ViewHolder helper, OwnerGetQuoteBillBean item, int position) {
					helper.setText(R.id.iTitle, mListData.get(position).getTitle());
					helper.setText(R.id.iTxLinkName, mListData.get(position).getname());
					helper.setText(R.id.iTxTime, mListData.get(position).getEndtime());
					// Uses the formatted address from CommonUtils.showRightAddress, and falls back
					// to the raw area when that returns null.
					if (CommonUtils.showRightAddress(mListData.get(position).getArea()) == null) {
						helper.setText(R.id.iTxAddress, mListData.get(position).getArea());
					} else {
						helper.setText(R.id.iTxAddress, CommonUtils.showRightAddress(mListData.get(position).getArea()));
					}
				}
			};
			mListView.setMenuCreator(creater);
			mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(int position, SwipeMenu arg1, int id) {
					// The creator adds a single menu item, so index 0 is the delete action.
					switch (id) {
						case 0:
							deleteQuote(mListData.get(position).getId() + "", position);
							break;
					}

					return false;
				}
			});
			// The footer is added before setAdapter and takes the row after the last data row.
			mListView.addFooterView(initFooter(getActivity()));
			mListView.setAdapter(mAdapter);
			BasesetToBottom(mListView, getActivity());
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					if (!Utils.isNetworkAvailable(getActivity())) {
						XToast.showToast(getActivity(), "请连接您的网络");

					} else {
						// The position check stops a tap on the footer row, whose position equals
						// mListData.size(), from reading past the list.
						if (arg2 < mListData.size() && mListData.get(arg2).getId() != null) {
							/**
							 * 点击listview的item 进入详情
							 */
							Intent intent = new Intent(getActivity(), BusinessEnquiryBillDetailActivity.class);
							intent.putExtra("value", mListData.get(arg2).getId());
							intent.putExtra("mode", "1");
							intent.putExtra("address", mListData.get(arg2).getArea());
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
	}

	/**
	 * Builds the single red delete item, 80dp wide, for each row's swipe menu.
	 */
	SwipeMenuCreator creater = new SwipeMenuCreator() {
		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem item = new SwipeMenuItem(getActivity());
			item.setBackground(R.color.red);
			item.setIcon(R.drawable.ic_card_deletor);
			item.setTitleColor(getResources().getColor(R.color.white));
			item.setWidth(Utils.dip2px(getActivity().getApplicationContext(), 80));
			menu.addMenuItem(item);
		}
	};
}
