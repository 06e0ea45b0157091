/*
 * Shows one paged list of exhibitions, where the state given at construction picks the status sent
 * to the server. onCreateView inflates the layout, initView builds the DynamicBox overlays and the
 * wait dialog, and firstinit sends the first request or shows the offline layout. loadingNetData
 * moves nowPosition and posts a JSON page request whose result comes back as a message to
 * mHandler. mHandler appends the rows to mListData and refreshes the adapter through displayView.
 * Bottom scrolls, overlay taps and failures all adjust nowPosition, so it tracks the page last
 * asked for.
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
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.HomeExhibitionDetailActivity;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.HomeExhibition;
import com.galrelin.ixdefen.entity.HomeExhibitionDataBean;
import com.galrelin.ixdefen.entity.HomeExhibitionToGsonBean;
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
 * 即将发布和正在热卖展会界面
 */
public class HomeExhibitonListFragment extends BaseFragment {
	// 加载更多是用到同步下拉刷新组件
	private FooterListView mListView;
	/**
	 * Static, so one value is shared by every instance of this fragment; the bottom listener asks
	 * for another page only while mListData holds fewer rows than this.
	 */
	public static int count = 0;
	HomeExhibition bean;
	private Context context;
	public List<HomeExhibition> mListData;
	private FragmentActivity mActivity;
	DynamicBox box;
	public FragmentManager manager = null;
	/**
	 * Tab selector that toStatus turns into the status value of each request.
	 */
	public int state = 0;
	CommonAdapter<HomeExhibition> mAdapter;
	HomeExhibitionDataBean mUpdateListData;
	// 当前加载的页码
	public int nowPosition = 0;
	/**
	 * Rows asked for per page, sent as pageCount in every request body.
	 */
	private int pageSize = XConstants.page_size;
	View view;
	// 加载时等待对话框
	DialogFlower dialog;
	private boolean is_retry = false;

	/**
	 * The state is also stored in the arguments, so an instance made through the no-arg
	 * constructor can recover it in onCreateView.
	 */
	public HomeExhibitonListFragment(int state, Context context, FragmentActivity activity) {
		this.state = state;
		this.context = context;
		mActivity = activity;
		Bundle args = new Bundle();
		args.putInt("state", state);
		setArguments(args);
	}

	public HomeExhibitonListFragment() {
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// mActivity is only null when the no-arg constructor was used; then the activity,
		// application context and state are read back from the fragment itself.
		if (mActivity == null) {
			mActivity = getActivity();
			context = mActivity.getApplicationContext();
			state = getArguments().getInt("state");
		}
		view = inflater.inflate(R.layout.fragment_home_exhibition_list, null);
		bean = new HomeExhibition();
		initView();
		firstinit();

		return view;
	}

