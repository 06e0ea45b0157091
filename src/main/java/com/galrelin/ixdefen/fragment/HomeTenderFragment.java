/*
 * Shows a paged list of HomeTender items for one type value (state) and opens a detail screen for
 * a tapped row. onCreateView inflates the layout, builds the DynamicBox overlay and dialog in
 * initView, then calls firstinit, which calls loadingNetData. loadingNetData raises nowPosition
 * and sends a JSON body holding the page, page size and type through HomeTender.getHomeTenderData.
 * The reply arrives at mHandler, which appends items to mListData, calls displayView and ends the
 * footer's loading state. displayView creates the adapter once and wires a bottom listener that
 * calls firstinit again for the next page, plus an item listener that needs a stored user id
 * before opening details.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.HomeTenderDetatilActivity;
import com.galrelin.ixdefen.activity.InitLoginActivity;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.tender.HomeTender;
import com.galrelin.ixdefen.entity.tender.HomeTenderDataBean;
import com.galrelin.ixdefen.entity.tender.HomeTenderToGsonBean;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.FooterListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

/**
 * @explain 招标中标fragment界面
 */
public class HomeTenderFragment extends BaseFragment {

	private FooterListView mListView;

	HomeTenderDataBean mUpdateListData;

	List<HomeTender> mListData;

	CommonAdapter<HomeTender> mAdapter;

	/**
	 * Type value sent with each request and read by the adapter. With 0, rows show company and end
	 * date; with any other value, the time row is hidden and the company is set only when a start
	 * date exists.
	 */
	private int state = 0;
	/**
	 * Page last requested. loadingNetData raises it only when the network is up, and case 28
	 * lowers it again, so a failed page is requested again on the next load.
	 */
	private int nowPosition = 0;
	private int pageSize = XConstants.page_size;
	DynamicBox box;
	DialogFlower dialog;
	/**
	 * Set by the retry click; if the network is down when the next load starts, nowPosition goes
	 * back to 0 and this flag is cleared.
	 */
	private boolean is_retry = false;
	HomeTender bean;
	/**
	 * Static, so one value is shared by every instance; the bottom listener stops paging once
	 * mListData holds at least this many items.
	 */
	public static int count = 0;
	private FragmentActivity mActivity;

	View view;

	/**
	 * The type is stored in the arguments as well as the field, so onCreateView can read it back
	 * when the fragment is rebuilt through the no-argument constructor.
	 */
	public HomeTenderFragment(int State, FragmentActivity activity) {
		this.state = State;
		this.mActivity = activity;
		Bundle args = new Bundle();
		args.putInt("state", State);
		setArguments(args);
	}

	public HomeTenderFragment() {
	}

