/*
 * Loads the signed-in user's system messages page by page from the server and shows them in a
 * FooterListView. Tapping a message that has a URL opens it in CommonActivity. initView must run
 * before firstinit, because firstinit and every network callback use the DynamicBox and the
 * dialog. loadingNetData raises the 1-based page counter and posts the request. On success,
 * GetNetData appends the page to mListData and displayData binds it. The footer's bottom listener
 * compares mListData against the server's total count to decide whether to request the next page.
 * mListData is the shared accumulating list.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonActivity;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.OwnerMsgCenter;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.http.HttpClientImpl;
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
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.FooterListView;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卖家消息中心
 * 
 */
@ContentView(R.layout.activity_owner_message_center)
@SuppressLint("ResourceAsColor")
public class OwnerMessageCenterActivity extends BaseActivity {
	@ViewInject(R.id.iListViewData)
	private FooterListView mListView;

	/** 起始页 */
	private int mCurrentIndex = 0;
	/** 本页个数 */
	private int mCurrentPageSize = 10;

	/**
	 * One-shot flag read through isFirstGetNetData: it is true until the first call of that method
	 * and false after it.
	 */
	private Boolean isFirstInitFlag = true;
	CommonAdapter<OwnerMsgCenter> adapter;
	List<OwnerMsgCenter> mListData;
	/**
	 * Total number of messages reported by the server in the response's result.count. The bottom
	 * listener compares it with mListData.size() to stop paging.
	 */
	private int count = 0;// 总条数
	/**
	 * Overlays the list with loading, offline and the custom "noData" views. Clicking it retries
	 * loadingNetData.
	 */
	DynamicBox box;// 要显示的提示页面
	/**
	 * Progress dialog used for requests after the first one; the first request uses the box's
	 * loading layout instead.
	 */
	DialogFlower dialog;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Binds the @ViewInject fields, so mListView must not be used before this call.
		ViewNetUtils.inject(this);
		initView();
		firstinit();

	}

	@SuppressLint("InflateParams")
	private void initView() {

		// Builds the empty-state view once and registers it under the key "noData", which
		// showCustomView later uses to display it.
		if (box == null) {
			box = new DynamicBox(this, mListView);
			View view = getLayoutInflater().inflate(
					R.layout.popowindow_no_data, null);
			((ImageView) view.findViewById(R.id.iIError))
					.setImageResource(R.drawable.tongyong_xiaoxi);
			((TextView) view.findViewById(R.id.iTxTitle)).setText(getResources()
					.getString(R.string.common_no_message_data_title));
			((TextView) view.findViewById(R.id.iTxContent))
					.setText(R.string.common_no_message_data_content);
			// MATCH_PARENT so the empty-state view fills the area the box covers over the list.
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			box.addCustomView(view, "noData");
			box.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					loadingNetData();
				}
			});
		}

		if (dialog == null) {
			dialog = new DialogFlower(this, R.style.DialogTheme);
		}

	}

	private void firstinit() {

		// Without a network no request is made and the offline layout is shown. Its click listener
		// still calls loadingNetData.
		if (iSNowNetWork()) {
			loadingNetData();
		} else {
			box.showInternetOffLayout();
		}
		if (mListData == null) {
			mListData = new ArrayList<OwnerMsgCenter>();
		}

	}

	/**
	 * Returns true only the first time it is called and clears the flag as a side effect. Because
	 * loadingNetData consumes it before sending, the later calls in the callbacks of that same
	 * request get false.
	 */
	private Boolean isFirstGetNetData() {
		Boolean isfirst = false;
		if (isFirstInitFlag) {
			isFirstInitFlag = false;
			isfirst = true;
		} else {
			isfirst = false;
		}
		return isfirst;
	}

	private Boolean iSNowNetWork() {
		return Utils.isNetworkAvailable(this);
	}

	private void loadingNetData() {
		// Pre-increments so the first request asks for page 1. onFailure decrements it again, so a
		// retry asks for the same page.
		mCurrentIndex++;
		RequestParams params = new RequestParams("utf-8");
		HttpEntity entity;
		try {
			UserBean owner = new UserBean();
			owner.setUserId(SesSharedReferences
					.getUserId(getApplicationContext()));// 用户的id
			owner.setCurrentPage(mCurrentIndex + "");// 当前页
			owner.setPageCount(mCurrentPageSize + "");// 每页行数

			// The request body is the UserBean serialized to JSON and sent as a UTF-8 string
			// entity. StringEntity's encoding is what can throw the UnsupportedEncodingException
			// caught below.
			String json = GsonUtils.toJson(owner);
			entity = new StringEntity(json, "utf-8");
			params.setBodyEntity(entity);

			// 加载圈圈
			if (isFirstGetNetData()) {
				box.showLoadingLayout();
			} else {
				dialog.show();
			}
			new HttpClientImpl().post(new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						XLog.LogOut("getUserSystemMessageList", responseInfo.result);
						JSONObject json = new JSONObject(responseInfo.result
								.toString());
						// Any retCode other than XConstants.RetCode skips parsing and goes to the
						// branch that only shows "noData" when nothing has been loaded yet.
						String RetCode = json.getString("retCode");
						if (RetCode.equals(XConstants.RetCode)) {
							JSONObject result = json.getJSONObject("result");
							JSONArray messages = result.getJSONArray("list");
							count = (Integer) result.get("count");// 总条数

							// A total of zero shows the custom "noData" view and returns early, so
							// the adapter is never created.
							if (count == 0) {
								mListView.onBottomComplete();
								box.showCustomView("noData");
								dialog.dismiss();

								return;
							}
							GetNetData(messages);
							displayData();
							// Hides both the box and the dialog, whichever one the request used.
							if (isFirstGetNetData()) {
								box.hideAll();
							} else {
								dialog.dismiss();
								box.hideAll();
							}

							// A total below one page, e.g. 7 against a page size of 10, means
							// nothing more can be fetched, so paging is switched off with the
							// footer left visible.
							if (count < mCurrentPageSize) {
								mListView.setHasMore(false);
								mListView.setShowFooterWhenNoMore(true);
								mListView.onBottomComplete();
							}
						} else {
							if (mListData.size() == 0) {
								box.hideAll();
								box.showCustomView("noData");
								mListView.onBottomComplete();
							}
						}
						// Re-enables bottom auto-loading and ends the footer's loading state after
						// every parsed response, including a wrong retCode.
						mListView.setAutoLoadOnBottom(true);
						mListView.onBottomComplete();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs even when a JSONException was caught, so the dialog is never left open
					// after a response.
					dialog.dismiss();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					if (isFirstGetNetData()) {
						box.hideAll();
					} else {
						dialog.dismiss();
						box.hideAll();
					}
					// Rolls back the page counter so the next attempt requests the page that
					// failed.
					mCurrentIndex--;
					// When offline with data already shown, the list stays visible and
					// auto-loading is turned off, leaving the footer for a manual retry. With
					// nothing loaded, the offline layout is shown instead.
					if (!iSNowNetWork()) {
						if (mListData != null && mListData.size() != 0) {
							box.hideAll();
							mListView.setHasMore(true);
							mListView.setAutoLoadOnBottom(false);
							mListView.setShowFooterWhenNoMore(true);
						} else {
							box.showInternetOffLayout();
						}
					}
					mListView.onBottomComplete();
				}
			}, getApplicationContext(), BusinessClinet.URL_OWNER_SYSTEM_MESSAGE, params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("SimpleDateFormat")
	protected void GetNetData(JSONArray messages) {
		// Each element is parsed on its own, so an element missing msgTitle or webUrl is dropped
		// by the caught JSONException while the others are still added.
		for (int i = 0; i < messages.length(); i++) {
			try {
				JSONObject messageJson = messages.getJSONObject(i);
				OwnerMsgCenter item = new OwnerMsgCenter();
				item.setmTitle(messageJson.getString("msgTitle"));
				// postTm holds epoch milliseconds as a string. If it is null, the item's time
				// stays unset.
				if (!messageJson.isNull("postTm")) {
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd   HH:mm:ss");
					item.setmTime(sdf.format(new Date(Long.parseLong(messageJson
							.getString("postTm")))));
				}

				item.setUrl(messageJson.getString("webUrl"));
				mListData.add(item);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	protected void displayData() {
		// The adapter and the list listeners are created once, on the first non-empty page. Later
		// pages only push the same growing list back into the adapter.
		if (adapter == null) {
			adapter = new CommonAdapter<OwnerMsgCenter>(
					getApplicationContext(), mListData,
					R.layout.item_list_ownermessage) {
				@Override
				public void convert(ViewHolder helper, OwnerMsgCenter item,
						int position) {
					// Reads from mListData by position rather than the passed item; both come from
					// the same list handed to the adapter.
					helper.setText(R.id.iTxTitle,
							mListData.get(position).getmTitle());
					helper.setText(R.id.iTxTime,
							mListData.get(position).getmTime());
				}
			};
			mListView.setAdapter(adapter);
			mListView.setAutoLoadOnBottom(true);
			mListView.setOnBottomListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Example: with count 25, after two pages of 10 the size is 20, so page 3 is
					// requested. After page 3 the size is 25 and paging stops.
					if (mListData.size() >= count) {
						mListView.setHasMore(false);
						mListView.setShowFooterWhenNoMore(true);
						mListView.onBottomComplete();
					} else {
						mListView.setHasMore(true);
						loadingNetData();
					}
				}
			});

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View child,
										int postion, long id) {
					// Messages without a URL are not clickable. Otherwise the URL is passed under
					// the extra "mChatData", together with the integer selector under
					// "go_to_common_activity".
					if (mListData.get(postion).getUrl() != null) {
						Intent intent = new Intent(OwnerMessageCenterActivity.this, CommonActivity.class);
						intent.putExtra("go_to_common_activity", 7);
						intent.putExtra("mChatData",mListData.get(postion).getUrl());
						startActivity(intent);
					}
				}

			});

		} else {
			adapter.setData(mListData);
		}

	}

	@OnClick(R.id.iIBack)
	public void onBack(View v) {
		finish();
	}

}
