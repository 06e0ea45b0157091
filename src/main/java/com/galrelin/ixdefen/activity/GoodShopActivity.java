/*
 * Runs a paged company search for a keyword and shows the results in a list that loads more rows
 * as the user scrolls to the bottom. The keyword comes from the launching intent or from typing in
 * the search box, and an optional area filter comes back from CommonShiftActivity. Each search
 * clears mList and resets the page index, then getNetData posts the keyword and area as JSON and
 * appends the parsed companies to mList. displayData binds mList to an adapter once and refreshes
 * it after that. A sequence number makes callbacks from superseded searches drop their results.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.SearchCompanyListBean;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.FooterListView;
import com.galrelin.ixdefen.widget.XClearEditText;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_good_shop)
public class GoodShopActivity extends BaseActivity {

	/**
	 * Taken from the intent extra "value"; when that extra is absent it stays null and the first
	 * search is sent with a null keyword.
	 */
	private String searchKeyword = null;

	@ViewInject(R.id.iExSearch)
	private XClearEditText mExSearch;

	@ViewInject(R.id.iLwContent)
	private FooterListView mListView;

	/**
	 * Built on the first displayData call around the mList object itself, so later searches clear
	 * and refill that same list instead of replacing it.
	 */
	CommonAdapter<SearchCompanyListBean> mAdapter;

	private DialogFlower dialog;

	/**
	 * Stays null until the first successful response. After that it is cleared in place before
	 * each new search or filter.
	 */
	List<SearchCompanyListBean> mList;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Must run before getLastViewValue, which writes into the injected mExSearch.
		ViewNetUtils.inject(this);
		getLastViewValue();
		firstInit();
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};

	}

	private void getLastViewValue() {
		searchKeyword = getIntent().getStringExtra("value");
		if (searchKeyword != null) {
			// This runs before firstInit attaches the text watcher, so the preset text does not
			// start a second search.
			mExSearch.setText(searchKeyword);
		}
	}

	private void initView() {
		if (dialog == null) {
			dialog = new DialogFlower(this, R.style.DialogTheme);
		}
	}

	private Handler handler;

	private Boolean iSNowNetWork() {
		return Utils.isNetworkAvailable(this);
	}

	private void firstInit() {
		// If there is no network at creation, no first search is made, no dialog is created and
		// typing never triggers a search.
		if (iSNowNetWork()) {
			initView();// 初始化Dialog界面
			this.getNetData(searchKeyword);// 传递过来的值去搜索当前列表信息
			mExSearch.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Only non-empty text starts a new search, so clearing the box leaves the
					// previous results on screen.
					if (s.length() > 0) {
						try {
							if (mList != null)
								mList.clear();
							index = 0;
							// Any request still in flight was captured with the old value, so its
							// callbacks return early and cannot mix old rows into the new search.
							requestSeq++;
							// A new keyword drops any area filter chosen earlier.
							areaID = 0;
							initBottomSetting();
							getNetData(mExSearch.getText().toString());
						} catch (Exception e) {

						}
					}

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		}
	}

	/**
	 * Holds the page number of the last request. getNetData increments it before building the
	 * request, so resetting it to 0 makes the next request ask for page 1.
	 */
	private int index = 0;
	private int requestSeq = 0;
	private int pageSize = XConstants.page_size;

	private void getNetData(String value) {
		index++;
		// Captures the current search generation so both callbacks can check whether a newer
		// search has started since this request was sent.
		final int seq = requestSeq;
		RequestParams params = new RequestParams("utf-8");
		params.addQueryStringParameter("index",
				String.valueOf(new StringBuilder(String.valueOf(index))));
		params.addQueryStringParameter("pageSize",
				String.valueOf(new StringBuilder(String.valueOf(pageSize))));

		try {
			UserBean bean = new UserBean();
			bean.setKeyword(value);
			// An areaID of 0 means no area filter, and then areaid is left out of the body.
			if (areaID != 0) {
				bean.setAreaid(String.valueOf(new StringBuilder(
						String.valueOf(areaID)).toString()));
			}
			String jsonStr = GsonUtils.toJson(bean);
			HttpEntity entity = new StringEntity(jsonStr, "utf-8");
			params.setBodyEntity(entity);

			initView();
			// The loading dialog is dismissed only by a callback whose seq still matches
			// requestSeq.
			dialog.show();
			BusinessClinet.getCompanyListSearch(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (seq != requestSeq)
						return;
					try {
						JSONObject json = new JSONObject(responseInfo.result
								.toString());
						if (json.getString("retCode").equals(XConstants.RetCode)) {
							XLog.LogOut("getCompanyListSearch",
									responseInfo.result.toString());
							JSONObject jsonObject = json
									.getJSONObject("result");
							JSONArray jArray = jsonObject
									.getJSONArray("companys");
							// Total number of matches on the server, not the size of this page.
							// The bottom listener compares it with mList.size() to decide whether
							// to fetch more.
							count = (Integer) jsonObject.get("count");
							if (mList == null) {
								mList = new ArrayList<SearchCompanyListBean>();
							}
							if (jArray.length() > 0) {
								for (int i = 0; i < jArray.length(); i++) {
									SearchCompanyListBean sBean = new SearchCompanyListBean();
									sBean.setmTitle(String
											.valueOf(new StringBuilder(jArray
													.getJSONObject(i).getString(
															"companyname"))));
									sBean.setmAddress(String
											.valueOf(new StringBuilder(jArray
													.getJSONObject(i).getString(
															"area"))));
									sBean.setmContent(String
											.valueOf(new StringBuilder(jArray
													.getJSONObject(i).getString(
															"mainbusiness"))));
									// This code is later used as a 1-based index into mState to
									// choose the row icon.
									sBean.setmImState(Integer.parseInt(jArray
											.getJSONObject(i).getString(
													"businessmodelid")));
									sBean.setCompanyid(String
											.valueOf(new StringBuilder(jArray
													.getJSONObject(i).getString(
															"companyid"))));
									mList.add(sBean);
								}
								// Ends the footer's loading state only when the page had rows.
								mListView.onBottomComplete();
								displayData();
							} else {
								// An empty page still refreshes the list, so a cleared list after
								// a new search shows as empty, and the server's message is shown
								// as a toast.
								displayData();
								XToast.showToast(GoodShopActivity.this, json.getString("message"));
							}
						} else {
							XToast.showToast(GoodShopActivity.this, "暂时未获取数据");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Reached after a JSONException as well, so a response that cannot be parsed
					// still closes the dialog.
					dialog.dismiss();

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					if (seq != requestSeq)
						return;
					dialog.dismiss();
				}
			}, getApplicationContext(), params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Icons for businessmodelid 1, 2 and 3, in that order.
	 */
	int[] mState = new int[] { R.drawable.home_chanpingongsishousuo_qiyegonghuo,
			R.drawable.home_chanpingongsishousuo_qiyemaoyi,
			R.drawable.home_chanpingongsishousuo_qiyeshengchan, };

	private int count;

	protected void displayData() {
		if (mAdapter == null) {
			mAdapter = new CommonAdapter<SearchCompanyListBean>(
					getApplicationContext(), mList,
					R.layout.item_listview_search_company_list) {

				@Override
				public void convert(ViewHolder helper,
						SearchCompanyListBean item, int position) {
					helper.setText(R.id.iTxTitle,
							mList.get(position).getmTitle());
					helper.setText(R.id.iTxContent,
							mList.get(position).getmContent());
					helper.setText(R.id.iTxAddress,
							mList.get(position).getmAddress());
					// Codes outside 1..3 leave the image unset. A code of 2, for example, selects
					// mState[1].
					if (mList.get(position).getmImState() > 0
							&& mList.get(position).getmImState() < 4) {
						helper.setImageResource(R.id.iImState, mState[mList
								.get(position).getmImState() - 1],
								getApplicationContext());
					}

				}

			};
			mListView.setAdapter(mAdapter);

			// 绑定item事件
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(getApplicationContext(),
							CompanyShopActivity.class);
					intent.putExtra("companyId", mList.get(position)
							.getCompanyid());
					startActivity(intent);
				}
			});

			// 滚动到底部时加载下一页数据
			mListView.setAutoLoadOnBottom(true);
			// With count 25 and 20 rows loaded, 20 < 25 fetches the next page for the current box
			// text. With 25 loaded, the footer switches to its no-more state.
			mListView.setOnBottomListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mList.size() < count) {
						mListView.setHasMore(true);
						getNetData(mExSearch.getText().toString());
					} else {
						mListView.setHasMore(false);
						mListView.setShowFooterWhenNoMore(true);
						mListView.onBottomComplete();
					}
				}
			});
		} else {
			// Passes the same list back so the adapter redraws it after rows were added or
			// cleared.
			mAdapter.setData(mList);
		}

	}

	@OnClick(R.id.iImFilter)
	private void goToShaixuan(View view) {
		Intent intent = new Intent(this, CommonShiftActivity.class);
		// The result is handled in onActivityResult, matched by SHIFT_RECODE.
		startActivityForResult(intent, SHIFT_RECODE);
	}

	@OnClick(R.id.iVBack)
	private void onBack(View view) {
		finish();
	}

	private int areaID;
	private String kinds;
	// 筛选跳转
	private int SHIFT_RECODE = 1000;
	private String gotoShiftView = "go_to_shift_view";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == SHIFT_RECODE) {
			// A missing extra or an area of 0 leaves the current results and page untouched. kinds
			// is stored but is not sent with the search.
			areaID = data.getIntExtra("addressCode", 0);
			kinds = data.getStringExtra("kinds");
			if (areaID != 0) {
				if (mList != null)
					mList.clear();

				// Unlike the text watcher, this path leaves requestSeq unchanged.
				index = 0;
				initBottomSetting();
				getNetData(mExSearch.getText().toString());
			}
		}

	}

	/**
	 * Re-enables loading on scroll after an earlier search marked the list as having no more rows.
	 */
	private void initBottomSetting() {
		mListView.setHasMore(true);
	}

}