	/**
	 * 招标列表数据回调Handler
	 * 
	 */
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every case hides the overlay first. Cases 26 and 30 append the list in msg.obj and
			// refresh the adapter; 30 also clears hasMore and hides the footer. Case 27 only ends
			// loading; case 29 shows the noDataX view built in initView.
			switch (msg.what) {
			case 26:
				box.hideAll();
				mListData.addAll((List<HomeTender>) msg.obj);
				displayView();
				mListView.onBottomComplete();// 刷新完成
				break;
			case 27:
				box.hideAll();
				mListView.onBottomComplete();// 刷新完成
				break;
			case 28:
				box.hideAll();
				String error_msg = (String) msg.obj;
				// Undoes the increment from loadingNetData so the same page is asked for next
				// time.
				nowPosition -= 1;
				// The first string is the same text that loadingNetData toasts when offline;
				// either match shows the offline layout. Any other error turns bottom auto-loading
				// off and keeps the footer visible.
				if (error_msg.equals("请连接您的网络") || error_msg.contains("UnknownHostException")) {
					box.showInternetOffLayout();
				} else {
					box.hideAll();
					mListView.setHasMore(true);
					mListView.setAutoLoadOnBottom(false);
					mListView.setShowFooterWhenNoMore(true);
				}
				mListView.onBottomComplete();// 刷新完成
				XToast.showToast(mActivity, "链接超时");
				break;
			case 29: {
				box.hideAll();
				box.showCustomView("noDataX");
				mListView.onBottomComplete();// 刷新完成
				break;
			}
			case 30:

				box.hideAll();
				mListData.addAll((List<HomeTender>) msg.obj);
				displayView();
				mListView.setHasMore(false);// 加载完毕
				mListView.setShowFooterWhenNoMore(false);
				mListView.onBottomComplete();// 刷新完成

				break;
			default:
				break;
			}
		};
	};

	@SuppressLint({ "HandlerLeak", "InflateParams" })
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// mActivity is null only after the no-argument constructor, so the type is then taken from
		// the arguments the other constructor stored.
		if (mActivity == null) {
			mActivity = getActivity();
			state = getArguments().getInt("state");
		}
		view = inflater.inflate(R.layout.fragment_home_tender, null);
		// This HomeTender instance sends the page requests in getNetData.
		bean = new HomeTender();
		initView();
		firstinit();
		return view;
	}

	private void initView() {
		mListView = (FooterListView) view.findViewById(R.id.home_tender_list);
		// box and dialog are built only while null, so later onCreateView calls on the same
		// instance reuse them.
		if (box == null) {
			box = new DynamicBox(mActivity, mListView);
			// no data error box
			View noData = mActivity.getLayoutInflater().inflate(
					R.layout.popowindow_no_data, null);
			ImageView iIError = (ImageView) noData.findViewById(R.id.iIError);
			iIError.setImageResource(R.drawable.tongyong_xiaolian);
			TextView mTitle = (TextView) noData.findViewById(R.id.iTxTitle);
			mTitle.setText(this.getResources().getString(
					R.string.common_no_normal_data_title));
			TextView mContent = (TextView) noData.findViewById(R.id.iTxContent);
			mContent.setText(R.string.common_no_normal_data_content);
			noData.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			box.addCustomView(noData, "noDataX");
			// retry loading from the first page
			box.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry restarts at page 1: nowPosition becomes 0, loadingNetData raises it to
					// 1, and the emptied list is pushed to the adapter before reloading.
					nowPosition = 0;
					is_retry = true;
					mListData.clear();
					displayView();
					firstinit();
				}
			});
		}

		if (dialog == null) {
			dialog = new DialogFlower(mActivity, R.style.DialogTheme);
		}
	}

	/**
	 * Called for the first load and, from the bottom listener, for each later page; the null
	 * checks leave an existing list and data bean in place.
	 */
	private void firstinit() {
		if (iSNowNetWork()) {
			loadingNetData(this.state);
		} else {
			box.showInternetOffLayout();
		}
		if (mListData == null) {

			mListData = new ArrayList<HomeTender>();

		}

		if (mUpdateListData == null) {
			mUpdateListData = new HomeTenderDataBean();
		}
	}

	/**
	 * 是否有网络链接
	 * 
	 * @return
	 */
	private Boolean iSNowNetWork() {
		if (Utils.isNetworkAvailable(mActivity)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Example: first load with state 1 and the network up takes nowPosition from 0 to 1, so
	 * currentPage is "1", pageCount is the configured page size and type is "1", each set as a
	 * string.
	 */
	public void loadingNetData(int state) {
		box.showLoadingLayout();
		if (!Utils.isNetworkAvailable(getActivity())) {
			XToast.showToast(getActivity(), "请连接您的网络");
			if (is_retry) {
				nowPosition = 0;
				is_retry = false;
			}
		} else {
			// Only a request started while online advances the page.
			this.nowPosition += 1;
		}

		// 设置RequestParams 信息
		RequestParams params = new RequestParams("utf-8");
		HttpEntity entity;

		try {

			HomeTenderToGsonBean body = new HomeTenderToGsonBean();
			body.setCurrentPage(new StringBuilder(String.valueOf(nowPosition))
					.toString());
			body.setPageCount(new StringBuilder(String.valueOf(pageSize))
					.toString());
			body.setType(new StringBuilder(String.valueOf(state)).toString());

			String gson = GsonUtils.toJson(body);
			// The StringEntity constructor is what throws the checked UnsupportedEncodingException
			// caught below.
			entity = new StringEntity(gson);
			params.setBodyEntity(entity);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		getNetData(params);
	}

	public void getNetData(RequestParams params) {
		// The reply comes back as a Message to mHandler.
		bean.getHomeTenderData(mActivity, params, mHandler);
	}

	/**
	 * On the first call this builds the adapter, its row binding and the list listeners; later
	 * calls only hand the current mListData to the adapter.
	 */
	private void displayView() {
		if (mAdapter == null) {
			mAdapter = new CommonAdapter<HomeTender>(mActivity, mListData,
					R.layout.item_listview_home_tender) {
				@Override
				public void convert(ViewHolder helper, HomeTender item,
						int position) {

					if (mListData.get(position).getTitle() != null) {

						helper.setText(R.id.iTxTitle, mListData.get(position)
								.getTitle());

					}
					// Type 0 labels the company one way and shows the end date; other types hide
					// the time view and label the company differently, only when a start date is
					// present.
					if (state == 0) {
						if (mListData.get(position).getCompany() != null) {

							helper.setText(R.id.iTxCompany,
									"招标单位：" + mListData.get(position).getCompany());

						}
						if (mListData.get(position).getEndDate() != null) {

							helper.setText(R.id.iTxTime, "报名时间:"
									+ mListData.get(position).getEndDate());

						}
					} else {
						if (mListData.get(position).getStartDate() != null) {
							helper.getView(R.id.iTxTime).setVisibility(
									View.GONE);
							if (mListData.get(position).getCompany() != null) {

								helper.setText(R.id.iTxCompany,
										"中标单位："
												+ mListData.get(position)
														.getCompany());

							}
						}
					}

				}
			};
			mListView.setAdapter(mAdapter);
			mListView.setAutoLoadOnBottom(true);
			mListView.setOnBottomListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (!iSNowNetWork()) {
						XToast.showToast(getActivity(), "请连接您的网络");
						mListView.setShowFooterWhenNoMore(true);
						mListView.setHasNet(false);
						mListView.onBottomComplete();// 刷新完成
					} else {
						mListView.setHasNet(true);
						// Paging stops once the list reaches count; otherwise firstinit requests
						// the next page. With count at 0, the first bottom event already marks the
						// list complete.
						if (mListData.size() >= count) {
							mListView.setHasMore(false);// 加载完毕
							mListView.setShowFooterWhenNoMore(true);
							mListView.onBottomComplete();// 刷新完成
						} else {

							mListView.setHasMore(true);

							firstinit();
						}
					}
				}
			});
			mListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							if (!iSNowNetWork()) {
								XToast.showToast(getActivity(), "请连接您的网络");
							} else {
								if (mListData.get(position) != null) {

									goToDetailView(mListData.get(position)
											.getWapUrl());
								}
							}
						}
					});
		} else {
			mAdapter.setData(mListData);
		}

	}

	protected void goToDetailView(String wapUrl) {
		// An empty stored user id opens login instead; otherwise the row's wapUrl and this
		// fragment's type go to the detail activity.
		if (TextUtils
				.isEmpty(SesSharedReferences.getUserId(getActivity()))) {
			gotoLoginActivity(getActivity());
		} else {
			Intent intent = new Intent(getActivity(),
					HomeTenderDetatilActivity.class);
			intent.putExtra(
					"go_to_web_view",
					wapUrl);
			intent.putExtra("state", state);
			getActivity().startActivity(intent);
		}

	}
	/**
	 * The context picks the target class, but the fragment's own startActivity launches it, with
	 * "value" set to false.
	 */
	public void gotoLoginActivity(Context context) {
		Intent intent = new Intent(context, InitLoginActivity.class);
		intent.putExtra("value", false);
		startActivity(intent);
		return;
	}
}