	/**
	 * @category 初始化控件
	 */
	@SuppressLint("InflateParams")
	private void initView() {
		mListView = (FooterListView) view.findViewById(R.id.home_exhibition_list);
		// 创建dynamicbox对象

		if (box == null) {
			// The box overlays the list with loading, offline and a custom "noDataX" layout, the
			// last shown for handler codes 27 and 29.
			box = new DynamicBox(mActivity, mListView);
			View view = mActivity.getLayoutInflater().inflate(R.layout.popowindow_no_data, null);
			ImageView iIError = (ImageView) view.findViewById(R.id.iIError);
			iIError.setImageResource(R.drawable.tongyong_xiaolian);
			TextView iTxTitle = (TextView) view.findViewById(R.id.iTxTitle);
			iTxTitle.setText(getResources().getString(R.string.common_no_normal_data_title));
			TextView iTxContent = (TextView) view.findViewById(R.id.iTxContent);
			iTxContent.setText(R.string.common_no_normal_data_content);
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			box.addCustomView(view, "noDataX");
			box.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A retry starts from page 0, and loadingNetData raises it to 1 if the network
					// is up. mListData is cleared so page 1 replaces the rows shown.
					nowPosition = 0;
					is_retry = true;
					mListData.clear();
					displayView();
					loadingNetData(toStatus(state), new int[] { 301, 302, 303 });
				}
			});
		}
		if (dialog == null) {
			dialog = new DialogFlower(mActivity, R.style.DialogTheme);
		}
	}

	private void firstinit() {
		// Without a network no request is sent and the offline layout waits for a tap, whose
		// listener retries from page 0.
		if (iSNowNetWork()) {
			loadingNetData(toStatus(state), new int[] { 301, 302, 303 });
		} else {
			box.showInternetOffLayout();
		}
		if (mListData == null) {
			mListData = new ArrayList<HomeExhibition>();
		}
		if (mUpdateListData == null) {
			mUpdateListData = new HomeExhibitionDataBean();
		}
	}

	/**
	 * @category判断当前网络是否可用
	 */
	private boolean iSNowNetWork() {
		return Utils.isNetworkAvailable(mActivity);

	}

	/**
	 * Maps state 0 to status 1 and state 1 to status 2; any other value is returned unchanged,
	 * e.g. 5 stays 5.
	 */
	private int toStatus(int state) {
		switch (state) {
		case 0:
			state = 1;
			break;
		case 1:
			state = 2;
			break;
		}
		return state;
	}

	/**
	 * @category 向服务器加载数据，请求体需要先构造成Json数据
	 */
	public void loadingNetData(int status, int[] channelIds) {
		box.showLoadingLayout();
		// Offline, nowPosition is not raised, so the request below still goes out, carrying the
		// page last asked for; a retry is reset to page 0 instead.
		if (!Utils.isNetworkAvailable(getActivity())) {
			XToast.showToast(getActivity(), "请连接您的网络");
			if (is_retry) {
				nowPosition = 0;
				is_retry = false;
			}
		} else {
			// First load: 0 becomes 1, so currentPage is "1"; the next bottom load sends "2".
			nowPosition++;
		}
		RequestParams params = new RequestParams("utf-8");
		try {
			HomeExhibitionToGsonBean body = new HomeExhibitionToGsonBean();
			body.setChannelIds(channelIds);
			body.setCurrentPage(nowPosition + "");
			body.setPageCount(pageSize + "");
			body.setStatus(status + "");
			// The server expects every numeric field as a string, hence the "" concatenations
			// above.
			String gson = GsonUtils.toJson(body);
			HttpEntity entity = new StringEntity(gson, "utf-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		getNetData(params);
	}

	public void getNetData(RequestParams params) {
		// The response is delivered asynchronously to mHandler, so UI changes happen only in
		// handleMessage.
		bean.getExhibitonData(getActivity(), params, mHandler);
	}

	// 创建Handler，解决子线程不能更新UI的问题
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// 26 is a page with more to follow, 30 the last page, 27 and 29 show the no-data view,
			// 28 is a failure.
			switch (msg.what) {
			// 加载数据成功，返回数据并更新UI
			case 26:
				box.hideAll();
				mListData.addAll((List<HomeExhibition>) msg.obj);
				displayView();
				mListView.setShowFooterWhenNoMore(true);
				mListView.onBottomComplete();
				break;
			case 28:
				box.hideAll();
	            // Undoes the increment from loadingNetData, so after failing on page 2 the next
	            // attempt asks for page 2 again.
	            nowPosition--;
				String error_msg = (String) msg.obj;
				// Network-type errors show the offline layout; any other error keeps the list and
				// turns off auto-loading, so the user must tap the footer to retry.
				if (error_msg.equals("请连接您的网络") || error_msg.contains("UnknownHostException")) {
					box.showInternetOffLayout();
				} else {
					box.hideAll();
					mListView.setHasMore(true);
					mListView.setAutoLoadOnBottom(false);
					mListView.setShowFooterWhenNoMore(true);
				}
				mListView.onBottomComplete();
				break;
			case 27:
				box.hideAll();
				box.showCustomView("noDataX");
				break;
			case 30:
				box.hideAll();
				mListData.addAll((List<HomeExhibition>) msg.obj);
				displayView();
				// No more pages: the footer hides and bottom scrolls stop asking for data.
				mListView.setHasMore(false);
				mListView.setShowFooterWhenNoMore(false);
				mListView.onBottomComplete();
				break;
			case 29:
				box.hideAll();
				box.showCustomView("noDataX");
				break;
			default:
				break;
			}
		}
	};
	private void displayView() {
		// The adapter and its listeners are made once; later calls only hand the same list to
		// setData.
		if (mAdapter == null) {
			mAdapter = new CommonAdapter<HomeExhibition>(context, mListData, R.layout.item_listview_home_exihibition) {

				@Override
				public void convert(ViewHolder helper, HomeExhibition item, int position) {
					// Each field is set only when present; a null title, address, image or date
					// pair leaves that view untouched.
					if (mListData.get(position).getmImgUrl()!=null) {
					helper.setImageByUrl(getActivity(), helper.getView(R.id.iImgUrl), mListData.get(position).getmImgUrl());
					}
					if (mListData.get(position).getmTitle()!=null) {
					helper.setText(R.id.iTxtitle, mListData.get(position).getmTitle());
					}
					if (mListData.get(position).getmAddress()!=null) {
					helper.setText(R.id.iTxaddress, mListData.get(position).getmAddress());
					}
					if (mListData.get(position).getStartDate()!=null&&mListData.get(position).getEndDate()!=null) {
					// Shows the range as start~end, e.g. " 时间：start~end".
					helper.setText(R.id.iTxTime, " 时间："+mListData.get(position).getStartDate()+"~"+mListData.get(position).getEndDate());
					}
				}
			};
			mListView.setAdapter(mAdapter);
			mListView.setAutoLoadOnBottom(true);
			mListView.setOnBottomListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (iSNowNetWork() == false) {
						XToast.showToast(getActivity(), "请连接您的网络");
						mListView.setShowFooterWhenNoMore(true);
						mListView.setHasNet(false);
						mListView.onBottomComplete();
					} else {
						mListView.setHasNet(true);
						// Compares loaded rows against the shared count: with 20 rows and count 35
						// another page loads, with 35 rows the footer reports no more.
						if (mListData.size() < count) {
							mListView.setHasMore(true);
							loadingNetData(toStatus(state), new int[] { 301, 302, 303 });
						} else {
							mListView.setHasMore(false);
							mListView.setShowFooterWhenNoMore(true);
							mListView.onBottomComplete();
						}
					}
				}
			});

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (iSNowNetWork()) {
						// 展会地址
						String wapUrl = mListData.get(position).getWapUrl();
						// The page address is passed on under the "imgUrl" extra, which is the key
						// the detail activity receives.
						goToDetailView(wapUrl);
					} else {
						XToast.showToast(getActivity(), "请连接您的网络");
					}
				}

			});
		} else {
			mAdapter.setData(mListData);
		}
	}

	protected void goToDetailView(String wapUrl) {
		Intent intent = new Intent(getActivity(), HomeExhibitionDetailActivity.class);
		intent.putExtra("imgUrl", wapUrl);
		getActivity().startActivity(intent);
	}

}
