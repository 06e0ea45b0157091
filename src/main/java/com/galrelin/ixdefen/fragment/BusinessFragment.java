/*
 * Shows a paged list of business entries with sort buttons, a filter screen, keyword search, a QR
 * entry and a message entry. Every reload goes through update(), which posts message 0 to handler.
 * Case 0 clears the list, resets the page index and calls firstinit(), and loadingNetData() then
 * asks a HomeBusinessEntitiy to fetch the next page for the current filters. The filter fields
 * (keyWord, status, orderby, addressCode, addressValue) and the page index are shared by the click
 * handlers, the broadcast receiver, onActivityResult and onHiddenChanged. The other handler cases
 * append each page and drive the list footer and the DynamicBox overlay.
 */
package com.galrelin.ixdefen.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.BusinessEnqueryDetailActivity;
import com.galrelin.ixdefen.activity.CommonQrMipcaActivityCapture;
import com.galrelin.ixdefen.activity.CommonShiftActivity;
import com.galrelin.ixdefen.activity.HomeSearchActivity;
import com.galrelin.ixdefen.activity.InitLoginActivity;
import com.galrelin.ixdefen.activity.InitMainActivity;
import com.galrelin.ixdefen.activity.MessageActivity;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.HomeBusinessEntitiy;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.CommonUtils;
import com.galrelin.ixdefen.utils.StringUtils;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.FooterListView;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

public class BusinessFragment extends BaseFragment {

	/**
	 * Static, so it is shared by every instance; the footer tap treats it as the total number of
	 * rows, and once the loaded list is at least this long no further page is requested.
	 */
	public static int count = 0; // 统计数据条数
	
	/**四大板块，招标btn*/
	@ViewInject(R.id.multiple)
	private  LinearLayout multiple;
	/**四大板块，招标已点击 文本view*/
	@ViewInject(R.id.multipleTxt)
	private  TextView multipleTxt;
	@ViewInject(R.id.order_by_overplus_day_up)
	private  ImageView orderByOverplusDayUpImg;
	@ViewInject(R.id.order_by_overplus_day_down)
	private  ImageView orderByOverplusDayDownImg;
	@ViewInject(R.id.choose)
	private LinearLayout overplus_dayLayout;
	
	@ViewInject(R.id.date)
	private  LinearLayout date;
	@ViewInject(R.id.datetxt)
	private TextView dateTextView;
	
	@ViewInject(R.id.choosetxt)
	private  TextView chooseTextView;

	/**ID_ListView, 招标*/
	@ViewInject(R.id.business)
	private FooterListView mListView;
	/**
	 * Bound to the same view id as multipleTxt, so both fields point at one TextView.
	 */
	@ViewInject(R.id.multipleTxt)
	private  TextView multipleTextView;

	List<HomeBusinessEntitiy> mListData;
	CommonAdapter<HomeBusinessEntitiy> adapter;
	@ViewInject(R.id.iImQrCode)
	private  ImageView mQrCode;
	private  DynamicBox box; // 动态类
	private LocalBroadcastManager broadcastManager;
	private  BroadcastReceiver receiver;
	View view;
	@ViewInject(R.id.parent)
	private  LinearLayout parent;
	HomeBusinessEntitiy bean;
	private String TAG = "BusinessFragment";
	/**
	 * Number of the last page requested; 0 means nothing is loaded yet, so the first request after
	 * a reset is for page 1.
	 */
	private int index = 0;

	
	/**
	 * Request code for the filter screen, matched in onActivityResult; the search screen uses 153
	 * and the message screen 154.
	 */
	private int SERACH_VIEW_CODE = 291;
	/**
	 * Set by the retry tap on the overlay; loadingNetData reads it only when there is no network,
	 * to restart from page 0.
	 */
	private  boolean is_retry = false; // 判断重试

	private String addressCode;//地址编码
	private String addressValue;//地址value
	private String status;//公司状态
	/**
	 * Sort mode sent with each request: "4" is the default tab, and the date button toggles
	 * between "1" and "2"; null means unset until updateArrow fills in "4".
	 */
	private String orderby;
	private String keyWord;
	
