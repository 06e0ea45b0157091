/*
 * Shows the collection landing screen: a list whose header holds a poster pager and two entry
 * rows, filled with fixed sample data. onCreate builds the header, wires the click listeners, sets
 * up the title bar and fills the pager and list, in that order. Header rows and list items open
 * other activities through onClick and onItemClick. The title-bar callback and showPop share the
 * lazily created popup window and the popShow flag to toggle a two-entry menu under the title's
 * right button. initData and isNet gate a page counter on network availability.
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixdefen.pro.pullrefresh.PullToRefreshListView;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.adapter.CollectionSpecialAdapter;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.collection.CollectionSpecialBean;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.AdvertisementHelper;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.HomeSearchPop;
import com.galrelin.ixdefen.widget.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/** 采集专场
 * */
public class CollectionSpecialActiviy extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private PullToRefreshListView pullToRefreshListView;
	AdvertisementHelper advertisementHelper;
	/**
	 * Header entry rows; setClick routes their taps to onClick, which tells them apart by view id.
	 */
	private RelativeLayout rZhuShou;
	private RelativeLayout rMingQi;

	CollectionSpecialAdapter adapter;
	List<CollectionSpecialBean> mListData;
	DialogFlower dialog;
	private ListView listView;
	private PopupWindow mSelectorWindow;
	private boolean popShow = false;
	private View more;
	private HomeSearchPop homeSearchPop;
	private LinearLayout lpoints;

	/**
	 * Bound to the main thread's looper. Codes 26, 27 and 28 dismiss the dialog, and 27 and 28
	 * toast msg.obj, which must be a String.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 26:
					dialog.dismiss();
					break;
				case 30:
					XLog.LogOut("no-more","no-more");
					break;

				case 29:
					XLog.LogOut("no_data","no_data");
					XToast.showToast(CollectionSpecialActiviy.this, "暂无数据");
					break;
				case 27:
					dialog.dismiss();
					XToast.showToast(CollectionSpecialActiviy.this, (String) msg.obj);
					break;
				case 28:
					XToast.showToast(CollectionSpecialActiviy.this, (String) msg.obj);
					dialog.dismiss();
					break;
				default:
					break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_collection_special);
		// setClick follows initView because it registers listeners on rZhuShou, rMingQi and
		// listView, which initView assigns.
		initView();
		setClick();
		initTitle();
		display();
	}

	private void initView() {
		/**
		 * 下拉刷新
		 */
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		View mhead = LayoutInflater.from(this).inflate(R.layout.activity_collect_spec_head, null);
		listView = pullToRefreshListView.getRefreshableView();
		// Added before setAdapter, so the header sits at list position 0 and adapter rows start at
		// 1.
		listView.addHeaderView(mhead);
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		mPosterPager = (AutoScrollViewPager) mhead.findViewById(R.id.poster_pager);
		lpoints = (LinearLayout) mhead.findViewById(R.id.points);
		// These rows live inside the header, so they are found on mhead rather than on the
		// activity's content view.
		rZhuShou = (RelativeLayout)mhead.findViewById(R.id.relatino_zhushou);
		rMingQi = (RelativeLayout)mhead.findViewById(R.id.relatino_mingqi);
		if (dialog == null) {
			dialog = new DialogFlower(this, R.style.DialogTheme1);
		}
		// Anchor view for the drop-down menu opened in showPop.
		more = findViewById(R.id.right_horizontal);
        /* 广告轮播。*/
		advertisementHelper = new AdvertisementHelper(this, mPosterPager, lpoints);
	}

	private void initTitle() {
		// Opcode 5 finishes the activity; opcode 12 closes the menu when popShow is true and
		// otherwise opens it.
		TitlebarHelper.productSearchTitleTopInit(this, "采集专场", "collection", new TitleTopCallBack() {
			@Override
			public void titleOp(int optype) {
				switch (optype) {
					case 5:
						finish();
						break;
					case 12:
						if (mSelectorWindow != null && popShow) {
							mSelectorWindow.dismiss();
							popShow = false;
						} else {
							showPop();
						}
						break;
					default:
						break;
				}
			}
		});
	}

	private void showPop() {
		// The window is built once and then reused; both branches anchor it under more and mark it
		// shown.
		if (mSelectorWindow == null) {
			homeSearchPop = new HomeSearchPop();
			mSelectorWindow = homeSearchPop.creatSearchPop(CollectionSpecialActiviy.this, R.drawable.home_more_bg,
					new String[] { "首页", "消息" }, new int[] { R.drawable.product_search, R.drawable.msg_business }, true,
					new DialogCallBack() {

						@Override
						public void opType(int opType) {
							// Both choices dismiss the window and clear popShow before navigating,
							// so a later title tap reopens it.
							switch (opType) {
								case 1:
									// 首页
									mSelectorWindow.dismiss();
									popShow = false;
									gotoHome();
									break;

								case 2:
									// 跳转到消息
									mSelectorWindow.dismiss();
									popShow = false;
									gotoMessageActivity();
									break;
								default:
									break;
							}
						}
					});
			mSelectorWindow.showAsDropDown(more);
			popShow = true;
		} else {
			mSelectorWindow.showAsDropDown(more);
			popShow = true;
		}
	}

	void setClick() {
		// Only these two rows are registered, so onClick only ever receives the ids it switches
		// on.
		rZhuShou.setOnClickListener(this);
		rMingQi.setOnClickListener(this);
		listView.setOnItemClickListener(this);

	}


	private void initData() {
		// index advances only when the network is available; otherwise the user gets a toast and
		// the counter stays put.
		if (isNet()) {
			index++;
		} else {
			XToast.showToast(this, "请连接您的网络");
		}
	}

					/**
					 * 网络状态
					 */
					private boolean isNet() {
						// Delegates the connectivity check to Utils with this activity as context.
						return Utils.isNetworkAvailable(this);
					}

	/**
	 * Declared here but assigned in initView from the header, before display or the helper use it.
	 */
	private AutoScrollViewPager mPosterPager = null;
	/**
	 * Starts at 0 and is incremented only by initData.
	 */
	int index = 0;

	void display() {
		List<String> urls = new ArrayList<String>();
		// The four URLs feed the poster pager through the helper, which also drives the dots in
		// lpoints.
		urls.add("http://a.hiphotos.baidu.com/image/pic/item/2cf5e0fe9925bc31944ef93b5bdf8db1cb137006.jpg");
		urls.add("http://b.hiphotos.baidu.com/image/pic/item/83025aafa40f4bfbda1967f7064f78f0f6361843.jpg");
		urls.add("http://g.hiphotos.baidu.com/image/pic/item/ac4bd11373f08202445b689c4efbfbedaa641b43.jpg");
		urls.add("http://e.hiphotos.baidu.com/image/pic/item/902397dda144ad34c53e7e24d5a20cf430ad8594.jpg");
		advertisementHelper.setADUrls(urls);
		adapter = new CollectionSpecialAdapter(this);
		mListData = new ArrayList<CollectionSpecialBean>();
		CollectionSpecialBean bean = new CollectionSpecialBean();
		bean.setAddr("广东省深圳市腾讯大厦");
		bean.setHot(true);
		bean.setImgurl("http://a.hiphotos.baidu.com/image/pic/item/2cf5e0fe9925bc31944ef93b5bdf8db1cb137006.jpg");
		bean.setMoney("10");
		bean.setOffer("1");
		bean.setTitle("墙纸");
		// The same bean instance fills all eleven rows, so each row shows identical data.
		mListData.add(bean);
		mListData.add(bean);
		mListData.add(bean);
		mListData.add(bean);
		mListData.add(bean);
		mListData.add(bean);
		mListData.add(bean);
		mListData.add(bean);
		mListData.add(bean);
		mListData.add(bean);
		mListData.add(bean);
		adapter.setData(mListData);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch ( v.getId()){
			case R.id.relatino_zhushou:
				// 跳转到助手页面
				Intent intent = new Intent(this,CollectionAddInfoActivity.class);
				startActivity(intent);
				break;
			case R.id.relatino_mingqi:
				// 跳转到名企对接页面。
				Intent i = new Intent(this,CollectionEnterpriseCooperationActivity.class);
				startActivity(i);
				break;
			default:break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View viewW, int position, long id) {
		// position and id are not read, so every row opens the same detail screen. Because a
		// header added with addHeaderView is selectable by default, a tap on the header outside
		// its clickable rows also arrives here at position 0.
		Intent intent = new Intent(this, CollectionDetailActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on each resume, so the red dot is current after returning from the screens
		// opened above.
		TitlebarHelper.showRedDot(findViewById(R.id.right_horizontal_red_dot));
	}


}
