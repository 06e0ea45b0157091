/*
 * Shows a paged list of companies for a keyword from the launching intent, optionally narrowed to
 * an area picked on a filter screen. Each page request goes through SearchCompanyListBean with the
 * current page index, area and keyword, and its result comes back as a message to mHandler, which
 * appends rows to mListData and refreshes the adapter. The index field is shared by the request,
 * the failure path and both reset paths (the status box retry and a new area filter), which set it
 * to 0 and clear the list before asking again. Reaching the bottom of FooterListView asks for the
 * next page until the list holds count rows.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.SearchCompanyListBean;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.FooterListView;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

@ContentView(R.layout.activity_good_shop)
public class CompanyRealShoperListActivity extends BaseActivity {
	@ViewInject(R.id.iExSearch)
	private TextView mExSearch;
	@ViewInject(R.id.iLwContent)
	private FooterListView mListView;

	private String searchKeyword = null;
	List<SearchCompanyListBean> mListData;

	CommonAdapter<SearchCompanyListBean> mAdapter;

	private DialogFlower dialog;
	DynamicBox box;
	/**
	 * Row icons chosen by a row's state value 1 to 3, read at position state - 1; all three
	 * entries are the same drawable.
	 */
	int[] mState = new int[] { R.drawable.home_chanpingongsishousuo_qiyeshengchan,
			R.drawable.home_chanpingongsishousuo_qiyeshengchan,
			R.drawable.home_chanpingongsishousuo_qiyeshengchan };

	/**
	 * Result codes sent to mHandler; the handler reads msg.obj as a row list for codes 1 and 4 and
	 * as text for codes 2 and 3.
	 */
	public static final int GET_DATA_SUC = 1;
	public static final int GET_DATA_EXC = 2;
	public static final int GET_DATA_FAIL = 3;
	public static final int NO_MORE = 4;
	public static final int NO_DATA = 5;

	/**
	 * Row total used by the bottom listener: it stops requesting once mListData holds at least
	 * this many rows. Being static, one value is shared by every instance.
	 */
	public static int count = 0;
	private int SHIFT_RECODE = 1000;// 筛选区域请求码
	/**
	 * Last page number requested; getNetData adds one before each online request, so after a reset
	 * to 0 the next request asks for page 1.
	 */
	private int index = 0;
	private int areaID;
	/**
	 * Set by the status box retry so that getNetData, when offline, puts index back to 0 instead
	 * of keeping it.
	 */
	private boolean is_retry = false;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Annotated views must be bound before getLastViewValue writes to mExSearch and before
		// initView wraps mListView in the DynamicBox.
		ViewNetUtils.inject(this);
		getLastViewValue();
		initView();
		firstinit();
	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A page arrived and more may follow: turn bottom auto loading back on, then append
			// the rows and refresh.
			case GET_DATA_SUC:
				box.hideAll();
				mListView.setHasMore(true);
				mListView.setAutoLoadOnBottom(true);
				mListView.onBottomComplete();

				List<SearchCompanyListBean> data = (List<SearchCompanyListBean>) msg.obj;
				mListData.addAll(data);
				displayData();

				break;
			case GET_DATA_EXC:
				box.hideAll();
				XToast.showToast(context, (String) msg.obj);
				break;
			case GET_DATA_FAIL:

				box.hideAll();
				// Undoes the increment made in getNetData so the next request asks for the same
				// page; e.g. page 3 fails, index drops to 2, the next getNetData sends 3 again.
				index = index - 1;

				String error_msg = (String) msg.obj;
				// Offline errors get the box's no-network layout; any other failure keeps the list
				// visible with auto loading off, so the footer stays and a tap asks again.
				if (error_msg.equals("请连接您的网络") || error_msg.contains("UnknownHostException")) {
					box.showInternetOffLayout();
				} else {
					box.hideAll();
					mListView.setHasMore(true);
					mListView.setAutoLoadOnBottom(false);
					mListView.setShowFooterWhenNoMore(true);
					mListView.onBottomComplete();
				}
				break;
			// Last page: append its rows, but stop further loading and hide the footer.
			case NO_MORE:
				box.hideAll();
				mListView.setHasMore(false);
				mListView.setShowFooterWhenNoMore(false);
				mListView.onBottomComplete();

				List<SearchCompanyListBean> datas = (List<SearchCompanyListBean>) msg.obj;
				mListData.addAll(datas);
				displayData();

				break;
			case NO_DATA:
				box.hideAll();
				box.showCustomView("noDataX");
				break;
			}
		}
	};

	@SuppressLint("InflateParams")
	private void initView() {
		if (box == null) {
			box = new DynamicBox(this, mListView);
			View lay = getLayoutInflater().inflate(R.layout.popowindow_no_data, null);
			ImageView error = (ImageView) lay.findViewById(R.id.iIError);
			error.setImageResource(R.drawable.tongyong_xiaolian);
			TextView title = (TextView) lay.findViewById(R.id.iTxTitle);
			title.setText(getResources().getString(R.string.common_no_normal_data_title));
			TextView content = (TextView) lay.findViewById(R.id.iTxContent);
			content.setText(R.string.common_no_normal_data_content);
			lay.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			box.addCustomView(lay, "noDataX");
			box.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Retry starts over: clearing the list and refreshing empties the rows on
					// screen, and is_retry lets getNetData reset index if the device is still
					// offline.
					index = 0;
					is_retry = true;
					mListData.clear();
					displayData();
					getNetData(searchKeyword);
				}
			});
		}
		if (dialog == null) {
			dialog = new DialogFlower(this, R.style.DialogTheme);
		}
	}

	private void getLastViewValue() {
		searchKeyword = getIntent().getStringExtra("value");
		if (searchKeyword != null) {
			mExSearch.setText(searchKeyword);
		}
	}

	private Boolean iSNowNetWork() {
		return Utils.isNetworkAvailable(this);
	}

	private void firstinit() {
		// Without network nothing is requested; the box shows its offline layout, whose click
		// listener restarts loading.
		if (iSNowNetWork()) {
			getNetData(searchKeyword);
		} else {
			box.showInternetOffLayout();
		}

		if (mListData == null) {
			mListData = new ArrayList<SearchCompanyListBean>();
		}
	}

	private void getNetData(String keyword) {
		box.showLoadingLayout();

		// Online, index grows by one per call; offline, the request is still sent with index
		// unchanged, or with 0 when a retry is pending.
		if (!Utils.isNetworkAvailable(this)) {
			if (is_retry) {
				index = 0;
				is_retry = false;
			}
		} else {
			index++;
		}

		SearchCompanyListBean bean = new SearchCompanyListBean();
		bean.getCompanySearchdata(this, index, areaID, keyword, mHandler);
	}

	protected void displayData() {
		// The adapter and the list listeners are created on the first call only; later calls hand
		// mListData to the existing adapter to refresh it.
		if (mAdapter == null) {

			mAdapter = new CommonAdapter<SearchCompanyListBean>(getApplicationContext(), mListData,
					R.layout.item_listview_search_company_list) {
				@Override
				public void convert(ViewHolder helper, SearchCompanyListBean item, int position) {

					helper.setText(R.id.iTxTitle, mListData.get(position).getmTitle());
					helper.setText(R.id.iTxContent, mListData.get(position).getmContent());
					String address = mListData.get(position).getmAddress();
					// A missing address, or the text "null null", is shown as blank.
					helper.setText(R.id.iTxAddress, address == null || address.equals("null null") ? "" : address);
					// Only states 1 to 3 set an icon; e.g. state 2 reads mState[1].
					if (mListData.get(position).getmImState() > 0 && mListData.get(position).getmImState() < 4) {
						helper.setImageResource(R.id.iImState, mState[mListData.get(position).getmImState() - 1],
								getApplicationContext());
					}
				}
			};
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
					Intent intent = null;
					// A stored shop decoration setting of 0 opens the plain shop page; any other
					// value opens the decorated one.
					if (SesSharedReferences.getShopDecoration(CompanyRealShoperListActivity.this) == 0) {
						intent = new Intent(CompanyRealShoperListActivity.this, CompanyShopActivity.class);
					} else {
						intent = new Intent(CompanyRealShoperListActivity.this, CompanyShopDecorationActivity.class);
					}
					intent.putExtra("companyId", mListData.get(position).getCompanyid());
					if (!TextUtils.isEmpty(mListData.get(position).getIsauth() + "")) {
						intent.putExtra("isauth", mListData.get(position).getIsauth());
					}
					if (!TextUtils.isEmpty(mListData.get(position).getmTitle())) {
						intent.putExtra("companyName", mListData.get(position).getmTitle());
					}
					intent.putExtra("logo", "");
					startActivity(intent);

				}
			});

			mListView.setAutoLoadOnBottom(true);

			mListView.setOnBottomListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Offline: keep the footer and mark it as without network instead of
					// requesting.
					if (!Utils.isNetworkAvailable(CompanyRealShoperListActivity.this)) {
						XToast.showToast(CompanyRealShoperListActivity.this, "请连接您的网络");
						mListView.setShowFooterWhenNoMore(true);
						mListView.setHasNet(false);
						mListView.onBottomComplete();
					} else {
						mListView.setHasNet(true);
						// The next page is requested with the text shown in mExSearch, not with
						// searchKeyword.
						if (mListData.size() >= count) {
							mListView.setHasMore(false);
							mListView.setShowFooterWhenNoMore(true);
							mListView.onBottomComplete();
		
						} else {
							mListView.setHasMore(true);
							getNetData(mExSearch.getText().toString());
						  
						}
		
					}
				}
			});
		} else {
			mAdapter.setData(mListData);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result of the area filter: store its area code (0 when absent), then start over from
		// page 1 with the list cleared.
		if (resultCode == RESULT_OK && requestCode == SHIFT_RECODE) {
			areaID = data.getIntExtra("addressCode", 0);
			index = 0;
			mListData.clear();
			displayData();
			mExSearch.setText(mExSearch.getText().toString());
			getNetData(mExSearch.getText().toString());
		}
	}

	@OnClick(R.id.iIBtShift)
	private void goToShaixuan(View v) {
		Intent intent = new Intent(this, CommonShiftActivity.class);
		intent.putExtra("search", "search");
		startActivityForResult(intent, SHIFT_RECODE);
	}

	@OnClick(R.id.iExSearch)
	private void getSearchData(View v) {
		Intent intent = new Intent(this, HomeSearchActivity.class);
		intent.putExtra("company", true);
		startActivity(intent);
	}

	@OnClick(R.id.iIBtBack)
	private void onBack(View v) {
		// Both the back button and system back set RESULT_OK before closing.
		setResult(RESULT_OK);
		this.finish();
	}

	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);
		this.finish();
		super.onBackPressed();
	}

}
