/*
 * Shows a paged, sortable list of business entries that match a keyword passed in the starting
 * intent under "value". Each query goes through HomeBusinessEntitiy.searchHomeBusiness, which
 * reports back through mHandler. The handler appends pages to the shared list and calls
 * displayAdapter, which builds the adapter once and after that only refreshes it. The query is
 * made of keyWord, orderby, flag, status and addressCode plus the page counter index, and the
 * controls that change them call update(), which empties the list and restarts at the first page.
 * A DynamicBox over the list shows loading, offline and no-data states.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.HomeBusinessEntitiy;
import com.galrelin.ixdefen.utils.CommonUtils;
import com.galrelin.ixdefen.utils.KeyBoradHelper;
import com.galrelin.ixdefen.utils.StringUtils;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.FooterListView;
import com.galrelin.ixdefen.widget.XClearEditText;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import org.json.JSONArray;
import org.json.JSONException;

public class BusinessSearchActivity extends BaseActivity {

	private RelativeLayout back, search;
	private XClearEditText cleanEditText;
	private FooterListView listView;

	private LinearLayout multiple, date, choose;
	private ImageView orderByOverplusDayUpImg, orderByOverplusDayDownImg;
	private TextView dateTextView, multipleTxt, chooseTextView;

	private CommonAdapter<HomeBusinessEntitiy> adapter;
	private List<HomeBusinessEntitiy> list;
	private KeyBoradHelper keyBoradHelper;
	private DynamicBox box;
	/**
	 * Scratch values filled by parseNumAndUnit and read right after by the row binder; they hold
	 * only the row bound last.
	 */
	private String seekBuyNum, seekBuyUnit;

	private String keyWord;
	/**
	 * Query parameters sent with every search; flag is "1" or "2" for the two end-date sort
	 * directions, and null in the default order.
	 */
	private String orderby, flag, status, addressCode;
	/**
	 * Address text from the filter screen, passed back to it on the next open.
	 */
	private String addressValue;
	/**
	 * Sent as the "from" extra when opening the detail screen.
	 */
	private String TAG = "BusinessSearchActivity";

	/**
	 * Request code that matches the filter screen's result in onActivityResult to its launch.
	 */
	private static final int SERACH_VIEW_CODE = 100;
	/**
	 * Values of msg.what handled in mHandler.
	 */
	public static final int GET_DATA_SUC = 1;
	public static final int GET_DATA_EXC = 2;
	public static final int GET_DATA_FAIL = 3;
	public static final int NO_MORE = 4;
	public static final int NO_DATA = 5;
	/**
	 * Page number of the last requested page; loadNetData raises it before each online request and
	 * GET_DATA_FAIL lowers it again, so a failed page is requested again next time.
	 */
	private int index = 0;
	/**
	 * Total number of results; while it is 0 the load-more check always fetches another page.
	 */
	private int count = 0;
	/**
	 * Set by a tap on the status box so the next offline loadNetData starts again from page 0.
	 */
	private boolean is_retry = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_business_search);

		keyBoradHelper = new KeyBoradHelper(BusinessSearchActivity.this);
		list = new ArrayList<HomeBusinessEntitiy>();

		// Order matters: the box wraps listView, so initView comes first; the box must exist
		// before initNet can show the offline layout; and the keyword must be read before the
		// first query.
		initView();
		initBox();
		getPreData();
		initNet();
		setOnClickClickListener();
	}

	private void initView() {

		listView = (FooterListView) findViewById(R.id.business_search_listview);
		cleanEditText = (XClearEditText) findViewById(R.id.business_search_input);
		back = (RelativeLayout) findViewById(R.id.business_search_left);
		search = (RelativeLayout) findViewById(R.id.business_search_right);

		multiple = (LinearLayout) findViewById(R.id.multiple);
		date = (LinearLayout) findViewById(R.id.date);
		choose = (LinearLayout) findViewById(R.id.choose);
		orderByOverplusDayUpImg = (ImageView) findViewById(R.id.order_by_overplus_day_up);
		orderByOverplusDayDownImg = (ImageView) findViewById(R.id.order_by_overplus_day_down);
		dateTextView = (TextView) findViewById(R.id.datetxt);
		multipleTxt = (TextView) findViewById(R.id.multipleTxt);
		chooseTextView = (TextView) findViewById(R.id.choosetxt);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	}

	/**
	 * Creates the status box once, with a custom "noData" view built from the empty-result layout;
	 * later calls do nothing.
	 */
	private void initBox() {
		if (box == null) {
			box = new DynamicBox(this, listView);
			View v = getLayoutInflater().inflate(R.layout.popowindow_no_data,
					null);
			ImageView iIError = (ImageView) v.findViewById(R.id.iIError);
			iIError.setImageResource(R.drawable.tongyong_xiaolian);
			TextView iTxTitle = (TextView) v.findViewById(R.id.iTxTitle);
			iTxTitle.setText(getResources().getString(
					R.string.common_no_normal_data_title));
			TextView iTxContent = (TextView) v.findViewById(R.id.iTxContent);
			iTxContent.setText(R.string.common_no_normal_data_content);

			// The custom view fills the box so the message covers the whole list area.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			v.setLayoutParams(params);

			box.addCustomView(v, "noData");
			// Tapping the box restarts from page 1 with the rows cleared. is_retry lets loadNetData
			// reset index even when the device is still offline.
			box.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					index = 0;
					is_retry = true;
					list.clear();
					loadNetData();
				}
			});
		}
	}

	private void getPreData() {
		// The keyword may be null; loadNetData then shows an empty input and sends null.
		keyWord = getIntent().getStringExtra("value");
	}

	private void initNet() {

		// With no network no request is made and the offline layout is shown; a tap on it retries
		// through the box click listener.
		if (iSNowNetWork()) {
			loadNetData();
		} else {
			box.showInternetOffLayout();
		}
	}

	/**
	 * Sends one page request with the current query fields. Online, index goes up by one, so after
	 * update() sets it to 0 the request is for page 1 and each load-more asks for the next page.
	 * Offline, the request is still sent with index unchanged, and a pending retry resets it to 0.
	 */
	private void loadNetData() {
		box.showLoadingLayout();
		if (!iSNowNetWork()) {
			if (is_retry) {
				index = 0;
				is_retry = false;
			}
		} else {
			index++;
		}

		// The input is refilled from keyWord on every load so it shows the query being sent,
		// including after a retry.
		if (keyWord != null) {
			cleanEditText.setText(keyWord);
		} else {
			cleanEditText.setText("");
		}

		HomeBusinessEntitiy bean = new HomeBusinessEntitiy();
		bean.searchHomeBusiness(this, index, orderby, flag, keyWord, status,
				addressCode, mHandler);
	}

	private boolean iSNowNetWork() {
		return Utils.isNetworkAvailable(BusinessSearchActivity.this);
	}

	/**
	 * Called after each page is appended. The first call builds the adapter and the load-more
	 * listener; later calls hand the grown list to the same adapter. It also re-enables the date
	 * tab that a date tap disables.
	 */
	private void displayAdapter() {

		// An empty list after a reply shows the no-data view over the list.
		if (list.size() == 0) {
			box.showCustomView("noData");
		}

		if (adapter == null) {
			adapter = new CommonAdapter<HomeBusinessEntitiy>(this, list,
					R.layout.item_business) {

				// Binds one row; every value is read from list by position, the same list the
				// handler fills.
				@Override
				public void convert(ViewHolder helper, final HomeBusinessEntitiy item,
						final int position) {

					if (list.get(position).getmTitle() != null) {
						helper.setText(R.id.iTxTopLeftTitle, list.get(position)
								.getmTitle());
					}
					
					//显示采购价格
					if (list.get(position).getmPrice() != null) {
						// Price and unit arrive as JSON array strings; for ["50"] and ["kg"] the
						// label reads "50kg".
						parseNumAndUnit(list.get(position).getmPrice(),list.get(position).getSeekbuyunit());
						helper.setText(R.id.iTxCenterLeftUnit, seekBuyNum + seekBuyUnit);
					}

					// The literal string "null" counts as a missing address and shows "地区不限" (any
					// region); otherwise the address formatted by CommonUtils.showRightAddress is
					// shown, or the raw one when that returns null.
					if(list.get(position).getmAddress()!=null && !"null".equals(list.get(position).getmAddress())){
						if(CommonUtils.showRightAddress(list.get(position).getmAddress())==null){
							helper.setText(R.id.iTxBottomCity, list.get(position).getmAddress());
						}else{
							helper.setText(R.id.iTxBottomCity, CommonUtils.showRightAddress(list.get(position).getmAddress()));
						}
						
					}else{
						helper.setText(R.id.iTxBottomCity, "地区不限");
					}

					String nameString = list.get(position).getmName();
					String name = StringUtils.getEllipsizeString(nameString, 8, 7);
					XLog.LogOut("name：", name+"");
					if (nameString != null) {
						helper.setText(R.id.iTxBottomName, name);
					}

					if (list.get(position).getmDate() != null) {
						helper.setText(R.id.iTxCenterrightDay, "截止日期："
								+ list.get(position).getmDate());
					}

					// getmIsTimeOut is a Boolean checked for null before unboxing; true shows the
					// fail icon, false the success icon.
					if (list.get(position).getmIsTimeOut() != null) {
						if (list.get(position).getmIsTimeOut()) {
							((ImageView) helper.getView(R.id.iImTopCheckState))
									.setImageResource(R.drawable.business_check_fail);
						} else {
							((ImageView) helper.getView(R.id.iImTopCheckState))
									.setImageResource(R.drawable.business_check_sucess);
						}
					}

					// A positive remaining count shows "N 天" (days) with the active colors; zero,
					// a negative count or none hides the number and shows "已过期" (expired) in red,
					// with the other texts in default_ttile_1. Example: "3" shows 3 days, "0"
					// shows expired.
					if (list.get(position).getmLeaveCount() != null
							&& Integer.parseInt(list.get(position)
									.getmLeaveCount()) > 0) {
						helper.setText(R.id.iTxTopRightTimeValues, list
								.get(position).getmLeaveCount() + "");
						
						helper.getView(R.id.iTxTopRightTimeLeft).setVisibility(View.VISIBLE);
						helper.getView(R.id.iTxTopRightTimeValues).setVisibility(View.VISIBLE);
						helper.setText(R.id.iTxTopRightTimeRight, "天");
						
						((TextView) helper.getView(R.id.iTxCenterLeftUnit)).setTextColor(BusinessSearchActivity.this.getResources().getColor(R.color.red));
						((TextView) helper.getView(R.id.iTxBottomPriceValue)).setTextColor(BusinessSearchActivity.this.getResources().getColor(R.color.tx_green));
						((TextView) helper.getView(R.id.iTxTopLeftTitle)).setTextColor(BusinessSearchActivity.this.getResources().getColor(R.color.default_ttile));
						((TextView) helper.getView(R.id.iTxTopRightTimeLeft)).setTextColor(BusinessSearchActivity.this.getResources().getColor(R.color.default_ttile));
						((TextView) helper.getView(R.id.iTxTopRightTimeRight)).setTextColor(BusinessSearchActivity.this.getResources().getColor(R.color.default_ttile));
					} else {
						helper.getView(R.id.iTxTopRightTimeLeft).setVisibility(View.GONE);
						helper.getView(R.id.iTxTopRightTimeValues).setVisibility(View.GONE);
						helper.setText(R.id.iTxTopRightTimeRight, "已过期");
						
						((TextView) helper.getView(R.id.iTxCenterLeftUnit)).setTextColor(BusinessSearchActivity.this.getResources().getColor(R.color.red));
						((TextView) helper.getView(R.id.iTxBottomPriceValue)).setTextColor(BusinessSearchActivity.this.getResources().getColor(R.color.default_ttile_1));
						((TextView) helper.getView(R.id.iTxTopLeftTitle)).setTextColor(BusinessSearchActivity.this.getResources().getColor(R.color.default_ttile_1));
						((TextView) helper.getView(R.id.iTxTopRightTimeLeft)).setTextColor(BusinessSearchActivity.this.getResources().getColor(R.color.default_ttile_1));
						((TextView) helper.getView(R.id.iTxTopRightTimeRight)).setTextColor(BusinessSearchActivity.this.getResources().getColor(R.color.red));
						
					}

					if (list.get(position).getmShoperNumber() != null) {
						helper.setText(R.id.iTxBottomPriceValue, list.get(position).getmShoperNumber()
								+ "");
					}

					// click to show detail
					helper.getView(R.id.iMain).setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// The row is read again at click time, from the position
									// captured when the row was bound.
									if (list.get(position) != null) {
										Intent intent = new Intent(BusinessSearchActivity.this,
												BusinessEnqueryDetailActivity.class);
										// The detail screen gets mode 0, the entry id as a string
										// and this screen's TAG as its origin.
										intent.putExtra("mode", 0);
										intent.putExtra("value", list.get(position).getId() + "");
										intent.putExtra("from", TAG);
										// check if user login
										if (SesSharedReferences.getUserId(BusinessSearchActivity.this) != null
												&& !"".equals(SesSharedReferences.getUserId(BusinessSearchActivity.this))) {
											BusinessSearchActivity.this.startActivity(intent);
										} else {
											// Without a stored non-empty user id the login screen
											// opens instead of the detail, and IN_LOGIN_VIEW_STATE
											// is cleared first.
											XConstants.IN_LOGIN_VIEW_STATE = false;
											Intent i = new Intent(BusinessSearchActivity.this,
													InitLoginActivity.class);
											BusinessSearchActivity.this.startActivity(i);
										}
									}
								}
							});
				}
			};
			listView.setAdapter(adapter);

			// Runs when the list reaches its footer. Offline, it shows a toast asking for a
			// network connection and ends the footer load without fetching.
			listView.setOnBottomListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (!Utils.isNetworkAvailable(BusinessSearchActivity.this)) {
						XToast.showToast(BusinessSearchActivity.this,
								"请连接您的网络");
						listView.setShowFooterWhenNoMore(true);
						listView.setHasNet(false);
						listView.onBottomComplete();
					} else {
						listView.setHasNet(true);
						// The next page loads unless count is known and the list already holds
						// count items; then the footer shows that there is no more.
						if (count > 0 && list.size() >= count) {
							listView.setHasMore(false);
							listView.setShowFooterWhenNoMore(true);
							listView.onBottomComplete();
						} else {
							listView.setHasMore(true);
							loadNetData();
						}
					}
				}
			});
		} else {
			adapter.setData(list);
		}
		date.setEnabled(true);
	}

	/**
	 * Puts the first element of each JSON array into seekBuyNum and seekBuyUnit; each loop reads
	 * index 0 on every pass, so later elements never appear. Both are reset to empty first, so an
	 * empty array gives an empty string, and if either input fails to parse as an array both stay
	 * empty, because the exception comes before either loop.
	 */
	private void parseNumAndUnit(String numJson, String unitJson) {

		seekBuyNum = "";
		seekBuyUnit = "";
		try {
			JSONArray numArray = new JSONArray(numJson);
			JSONArray unitArray = new JSONArray(unitJson);
			for (int i = 0; i < numArray.length(); i++) {
				seekBuyNum = numArray.optString(0);
			}

			for (int i = 0; i < unitArray.length(); i++) {
				seekBuyUnit = unitArray.optString(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void setOnClickClickListener() {

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back reports RESULT_OK to the caller before closing.
				setResult(RESULT_OK);
				finish();
			}
		});

		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new search keeps flag and addressCode from earlier tab choices but drops the
				// sort field and status.
				keyWord = cleanEditText.getText().toString();
				orderby = null;
				status = null;
				update();
				keyBoradHelper.hideKeyBoard(cleanEditText);
			}
		});

		multiple.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateArrow("1");
			}
		});

		date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateArrow("2");
				// Further taps are blocked until the reply to this query re-enables the button.
				date.setEnabled(false);
			}
		});

		choose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateArrow("3");
			}
		});

		cleanEditText.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the ACTION_UP of Enter runs the search, so one key press searches once;
				// returning false lets the key event go on to default handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					keyWord = cleanEditText.getText().toString();
					orderby = null;
					status = null;
					update();
					keyBoradHelper.hideKeyBoard(cleanEditText);
				}
				return false;
			}
		});
	}

	/**
	 * Tab tapped last, "0" before any tap; only the "1" tab reads it, to ignore repeat taps.
	 */
	String selectIndex = "0";

	@SuppressLint("ResourceAsColor")
	private void updateArrow(String btnType) {
		if (btnType.equals("1")) {
			if (!selectIndex.equals(btnType)) {
				selectIndex = btnType;
				initNavigationTop();
				multipleTxt.setTextColor(getResources().getColor(
						R.color.tx_green));
				orderby = null;
				flag = null;
				addressCode = null;
				update();
			}
		} else if (btnType.equals("2")) {
			selectIndex = btnType;
			// Resetting every tab first leaves only the arrow chosen below in green.
			initNavigationTop();
			dateTextView.setTextColor(getResources().getColor(R.color.tx_green));

			if (TextUtils.isEmpty(flag) || !flag.equals("1")) {
				orderByOverplusDayUpImg
						.setBackgroundResource(R.drawable.shang_green);
				flag = "1";
				orderby = "seekbuyendtime";
				update();
			} else if (!flag.equals("2")) {
				orderByOverplusDayDownImg
						.setBackgroundResource(R.drawable.xia_green);
				flag = "2";
				orderby = "seekbuyendtime";
				update();
			}

		} else if (btnType.equals("3")) {
			selectIndex = btnType;
			Intent intent = new Intent(this, CommonShiftActivity.class);
			intent.putExtra("address", addressValue);
			intent.putExtra("status", status);
			intent.putExtra("search", "search");
			// status and the address text go to the filter screen so it can start from the current
			// choice.
			startActivityForResult(intent, SERACH_VIEW_CODE);
		}
	}

	/**
	 * Resets both date arrows to gray and all three tab labels to the default color.
	 */
	void initNavigationTop() {
		orderByOverplusDayUpImg.setBackgroundResource(R.drawable.shang_gray);
		orderByOverplusDayDownImg.setBackgroundResource(R.drawable.xia_gray);
		multipleTxt.setTextColor(getResources().getColor(
				R.color.default_content));
		dateTextView.setTextColor(getResources()
				.getColor(R.color.default_content));
		chooseTextView.setTextColor(getResources().getColor(
				R.color.default_content));
	}

	/**
	 * Starts the query over: it clears the rows and sets index to 0, so loadNetData asks for the
	 * first page.
	 */
	public void update() {

		if (list.size() > 0) {
			list.clear();
		}
		index = 0;
		loadNetData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from the filter screen changes the query; cancelling leaves it as it
		// was.
		if (resultCode == RESULT_OK) {
			if (requestCode == SERACH_VIEW_CODE) {

				try {
					addressValue = data.getStringExtra("address");
					// The area code arrives as an int and becomes a string, "0" when absent, so
					// the isEmpty check below passes it.
					addressCode = data.getIntExtra("addressCode", 0) + "";

					if (!TextUtils.isEmpty(addressCode)) {

						// A code ending in 0000 is cut to its leading digits and switches orderby
						// to "seekbuyarea": 440000 becomes "44". Other codes are sent whole, with
						// orderby unchanged. A code shorter than four characters, such as the
						// default "0", makes substring throw, and the catch below reloads with the
						// code as it stands.
						String lastFourDigits = addressCode.substring(addressCode.length() - 4, addressCode.length());
						if (lastFourDigits.equals("0000")) {
							addressCode = addressCode.substring(0,
									addressCode.length() - 4) ;
							orderby = "seekbuyarea";
						}
						initNavigationTop();
						chooseTextView.setTextColor(getResources().getColor(
								R.color.tx_green));
					}
					update();
				} catch (Exception e) {
					update();
				}

			}
		}
	}

	/**
	 * Created with no Looper, it binds to the thread that builds the activity, the main thread, so
	 * the UI updates below are allowed.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_DATA_SUC: {
				// A page arrived: it is appended to the rows already shown, so pages pile up until
				// update() clears them.
				box.hideAll();
				listView.onBottomComplete();
				@SuppressWarnings("unchecked")
				List<HomeBusinessEntitiy> data = (List<HomeBusinessEntitiy>) msg.obj;
				list.addAll(data);
				XLog.LogOut("list：", list+"");
				displayAdapter();
			}
				break;
			case GET_DATA_EXC: {
				// An exception reply carries a message shown as a toast; the rows and index stay
				// as they were.
				XToast.showToast(BusinessSearchActivity.this, (String) msg.obj);
				listView.onBottomComplete();
				date.setEnabled(true);
			}
				break;
			case GET_DATA_FAIL: {
				// Undoing the increment from loadNetData makes the next load ask for the same page
				// again.
				index--;
				date.setEnabled(true);
				String errormsg = (String) msg.obj;
				// The network-missing text or an UnknownHostException switches to the offline
				// layout, whose tap retries; other failures just hide the box.
				if (errormsg.equals("请连接您的网络")
						|| errormsg.contains("UnknownHostException")) {
					box.showInternetOffLayout();
				} else {
					box.hideAll();
				}
			}
				break;
			// Last page: it is appended, and load-more is switched off with the footer hidden, so
			// reaching the bottom no longer fetches.
			case NO_MORE: {
				box.hideAll();
				@SuppressWarnings("unchecked")
				List<HomeBusinessEntitiy> datas = (List<HomeBusinessEntitiy>) msg.obj;
				list.addAll(datas);
				displayAdapter();
				listView.setHasMore(false);
				listView.setShowFooterWhenNoMore(false);
				listView.onBottomComplete();
			}
				break;
			// No results at all: the no-data view is shown and the date tab can be used again.
			case NO_DATA: {
				listView.onBottomComplete();
				box.hideAll();
				box.showCustomView("noData");
				date.setEnabled(true);
			}
				break;
			}
		}

	};

}