	/**
	 * Every request outcome and every reload passes through here: 0 resets and reloads, 26 appends
	 * a page with more to come, 30 appends the last page, 29 means an empty reply, 9 a network
	 * error carrying a message string, and 27 only closes the footer.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 清空列表并重新加载数据
			case 0:
				if (mListData.size() > 0) {
					mListData.clear();
				}
				// Starting again from 0 means loadingNetData's increment requests page 1.
				index = 0;
				// With the list now empty this shows the no-data view, but firstinit right after
				// replaces it with the loading layout or the offline layout.
				displayAdapter();
				firstinit();
				break;
			// 请求数据成功
			case 26:
				box.hideAll();
				mListData.addAll((List<HomeBusinessEntitiy>) msg.obj);

				displayAdapter();
				
				// More pages may follow, so the footer stays ready to load the next one.
				mListView.setHasMore(true);
				mListView.onBottomComplete();
				break;
			// 请求数据后全部获取完毕
			case 30:
				box.hideAll();
				mListData.addAll((List<HomeBusinessEntitiy>) msg.obj);
				displayAdapter();
				// The final page was received, so the footer stops offering more and stays hidden.
				mListView.setHasMore(false);
				mListView.setShowFooterWhenNoMore(false);
				mListView.onBottomComplete();
				break;
			// 请求返回数据没有内容
			case 29:
				box.hideAll();
				mListView.onBottomComplete();
				box.hideAll();
				// Only the empty-result view is shown; rows already loaded stay in mListData.
				box.showCustomView("noData");
				break;
			case 9: // 网络错误，网络问题
				// Steps the page number back so the next attempt asks for the same page instead of
				// skipping it.
				index--;
				String error_msg = (String) msg.obj;
				// Only a missing-network message or an unknown-host error shows the offline
				// layout; any other error just hides the overlay.
				if (error_msg.equals("请连接您的网络")
						|| error_msg.contains("UnknownHostException")) {
					box.showInternetOffLayout();
				} else {
					box.hideAll();
				}
				break;
			case 27:
				box.hideAll();
				mListView.onBottomComplete();
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Sent as the date filter with each request; nothing in this class assigns it, so it stays
	 * null here.
	 */
	private String mCurrentDate = null;
	private InitMainActivity activity;

	/**
	 * 构造函数
	 * @param activity 
	 * @param keyWord 搜索关键字
	 */
	public BusinessFragment(InitMainActivity activity, String keyWord) {
		// With this constructor the activity is known before onCreateView; the no-arg constructor
		// leaves it null until then.
		this.keyWord = keyWord;
		this.activity = activity;
	}

	public BusinessFragment() {
	}
	
	/**
	 * 从搜索页面过来的关键字
	 * @param keyWord
	 */
	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	};

	@SuppressLint({ "InflateParams", "HandlerLeak" }) @Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (activity == null) {
			// Needed because initView builds the DynamicBox and inflates the no-data view through
			// this activity.
			activity = (InitMainActivity) getActivity();
		}
		mListData = new ArrayList<HomeBusinessEntitiy>();
		this.view = inflater.inflate(R.layout.fragment_business, null);
		// The fragment itself is the touch listener, so BaseFragment is expected to implement
		// View.OnTouchListener.
		view.setOnTouchListener(this);
		// Fills the @ViewInject fields and wires the @OnClick methods, so it must run before
		// initView, which uses mListView.
		ViewNetUtils.inject(this, view);
		// Kept only as the object that issues page requests in loadingNetData; it is not a list
		// row.
		bean = new HomeBusinessEntitiy();

		initView();
		initTitle();
		// Starts the first page load as soon as the view exists.
		firstinit();
		return view;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
			broadcastManager = LocalBroadcastManager.getInstance(getActivity());
			IntentFilter intentFilter = new IntentFilter();
			// Any local broadcast with this action clears every filter and the keyword, then
			// reloads from page 1.
			intentFilter.addAction("android.intent.action.BUSINESS_BROADCAST");
			receiver = new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {
					// 接收MainActivity送过来的信息,去主页
					keyWord = null;
					status = null;
					orderby = null;
					addressCode = null;
					addressValue = null;
					update();
				}
			};
			// Registered with the local manager here and unregistered in onDestroy, so it stays
			// active while the view is destroyed and rebuilt.
			broadcastManager.registerReceiver(receiver, intentFilter);
	}

	@SuppressLint("InflateParams")private void initView() {
//当页面没数据区显示“暂无数据”页面
		if (box == null) {
			// The box is created once per fragment instance and covers mListView with loading,
			// offline and custom layouts.
			box = new DynamicBox(activity, mListView);
			View noDataView = activity.getLayoutInflater().inflate(R.layout.popowindow_no_data, null);
			ImageView err = (ImageView) noDataView.findViewById(R.id.iIError);
			err.setImageResource(R.drawable.tongyong_xiaolian);
			TextView mTextView = (TextView) noDataView.findViewById(R.id.iTxTitle);
			mTextView.setText(getResources().getString(R.string.common_no_normal_data_title));
			mTextView = (TextView) noDataView.findViewById(R.id.iTxContent);
			mTextView.setText(R.string.common_no_normal_data_content);

			noDataView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// The key "noData" is the one later passed to showCustomView for an empty result.
			box.addCustomView(noDataView, "noData");

			box.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A retry with network clears the list and starts again from page 1; without
					// network it keeps showing the offline layout.
					if (iSNowNetWork()) {
						index = 0;
						is_retry = true;
						mListData.clear();
						displayAdapter();
						firstinit();
					} else {
						box.showInternetOffLayout();
					}
				}
			});
		}
