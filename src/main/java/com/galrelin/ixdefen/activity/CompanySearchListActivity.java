/*
 * Loads companies matching the keyword from the launching intent into a ListView and opens a
 * company's shop page on tap. getNetComapnyData shows the DynamicBox loading layout and passes the
 * activity itself, the page index, the keyword and a request state to SearchCompanyListBean.
 * mHandler then switches the box to the list, an error layout or the "noData" view; on success it
 * only builds or refreshes the adapter from mCompanyDataList, so that list must already hold the
 * rows when the message arrives. getNetComapnyData is reached only from firstInit in onCreate, so
 * each launch makes at most one request.
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;

import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

/**
 * 按搜索关键字加载公司数据的ListView所在的Activity类
 */
@ContentView(R.layout.activity_company_detail_list)
public class CompanySearchListActivity extends BaseActivity {

	@ViewInject(R.id.iListWProduct)
	private ListView mListView;

	private String mPreKeywordData = null;
	/**
	 * Page index and request state passed with the request; nothing in this class changes them, so
	 * the request is always page 1 with state 0.
	 */
	private int mCurrentIndex = 1;
	private int mCurrentGetNetDataState = 0;

	/**
	 * Rows shown by the adapter, read as they stand when a success message arrives; nothing in
	 * this class fills the list.
	 */
	public List<SearchCompanyListBean> mCompanyDataList;
	CommonAdapter<SearchCompanyListBean> mAdapter;
	DialogFlower dialog;
	DynamicBox box;
	SearchCompanyListBean bean;
	/**
	 * Business kind icons for row states 1 to 3, read at state - 1; e.g. state 3 uses the third
	 * drawable.
	 */
	private int[] mBusinessKinds = new int[] { R.drawable.home_chanpingongsishousuo_qiyegonghuo,
			R.drawable.home_chanpingongsishousuo_qiyemaoyi, R.drawable.home_chanpingongsishousuo_qiyeshengchan };

	public static final int GET_DATA_SUC = 1;
	public static final int GET_DATA_EXC = 2;
	public static final int GET_DATA_FAIL = 3;
	public static final int NO_MORE = 4;
	public static final int NO_DATA = 5;

	/**
	 * Public so results can be posted from outside the activity; code 4 (NO_MORE) has no case here
	 * and is ignored.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_DATA_SUC:
				box.hideAll();
				displayData();

				break;
			// Only a toast; the box keeps whatever layout it was showing, such as loading.
			case GET_DATA_EXC:
				XToast.showToast(context, "暂时未获取数据");
				break;
			case GET_DATA_FAIL:
				box.hideAll();
				box.showExceptionLayout();
				break;
			case NO_DATA:
				box.hideAll();
				box.showCustomView("noData");
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		XLog.LogOut("-------CompanySearchListActivity-----", "--------CompanySearchListActivity------");
		ViewNetUtils.inject(this);
		getPreActivityData();
		firstInit();
	}

	private void getPreActivityData() {
		mPreKeywordData = getIntent().getStringExtra("keyword");
	}

	private void firstInit() {
		// The box must exist before the request, since getNetComapnyData shows its loading layout;
		// offline, only a toast appears and the list stays empty.
		initView();
		if (iSNowNetWork()) {
			getNetComapnyData(mCurrentGetNetDataState);
		} else {
			XToast.showToast(this, "请连接您的网络");
		}
	}

	private Boolean iSNowNetWork() {
		return Utils.isNetworkAvailable(this);
	}

	private void initView() {
		if (dialog == null) {
			dialog = new DialogFlower(this, R.style.DialogTheme);
		}
		if (box == null) {
			box = new DynamicBox(this, mListView);
			View lay = getLayoutInflater().inflate(R.layout.popowindow_no_data, null);
			ImageView error = (ImageView) lay.findViewById(R.id.iIError);
			error.setImageResource(R.drawable.tongyong_xiaolian);
			TextView title = (TextView) lay.findViewById(R.id.iTxTitle);
			title.setText(getResources().getString(R.string.common_no_normal_data_title));
			TextView content = (TextView) lay.findViewById(R.id.iTxContent);
			content.setText(R.string.common_no_normal_data_content);
			lay.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			// "noData" is the key the NO_DATA case uses to show this inflated empty view.
			box.addCustomView(lay, "noData");
			box.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
	}

	private void getNetComapnyData(int nowGetNetDateState) {
		box.showLoadingLayout();
		bean = new SearchCompanyListBean();
		bean.getCompanyData(this, mCurrentIndex, mPreKeywordData, nowGetNetDateState);
	}

	private void displayData() {
		// Created on the first success; later calls pass the current list to the existing adapter.
		if (mAdapter == null) {
			mAdapter = new CommonAdapter<SearchCompanyListBean>(this, mCompanyDataList,
					R.layout.item_listview_search_company_list) {

				@Override
				public void convert(ViewHolder helper, SearchCompanyListBean item, int position) {
					// A null title or content leaves the view's text unset; an empty or "null
					// null" address is shown as blank.
					if (mCompanyDataList.get(position).getmTitle() != null)
						helper.setText(R.id.iTxTitle, mCompanyDataList.get(position).getmTitle());
					if (mCompanyDataList.get(position).getmContent() != null)
						helper.setText(R.id.iTxContent, mCompanyDataList.get(position).getmContent());
					if (!TextUtils.isEmpty(mCompanyDataList.get(position).getmAddress())
							&& !mCompanyDataList.get(position).getmAddress().equals("null null")) {
						helper.setText(R.id.iTxAddress, mCompanyDataList.get(position).getmAddress());
					} else {
						helper.setText(R.id.iTxAddress, "");
					}

					if (mCompanyDataList.get(position).getmImState() > 0
							&& mCompanyDataList.get(position).getmImState() < 4) {
						helper.setImageResource(R.id.iImState,
								mBusinessKinds[mCompanyDataList.get(position).getmImState() - 1],
								getApplicationContext());
					}
				}
			};
			mListView.setAdapter(mAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View child, int position, long id) {
					// A row without a company id shows an error toast instead of opening a shop
					// page.
					if (mCompanyDataList.get(position).getCompanyid() == null) {
						XToast.showToast(getApplicationContext(), "录入数据有误");
					} else {
						Intent intent = null;
						// A shop decoration setting of 0 opens the plain shop page; any other
						// value opens the decorated one.
						if (SesSharedReferences.getShopDecoration(CompanySearchListActivity.this) == 0) {
							intent = new Intent(CompanySearchListActivity.this, CompanyShopActivity.class);
						} else {
							intent = new Intent(CompanySearchListActivity.this, CompanyShopDecorationActivity.class);
						}
						intent.putExtra("companyId", mCompanyDataList.get(position).getCompanyid());
						XLog.LogOut("**************:", mCompanyDataList.get(position) + "-position:" + position);
						if (!TextUtils.isEmpty(mCompanyDataList.get(position).getIsauth() + "")) {
							intent.putExtra("isauth", mCompanyDataList.get(position).getIsauth());
						}
						if (!TextUtils.isEmpty(mCompanyDataList.get(position).getmTitle())) {
							intent.putExtra("companyName", mCompanyDataList.get(position).getmTitle());
						}
						intent.putExtra("logo", "");
						startActivity(intent);

					}

				}
			});
		} else {
			mAdapter.setData(mCompanyDataList);
		}

	}

	@OnClick(R.id.iIBtBack)
	private void onBack(View v) {
		finish();
	}
}
