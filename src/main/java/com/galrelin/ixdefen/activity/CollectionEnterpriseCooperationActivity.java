/*
 * Shows a list of cooperating enterprises filled with fixed sample data. onCreate inflates the
 * layout and builds a list header holding an auto-scrolling poster pager. It then sets up the
 * title bar and fills the pager and the list. The title-bar callback and showPop share the lazily
 * created popup window and the popShow flag to toggle a two-entry menu under the title's right
 * button. The handler only dismisses the loading dialog and shows toasts, depending on the message
 * code. onResume refreshes the red-dot indicator each time the screen comes back to the front.
 */
package com.galrelin.ixdefen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdefen.pro.pullrefresh.PullToRefreshListView;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.adapter.CollectionEnterpriseCooperationAdepter;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.collection.CollectionSpecialBean;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.AdvertisementHelper;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.HomeSearchPop;
import com.galrelin.ixdefen.widget.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class CollectionEnterpriseCooperationActivity extends BaseActivity {
	private PullToRefreshListView pullToRefreshListView;
	AdvertisementHelper advertisementHelper;
	AutoScrollViewPager mPosterPager = null;
	LinearLayout lpoints;
	CollectionEnterpriseCooperationAdepter adepter;
	List<CollectionSpecialBean> mListData;
	DialogFlower dialog;
	private ListView listView;
	private PopupWindow mSelectorWindow;
	private boolean popShow = false;
	private View more;
	private HomeSearchPop homeSearchPop;
	private TextView tvTitle;
	private LinearLayout navigation;

	/**
	 * Created while the activity is constructed, so it runs on the main thread's looper. Codes 26,
	 * 27 and 28 each dismiss the dialog, and 27 and 28 also toast msg.obj, which must be a String
	 * or the cast throws.
	 */
	Handler mHandler = new Handler() {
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
				XToast.showToast(CollectionEnterpriseCooperationActivity.this, "暂无数据");
				break;
			case 27:
				dialog.dismiss();
				XToast.showToast(CollectionEnterpriseCooperationActivity.this, (String) msg.obj);
				break;
			case 28:
				XToast.showToast(CollectionEnterpriseCooperationActivity.this, (String) msg.obj);
				dialog.dismiss();
				break;
			default:
				break;
			}
		}

	};


	@Override
	protected void onCreate(Bundle arg0) {
		// initView must run before initTitle and display, because showPop anchors to more and
		// display uses listView and advertisementHelper, all of which initView assigns.
		super.onCreate(arg0);
		setContentView(R.layout.activity_collection_special);
		initView();
		initTitle();
		display();
	}

	private void initView() {
		/**
		 * 下拉刷新
		 */
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		// Inflated with a null parent, so the root's layout_ attributes from the XML are not
		// applied until the list attaches it as a header.
		View mhead = LayoutInflater.from(this).inflate(R.layout.activity_collect_spec_head, null);
		listView = pullToRefreshListView.getRefreshableView();
		// The header takes list position 0 and is added before display calls setAdapter, so
		// adapter rows start at position 1.
		listView.addHeaderView(mhead);
		listView.setBackgroundColor(getResources().getColor(R.color.white));
		mPosterPager = (AutoScrollViewPager) mhead.findViewById(R.id.poster_pager);
		lpoints = (LinearLayout) mhead.findViewById(R.id.points);
		navigation = (LinearLayout) mhead.findViewById(R.id.layout_navigation);
		tvTitle=(TextView)mhead.findViewById(R.id.tv_title);
		// This screen hides the header's navigation section and uses the header only for the
		// poster pager and a fixed title.
		navigation.setVisibility(View.GONE);
		tvTitle.setText("合作名企");
		// The dialog is created once and reused by every handler branch that dismisses it.
		if (dialog == null) {
			dialog = new DialogFlower(this, R.style.DialogTheme1);
		}
		// The title bar's right button, used by showPop as the anchor for the drop-down menu.
		more = findViewById(R.id.right_horizontal);
		/**
		 * 广告轮播
		 */
		advertisementHelper = new AdvertisementHelper(this, mPosterPager, lpoints);
	}

	private void initTitle() {
		// Opcode 5 closes the screen; opcode 12 toggles the menu, dismissing it when popShow says
		// it is open and otherwise calling showPop.
		TitlebarHelper.productSearchTitleTopInit(this, "合作企业专区", "collection", new TitleTopCallBack() {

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
		// The window and its callback are built only on the first call; later calls reuse the same
		// window, and both branches show it under more and set popShow.
		if (mSelectorWindow == null) {
			homeSearchPop = new HomeSearchPop();
			mSelectorWindow = homeSearchPop.creatSearchPop(CollectionEnterpriseCooperationActivity.this,
					R.drawable.home_more_bg, new String[] { "首页", "消息" },
					new int[] { R.drawable.product_search, R.drawable.msg_business }, true, new DialogCallBack() {

						@Override
						public void opType(int opType) {
							// Choice 1 goes home and choice 2 opens messages; both dismiss the
							// window and clear popShow first, so the next opcode 12 reopens it.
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

	void display() {
		// The four poster URLs go to the helper, which drives the auto-scrolling pager and its
		// indicator dots in lpoints.
		List<String> urls = new ArrayList<String>();
		urls.add("http://a.hiphotos.baidu.com/image/pic/item/2cf5e0fe9925bc31944ef93b5bdf8db1cb137006.jpg");
		urls.add("http://b.hiphotos.baidu.com/image/pic/item/83025aafa40f4bfbda1967f7064f78f0f6361843.jpg");
		urls.add("http://g.hiphotos.baidu.com/image/pic/item/ac4bd11373f08202445b689c4efbfbedaa641b43.jpg");
		urls.add("http://e.hiphotos.baidu.com/image/pic/item/902397dda144ad34c53e7e24d5a20cf430ad8594.jpg");
		advertisementHelper.setADUrls(urls);
		adepter = new CollectionEnterpriseCooperationAdepter(this);
		mListData = new ArrayList<CollectionSpecialBean>();
		CollectionSpecialBean bean = new CollectionSpecialBean();
		bean.setAddr("广东省深圳市腾讯大厦");
		bean.setHot(true);
		bean.setImgurl("http://a.hiphotos.baidu.com/image/pic/item/2cf5e0fe9925bc31944ef93b5bdf8db1cb137006.jpg");
		bean.setMoney("10");
		bean.setOffer("1");
		bean.setTitle("墙纸");
		// The same bean instance is added eleven times, so the list shows eleven identical rows
		// and any change to the bean appears in all of them.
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
		adepter.setData(mListData);
		listView.setAdapter(adepter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the red dot reflects state changed while another screen was on
		// top.
		TitlebarHelper.showRedDot(findViewById(R.id.right_horizontal_red_dot));
	}
}