//FooterListView的滚动监听
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
	}
//标题栏初始化
	private void initTitle() {
		// The callback's optype picks the action: 2 opens search, 3 the QR scanner, 14 the message
		// center; other values do nothing.
		TitlebarHelper.searchTitleBarInit(view, getActivity(), "请输入需要搜索的公司名称",
				"home_business", new TitleTopCallBack() { 
					@Override
					public void titleOp(int optype) {
						switch (optype) {
						case 2:
							gotoSearchActivity();//调用搜索页面
							break;
						case 3:
							gotoQRCode();//调用二维码
							break;
						case 14:
							gotoMessageActivity();//调用消息中心
							break;
						}
					}
				});
	}
//第一次初始化
	private void firstinit() {
		// Checks the network before each load, so no request is sent while offline and the offline
		// layout is shown instead.
		if (iSNowNetWork()) {
			loadingNetData();
		} else {
			box.showInternetOffLayout();
		}
	}

	private boolean iSNowNetWork() {
		return Utils.isNetworkAvailable(getActivity());
	}
	//按照日期排序
	@OnClick(R.id.date)
	private void sortDateClick(View view) {
//		更新顶部筛选栏状态
		updateArrow("2");
		// Disabled until displayAdapter re-enables it, so the sort cannot be toggled again while a
		// reload is pending.
		date.setEnabled(false);
	}

	@OnClick(R.id.multiple)
	private void multipleClick(View view) {
		updateArrow("1");
	}

	@OnClick(R.id.choose)
	private void examineClick(View view) {
		// The choose layout runs the same toggle as the date button.
		updateArrow("2");
	}

	@OnClick(R.id.overplus_day)
	private void chooseClick(View view) {
		// Type "3" opens the filter screen rather than sorting.
		updateArrow("3");
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void loadingNetData() {
		// The loading layout is shown even when offline; a request is still sent in that case.
		box.showLoadingLayout();
		if (!Utils.isNetworkAvailable(getActivity())) {
			if (is_retry) {
				index = 0;
				is_retry = false;
			}
		} else {
			// Moves on to the next page only when the network is up; when it is down the page
			// number stays the same, or drops to 0 after a retry tap.
			index++;
		}
		// The handler passed here is the one whose cases above append pages and update the footer.
		bean.getHomeBusinessData(getActivity(), index, addressCode,
				orderby, status, mCurrentDate, keyWord, handler);
	}

	/**
	 * Called after every change to mListData; the first call builds the adapter and the footer
	 * listener, and later calls only hand the list back to the adapter.
	 */
	private void displayAdapter() {
		if (mListData.size() == 0) {
			box.showCustomView("noData");
		}
		if (adapter == null) {
			adapter = new CommonAdapter<HomeBusinessEntitiy>(getActivity(), mListData, R.layout.item_business) {
				@Override
				public void convert(final ViewHolder helper, final HomeBusinessEntitiy item, final int position) {
					if (mListData.get(position).getmTitle() != null) {
						helper.setText(R.id.iTxTopLeftTitle, mListData.get(position).getmTitle());
					}

					if (mListData.get(position).getmPrice() != null) {
						helper.setText(R.id.iTxCenterLeftUnit, mListData.get(position).getmPrice());
					}

					// The literal text "null" counts as a missing address; when showRightAddress
					// returns null the raw address is shown instead.
					if (mListData.get(position).getmAddress() != null && !"null".equals(mListData.get(position).getmAddress())) {
						if (CommonUtils.showRightAddress(mListData.get(position).getmAddress()) == null) {
							helper.setText(R.id.iTxBottomCity, mListData.get(position).getmAddress());
						} else {
							helper.setText(R.id.iTxBottomCity, CommonUtils.showRightAddress(mListData.get(position).getmAddress()));
						}
					} else {
						helper.setText(R.id.iTxBottomCity, "地区不限");
					}

					/**公司名称*/
					String nameString = mListData.get(position).getmName();
					// Computed before the null check, but the name is set only when the source
					// name is non-null.
					String name = StringUtils.getEllipsizeString(nameString, 8,7);
					if (nameString != null) {
						helper.setText(R.id.iTxBottomName, name);
					}

					if (mListData.get(position).getmDate() != null) {
						helper.setText(R.id.iTxCenterrightDay, "截止日期："+mListData.get(position).getEndtime());
					}

					if (mListData.get(position).getmIsTimeOut() != null) {
						if (mListData.get(position).getmIsTimeOut()) {
							((ImageView) helper.getView(R.id.iImTopCheckState)).setImageResource(R.drawable.business_check_fail);
						} else {
							((ImageView) helper.getView(R.id.iImTopCheckState)).setImageResource(R.drawable.business_check_sucess);
						}
					}

					// The remaining-days text must parse as an int; a value above 0 shows the day
					// count, and 0, a negative number or null shows the expired style with gray
					// title and red label.
					if (mListData.get(position).getmLeaveCount() != null && Integer.parseInt(mListData.get(position).getmLeaveCount()) > 0) {

						helper.setText(R.id.iTxTopRightTimeValues, mListData.get(position).getmLeaveCount() + "");
						helper.getView(R.id.iTxTopRightTimeLeft).setVisibility(View.VISIBLE);
						helper.getView(R.id.iTxTopRightTimeValues).setVisibility(View.VISIBLE);
						helper.setText(R.id.iTxTopRightTimeRight, "天");
						((TextView) helper.getView(R.id.iTxCenterLeftUnit)).setTextColor(getResources().getColor(R.color.red));
						((TextView) helper.getView(R.id.iTxTopLeftTitle)).setTextColor(getResources().getColor(R.color.default_ttile));
						((TextView) helper.getView(R.id.iTxTopRightTimeLeft)).setTextColor(getResources().getColor(R.color.default_content));
						((TextView) helper.getView(R.id.iTxTopRightTimeRight)).setTextColor(getResources().getColor(R.color.default_content));
					} else {
						helper.getView(R.id.iTxTopRightTimeLeft).setVisibility(View.GONE);
						helper.getView(R.id.iTxTopRightTimeValues).setVisibility(View.GONE);
						helper.setText(R.id.iTxTopRightTimeRight, "已过期");
						((TextView) helper.getView(R.id.iTxCenterLeftUnit)).setTextColor(getResources().getColor(R.color.red));
						((TextView) helper.getView(R.id.iTxBottomPriceValue)).setTextColor(getResources().getColor(R.color.default_ttile_1));
						((TextView) helper.getView(R.id.iTxTopLeftTitle)).setTextColor(getResources().getColor(R.color.default_ttile_1));
						((TextView) helper.getView(R.id.iTxTopRightTimeLeft)).setTextColor(getResources().getColor(R.color.default_ttile_1));
						((TextView) helper.getView(R.id.iTxTopRightTimeRight)).setTextColor(getResources().getColor(R.color.red));
					}

					if (mListData.get(position).getmShoperNumber() != null) {
						helper.setText(R.id.iTxBottomPriceValue, mListData.get(position).getmShoperNumber() + "");
					}

					helper.getView(R.id.iMain).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opening the detail screen needs both a network and a stored
							// non-empty user id; without the id the login screen opens instead.
							if (mListData.get(position) != null) {
								if (Utils.isNetworkAvailable(getActivity())) {
									Intent intent = new Intent(getActivity(),BusinessEnqueryDetailActivity.class);
									intent.putExtra("mode", 0);
									intent.putExtra("value",mListData.get(position).getId()+ "");
									intent.putExtra("from", TAG);
									if (SesSharedReferences.getUserId(getActivity()) != null && !"".equals(SesSharedReferences.getUserId(getActivity()))) {
										startActivity(intent);
									} else {
										// Cleared before the login screen starts, which hands that
										// screen this shared state.
										XConstants.IN_LOGIN_VIEW_STATE = false;
										Intent intent1 = new Intent(getActivity(), InitLoginActivity.class);
										startActivity(intent1);
									}
								} else {
									XToast.showToast(getActivity(), "请连接您的网络");
								}
							}
						}
					});

				}
			};
			mListView.setAdapter(adapter);
			mListView.setOnBottomListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The footer tap is the only place the next page is requested: offline it only
					// shows the footer in its no-network state, otherwise it loads more unless the
					// list already holds count rows.
					if (!Utils.isNetworkAvailable(getActivity())) {
						XToast.showToast(getActivity(), "请连接您的网络");
						mListView.setShowFooterWhenNoMore(true);
						mListView.setHasNet(false); // 无网络判断
						mListView.onBottomComplete();
					} else {
						mListView.setHasNet(true);
						XLog.LogOut("count:", count + "");
						if (mListData.size() >= count) {
							mListView.setHasMore(false);
							mListView.setShowFooterWhenNoMore(true);
							mListView.onBottomComplete();
						} else {
							mListView.setHasMore(true); // loading动画一直显示
							firstinit();
						}
					}
				}
			});
		} else {
			adapter.setData(mListData);
		}
		// Re-enables the date sort that sortDateClick disabled.
		date.setEnabled(true);
	}

	@SuppressWarnings("static-access") @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 153) {
				/**接受首页搜索页面返回的搜索关键词*/
				keyWord = data.getStringExtra("value");
				BasesetIsLoadingEnd(false);
				mListData.clear();
				index = 0;
				displayAdapter();
				BasesetIsLoadingEnd(false);
				firstinit();
			} else {
				if (requestCode == SERACH_VIEW_CODE) {//调用筛选界面
					boolean flag = data.getBooleanExtra("flag", false);
					if (flag) {
						try {
							addressValue = data.getStringExtra("address");
							// The address code arrives as an int; a code that ends in four zeros
							// is cut short, so 110000 becomes "11". A code shorter than four
							// digits, such as the default 0 giving "0", makes substring throw, and
							// the catch block still reads status and reloads with addressCode left
							// as "0".
							addressCode = data.getIntExtra("addressCode", 0) + "";
							if (!TextUtils.isEmpty(addressCode)) {
								if(addressCode.substring(addressCode.length() - 4, addressCode.length()).equals("0000")){
									addressCode = addressCode.substring(0, addressCode.length() - 4);
								}
							}
							status = data.getStringExtra("status");
							update();
						} catch (Exception e) {
							status = data.getStringExtra("status");
							update();
						}
					}
					// Runs whether or not the filter screen reported a change, and moves the green
					// highlight from the filter tab back to the default tab.
					multipleTxt.setTextColor(getActivity().getResources().getColor(R.color.tx_green));
					chooseTextView.setTextColor(getActivity().getResources().getColor(R.color.default_content));
				}
			}
		}
	}

	@SuppressLint("ResourceAsColor") private void updateArrow(String btnType) {
		// An unset sort counts as the default "4", so the first press on the default tab does not
		// reload.
		if (TextUtils.isEmpty(orderby)) {
			orderby = "4";
		}
		if (btnType.equals("1")) {//招标
			if (!orderby.equals("4")) {//如果订单不是全部
				initNavigationTop();//清除其他的绿颜色状态
				multipleTxt.setTextColor(getResources().getColor(R.color.tx_green));
				orderby = "4";
				update();
			}
		} else if (btnType.equals("2")) {
			initNavigationTop();
			dateTextView.setTextColor(getResources().getColor(R.color.tx_green));
			// Pressing date alternates the sort: from any mode other than "1" it becomes "1" with
			// the up arrow green; pressing again sets "2" with the down arrow green. Each press
			// reloads.
			if (!orderby.equals("1")) {//如果不是升序
				orderByOverplusDayUpImg.setBackgroundResource(R.drawable.shang_green);
				orderby = "1";
				update();
			} else {
				orderByOverplusDayDownImg.setBackgroundResource(R.drawable.xia_green);
				orderby = "2";
				update();
			}
		} else if (btnType.equals("3")) {
			initNavigationTop();
			chooseTextView.setTextColor(getResources().getColor(R.color.tx_green));
			Intent intent = new Intent(getActivity(), CommonShiftActivity.class);
			intent.putExtra("address", addressValue);
			intent.putExtra("status", status);
			// Passes the current address and status so the filter screen can show them; the result
			// returns through onActivityResult with SERACH_VIEW_CODE.
			startActivityForResult(intent, SERACH_VIEW_CODE);
		}
	}

	/**
	 * 初始化排序绿色标志状态
	 */
	void initNavigationTop() {
		// Resets every sort indicator to its idle look before the caller highlights the selected
		// one.
		orderByOverplusDayUpImg.setBackgroundResource(R.drawable.shang_gray);
		orderByOverplusDayDownImg.setBackgroundResource(R.drawable.xia_gray);
		multipleTxt.setTextColor(getResources().getColor(R.color.default_content));
		dateTextView.setTextColor(getResources().getColor(R.color.default_content));
		chooseTextView.setTextColor(getResources().getColor(R.color.default_content));
	}

	/**
	 * The filter result from the legacy main screen: reloads with the chosen address code.
	 */
	public void getSelecterData(String address, String kinds) {
		// Sets only the address code; update() then reloads from page 1 with the other filters
		// unchanged.
		addressCode = address;
		update();
	}

	private void update() {
		// Reloads go through the handler's message queue instead of calling the reset directly, so
		// case 0 does the work inside handleMessage.
		handler.sendEmptyMessage(0);
	}

	/**
	 * 二维码扫描校验
	 */
	private void gotoQRCode() {
		Intent intent = new Intent(getActivity(), CommonQrMipcaActivityCapture.class);
		getActivity().startActivity(intent);
	}

	/**
	 * 首页搜索验证
	 */
	private void gotoSearchActivity() {
		Intent intent = new Intent(getActivity(), HomeSearchActivity.class);
		intent.putExtra("business", true);//boolean 数据类型
		// The result comes back with request code 153, where the returned "value" becomes the
		// keyword.
		startActivityForResult(intent, 153);
	}

	private void gotoMessageActivity() {
		// Without a logged-in state the login screen opens with "value" false; otherwise the
		// message screen opens and the red dot in the title bar is hidden.
		if (!SesSharedReferences.getUsrLoginState(getActivity())) {
			Intent intent = new Intent(getActivity(), InitLoginActivity.class);
			intent.putExtra("value", false);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), MessageActivity.class);
			startActivityForResult(intent, 154);
			TitlebarHelper.hideRedDot(getActivity().findViewById(R.id.right_horizontal_red_dot));
		}
	}


	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		XLog.LogOut("-----onHiddenChanged-----", "-----onHiddenChanged-----");
		// Runs on both hide and show: clears every filter and the keyword and posts a reload, so
		// returning to this tab always shows the unfiltered first page.
		new Thread(){
			@Override
			public void run() {
				keyWord = null;
				status = null;
				orderby = null;
				addressCode = null;
				addressValue = null;
				update();
			}
		}.start();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		XLog.LogOut("-----onDestroyView-----", "-----onDestroyView-----");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		XLog.LogOut("-----onDestroy-----", "-----onDestroy-----");
		// Pairs with the registration in onActivityCreated.
		broadcastManager.unregisterReceiver(receiver);
	}
}
