/*
 * Shows a detail screen with a header card of company details and a pull-to-refresh list of item
 * rows, and routes the user onward to a company page, a phone call or a login screen. onCreate
 * finds the views, sets up the title bar and click handlers, then fills the header and the list.
 * Calls, logins and saving a contact are chained through request codes: onActivityResult turns
 * each returned code into a message for mHandler. The handler then shows the call or save dialog
 * or writes CardInfo records to the app database. The popup menu, the call dialog and the save
 * dialog are each built once and reused.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdefen.pro.pullrefresh.PullToRefreshListView;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.collection.CollectionInfoBean;
import com.galrelin.ixdefen.entity.db.CardInfo;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.interfaces.getNumber;
import com.galrelin.ixdefen.interfaces.getRecallBackSure;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.network.netutils.db.sqlite.Selector;
import com.galrelin.ixdefen.network.netutils.exception.DbException;
import com.galrelin.ixdefen.qrApp;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogCall;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.DialogSave;
import com.galrelin.ixdefen.views.HomeSearchPop;

import java.util.ArrayList;
import java.util.List;

public class CollectionDetailActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Also sent as the "from" extra when a list row opens its detail screen.
	 */
	private String TAG = "CollectionDetailActivity";
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	/**
	 * Image loader taken from httpClientImpl in initView; display() uses it for the logo, so
	 * initView must run first.
	 */
	private BitmapNetUtils options;
	private LinearLayout bottomL, enterShopL, collectL, iBtCallL;
	private ImageView logoImg, zhengImg, bgImg;
	private TextView companyNameTx, mainTx, addrTx, telTx, personNameTx,
			briefTx;
	private HomeSearchPop homeSearchPop;
	private PopupWindow mSelectorWindow;
	private View more;
	/**
	 * 是否显示
	 */
	private boolean popShow = false;
	private HttpNetUtilsImpl httpClientImpl;
	DialogFlower dialog;
	DialogSave dialogSave;
	/**
	 * Created on the first displayListData call; later calls only hand it the new list.
	 */
	CommonAdapter<CollectionInfoBean> adapter;
	/**
	 * Request codes for the login screen; onActivityResult maps each one, once the user is logged
	 * in, to a handler message (3 saves cards, 4 reopens the call dialog).
	 */
	private static final int REQUEST_LOGIN_THEN_SAVE_CARDS = 16;
	private static final int REQUEST_LOGIN_THEN_CALL = 17;
	/**
	 * Rebuilt on each displayListData call; the adapter's convert reads rows from this field by
	 * position, not from its item argument.
	 */
	private List<CollectionInfoBean> mListData;
	DialogCall dialogCall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initView fills every view field and the image loader that initTitle,
		// setClick, display and displayListData then use.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_special);
		initView();
		initTitle();
		setClick();
		display();
		displayListData();
	}

	void initView() {
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		// The header is inflated with no parent and added before the adapter is set, so it sits at
		// list position 0 and shifts every data row by the header count.
		View mhead = LayoutInflater.from(this).inflate(
				R.layout.activity_collect_detail_head, null);
		listView = pullToRefreshListView.getRefreshableView();
		listView.addHeaderView(mhead);
		listView.setBackgroundColor(getResources().getColor(
				R.color.white));
		bottomL = (LinearLayout) findViewById(R.id.layout_bottom);

		enterShopL = (LinearLayout) findViewById(R.id.enterShopL);
		collectL = (LinearLayout) findViewById(R.id.collectL);
		iBtCallL = (LinearLayout) findViewById(R.id.iBtCall);
		logoImg = (ImageView) mhead.findViewById(R.id.img_logo);
		zhengImg = (ImageView) mhead.findViewById(R.id.img_zheng);
		bgImg = (ImageView) mhead.findViewById(R.id.img_bg);
		companyNameTx = (TextView) mhead.findViewById(R.id.tv_company_name);
		mainTx = (TextView) mhead.findViewById(R.id.tv_main);
		addrTx = (TextView) mhead.findViewById(R.id.tv_addr);
		telTx = (TextView) mhead.findViewById(R.id.tv_tel);
		personNameTx = (TextView) mhead.findViewById(R.id.tv_person_name);
		briefTx = (TextView) mhead.findViewById(R.id.tv_brief);

		bottomL.setVisibility(View.VISIBLE);
		// Built once and kept; handler messages 26, 27 and 28 dismiss it.
		if (null == dialog)
			dialog = new DialogFlower(CollectionDetailActivity.this,
					R.style.DialogTheme1);
		more = findViewById(R.id.right_horizontal);
		httpClientImpl = new HttpNetUtilsImpl();
		options = httpClientImpl.getDisplayImageOptions(this);// 加载图像
		listView.setOnItemClickListener(this);
	}

	void setClick() {
		enterShopL.setOnClickListener(this);
		collectL.setOnClickListener(this);
		iBtCallL.setOnClickListener(this);
	}

	private void initTitle() {
		TitlebarHelper.productSearchTitleTopInit(this, "采集详情", "collection",
				new TitleTopCallBack() {
					@Override
					public void titleOp(int op_Type) {
						// Code 5 closes the screen; code 12 toggles the dropdown menu, using
						// popShow to decide whether to dismiss it or show it.
						switch (op_Type) {
						case 5: // 返回
							finish();
							break;
						case 12:
							/**
							 * 首页下拉菜单
							 */
							if (null != mSelectorWindow && popShow) {
								mSelectorWindow.dismiss();
								popShow = false;
							} else {
								showPop();
							}
							break;
						}
					}
				});
	}

	/**
	 * 下拉菜单显示
	 */
	private void showPop() {
		// The popup is built on first use only; later calls just show the existing window again
		// under the "more" view.
		if (null == mSelectorWindow) {
			homeSearchPop = new HomeSearchPop();
			mSelectorWindow = homeSearchPop.creatSearchPop(
					CollectionDetailActivity.this, R.drawable.home_more_bg,
					new String[] { "首页", "消息" }, new int[] {
							R.drawable.product_search,
							R.drawable.compay_search }, true,
					new DialogCallBack() {

						@Override
						public void opType(int opType) {
							// Both menu entries only dismiss the popup and clear popShow.
							switch (opType) {
							case 1:
								mSelectorWindow.dismiss();
								popShow = false;
								break;

							case 2:
								mSelectorWindow.dismiss();
								popShow = false;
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

	@SuppressLint("NewApi")
	void display() {
		options.display(
				logoImg,
				"http://a.hiphotos.baidu.com/image/pic/item/2cf5e0fe9925bc31944ef93b5bdf8db1cb137006.jpg");
		companyNameTx
				.setText("杭州某某公司杭州某某公司杭州某某公司杭州某某公司杭州某某公司杭州某某公司杭州某某公司杭州某某公司杭州某某公司");
		mainTx.setText("陶瓷，瓷器");
		addrTx.setText("杭州");
		telTx.setText("137 0000 0000");
		personNameTx.setText("黄先生");
		briefTx.setText("杭州忍者公司简介杭州忍者公司简介杭州忍者公司简介杭州忍者公司简介杭州忍者公司简介杭州忍者公司简介杭州忍者公司简介杭州忍者公司简介杭州忍者公司简介杭州忍者公司简介杭州忍者公司简介杭州忍者公司简介杭州忍者公司简介杭州忍者公司简介杭州忍者公司简介杭州忍者公司简介");
		// UNSPECIFIED specs with size 0 let the views report their natural size before layout, so
		// the name's full single-line width can be read.
		int unspecifiedWidthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int unspecifiedHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		companyNameTx.measure(unspecifiedWidthSpec, unspecifiedHeightSpec);
		bgImg.measure(unspecifiedWidthSpec, unspecifiedHeightSpec);

		// 按公司名称所占行数计算认证图标的位置
		int row = companyNameTx.getMeasuredWidth()
				/ SesSharedReferences.getScreenWidth(this) + 1;
		int bgHeight = bgImg.getMeasuredHeight();
		int rowWidth = companyNameTx.getMeasuredWidth() / row;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(rowWidth + 110, bgHeight + 15, 30, 0);
		zhengImg.setLayoutParams(layoutParams);
	}

	private void displayListData() {
		CollectionInfoBean bean = new CollectionInfoBean();
		// The same bean instance is added eleven times, so every row shows identical data.
		mListData = new ArrayList<CollectionInfoBean>();
		bean.setTitle("中铁十七局公司观山湖高志塘项目五金厂");
		bean.setAmount(2000);
		bean.setPerson("彩笔");
		bean.setAddr("广东省 深圳");
		bean.setOffer("8");
		bean.setResidualTime("40");
		bean.setEndDate("2016/05/11");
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
		if (null == adapter) {
			adapter = new CommonAdapter<CollectionInfoBean>(
					getApplicationContext(), mListData,
					R.layout.activity_collect_info_item) {

				@Override
				public void convert(ViewHolder helper, CollectionInfoBean item,
						int position) {
					// Only non-null fields and a non-zero amount are written. Each value gets a
					// fixed suffix or prefix (count plus "件", "剩余…天", "截止…").
					if (mListData.get(position).getTitle() != null) {
						helper.setText(R.id.tv_company_name, mListData.get(
								position).getTitle());
					}
					if (mListData.get(position).getAmount() != 0) {
						helper.setText(
								R.id.tv_amount,
								mListData.get(position).getAmount() + "件");
					}
					if (mListData.get(position).getPerson() != null) {
						helper.setText(R.id.tv_person_name, mListData.get(
								position).getPerson());
					}
					if (mListData.get(position).getAddr() != null) {
						helper.setText(R.id.tv_company_addr, mListData.get(
								position).getAddr());
					}
					if (mListData.get(position).getOffer() != null) {
						helper.setText(
								R.id.tv_company_offer,
								mListData.get(position).getOffer() + "家已报价");
					}
					if (mListData.get(position).getResidualTime() != null) {
						helper.setText(R.id.tv_residual_time,
								"剩余"
										+ mListData.get(position)
												.getResidualTime() + "天");
					}
					if (mListData.get(position).getEndDate() != null) {
						helper.setText(R.id.tv_end_date,
								"截止"
										+ mListData.get(position)
												.getEndDate());
					}

				}
			};
			listView.setAdapter(adapter);
		} else {
			adapter.setData(mListData);
		}
	}

	/**
	 * 切换进入公司主页
	 * */
	private void gotoCompany() {
		// Without a network connection it only shows a toast. Otherwise the shop decoration
		// setting picks the target: 0 opens CompanyShopActivity and any other value opens the
		// decorated variant.
		if (!Utils.isNetworkAvailable(this)) {
			XToast.showToast(this, "请连接您的网络");
			return;
		} else {
			Intent it = null;
			if (SesSharedReferences.getShopDecoration(this) == 0) {// 判断进入那种画风
				it = new Intent(this, CompanyShopActivity.class);
			} else {
				it = new Intent(this, CompanyShopDecorationActivity.class);
			}
			it.putExtra(XConstants.COMPANY_ID, "1");
			it.putExtra("logo",
					"http://a.hiphotos.baidu.com/image/pic/item/2cf5e0fe9925bc31944ef93b5bdf8db1cb137006.jpg");
			it.putExtra("isauth", 0);
			it.putExtra("companyName", "腾讯");
			startActivity(it);
		}
	}

	private void call() {
		// A logged-out user is sent to login with REQUEST_LOGIN_THEN_CALL. onActivityResult then
		// posts message 4, which runs call() again.
		if (!SesSharedReferences.getUsrLoginState(this)) {
			toLoginActivity(REQUEST_LOGIN_THEN_CALL);
			return;
		}
		final List<String> mdata = new ArrayList<String>();
		if (telTx.getText().toString() != null) {
			mdata.add(telTx.getText().toString());
		} else {
			XToast.showToast(getApplicationContext(), "暂无联系方式");
		}
		if (telTx.getText().toString() != null) {
			// dialogCall is built only on the first call, so its callback keeps the mdata list
			// from that first call.
			if (null == dialogCall)
				dialogCall = new DialogCall(CollectionDetailActivity.this,
						mdata, R.style.DialogTheme, new getNumber() {
							@Override
							public void getMumber(int id) {
								// The dial is started with request code 100. Its return makes
								// onActivityResult post 4096, which opens the save-contact prompt.
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + mdata.get(id)));
								startActivityForResult(intent, 100);
								dialogCall.dismiss();
							}
						});
			dialogCall.show();
		}
	}

	/**
	 * 去登陆
	 */
	public void toLoginActivity(int requestCode) {
		// Clears the shared login-view flag before starting the login screen. The result comes
		// back to onActivityResult under requestCode.
		XConstants.IN_LOGIN_VIEW_STATE = false;
		Intent intent = new Intent(this, InitLoginActivity.class);
		intent.putExtra("value", false);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 16 and 17 are acted on only if the user is now logged in; otherwise the result is
		// ignored.
		if (requestCode == 100) {
			// Code 100 is the return from the dialer, which offers to save the contact.
			// REQUEST_LOGIN_THEN_SAVE_CARDS is the return from a login started by the save dialog,
			// which saves both records.
			mHandler.sendEmptyMessage(4096);
		} else if (requestCode == REQUEST_LOGIN_THEN_SAVE_CARDS
				&& SesSharedReferences.getUsrLoginState(this)) {
			mHandler.sendEmptyMessage(3);
		} else if (requestCode == REQUEST_LOGIN_THEN_CALL
				&& SesSharedReferences.getUsrLoginState(this)) {
			mHandler.sendEmptyMessage(4);
		}
	}

	/**
	 * 保存原始联系人
	 * */
	public void saveLink() {
		try {
			// Looks up an existing record with the fixed mobile number and temporary "0"; a new
			// one is saved only when none is found, so repeated calls add no duplicates.
			CardInfo cardInfo = qrApp.getDbInstance().findFirst(
					Selector.from(CardInfo.class)
							.where("mobilephone", "=", "10086")
							.and("temporary", "=", "0"));
			if (cardInfo == null) {
				try {
					CardInfo msgCardInfo = new CardInfo();
					String name = "移动";
					if (TextUtils.isEmpty(name)) {
						msgCardInfo.setNikename("未知");
						msgCardInfo.setUsername("未知");
					} else {
						msgCardInfo.setNikename(name);
						msgCardInfo.setUsername(name);
					}
					msgCardInfo.setUserid(SesSharedReferences
							.getUserId(CollectionDetailActivity.this));
					// These setters run after the name branch and overwrite the names it set.
					msgCardInfo.setNikename("移动");
					msgCardInfo.setUsername("移动");
					msgCardInfo
							.setHeadurl("http://a.hiphotos.baidu.com/image/pic/item/2cf5e0fe9925bc31944ef93b5bdf8db1cb137006.jpg");
					msgCardInfo.setCompanyname("中国移动");
					msgCardInfo.setMobilephone("10086");
					msgCardInfo.setNowtime(System.currentTimeMillis() + "");
					msgCardInfo.setSave(false);
					msgCardInfo.setTemporary("0");
					msgCardInfo.setBusinessproduct("陶瓷");
					qrApp.getDbInstance().save(msgCardInfo);// 保存信息
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		} catch (DbException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 保存联系人到本地
	 * */
	public void saveLinkToLacol() {
		try {
			CardInfo cardInfo;
			// Same duplicate check as saveLink, but for the temporary "1" record, which also
			// carries a company id.
			cardInfo = qrApp.getDbInstance().findFirst(
					Selector.from(CardInfo.class)
							.where("mobilephone", "=", "10086")
							.and("temporary", "=", "1"));
			if (cardInfo == null) {
				CardInfo msgCardInfo = new CardInfo();
				String name = "移动";
				if (TextUtils.isEmpty(name)) {
					msgCardInfo.setNikename("未知");
					msgCardInfo.setUsername("未知");
				} else {
					msgCardInfo.setNikename(name);
					msgCardInfo.setUsername(name);
				}
				msgCardInfo.setUserid(SesSharedReferences
						.getUserId(CollectionDetailActivity.this));
				msgCardInfo
						.setHeadurl("http://a.hiphotos.baidu.com/image/pic/item/2cf5e0fe9925bc31944ef93b5bdf8db1cb137006.jpg");
				msgCardInfo.setCompanyname("中国移动");
				msgCardInfo.setMobilephone("10086");
				msgCardInfo.setNowtime(System.currentTimeMillis() + "");
				msgCardInfo.setCompanyid("1");
				msgCardInfo.setTemporary("1");
				msgCardInfo.setSave(false);
				msgCardInfo.setBusinessproduct("陶瓷");
				qrApp.getDbInstance().save(msgCardInfo);// 保存信息
				// dialogSave must already exist, as built by message 4096. It is dismissed whether
				// or not a record was saved, but not when a DbException is caught.
				dialogSave.dismiss();
			} else {

				dialogSave.dismiss();
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Runs on the thread whose looper was current when the activity was built, normally the main
	 * thread, so the dialog and toast calls here are on the UI thread.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 保存联系人
			case 3:
				saveLink();
				saveLinkToLacol();
				break;
			// 显示拨号对话框
			case 4:
				// call() builds dialogCall if needed and shows it.
				call();
				break;
			// 取消数据提示显示
			case 26:
				dialog.dismiss();
				break;
			case 27:
				dialog.dismiss();
				XToast.showToast(CollectionDetailActivity.this,
						(String) msg.obj);
				break;
			case 28:
				XToast.showToast(CollectionDetailActivity.this,
						(String) msg.obj);
				dialog.dismiss();
				break;
			case 29:
				XLog.LogOut("no_data", "no_data");
				XToast.showToast(CollectionDetailActivity.this, "暂无数据");
				break;
			case 30:
				XLog.LogOut("no-more", "no-more");
				break;
			// 提示保存联系人
			case 4096:
				// Built once. Choice 0 saves only the temporary "0" record. Any other choice saves
				// both records when logged in, or else starts login with
				// REQUEST_LOGIN_THEN_SAVE_CARDS, whose result leads to message 3.
				if (null == dialogSave)
					dialogSave = new DialogSave(CollectionDetailActivity.this,
							R.style.DialogTheme, new getRecallBackSure() {
								@Override
								public void getCallBack(int i) {
									if (i == 0) {
										saveLink();
										dialogSave.dismiss();
									} else {
										if (!SesSharedReferences
												.getUsrLoginState(CollectionDetailActivity.this)) {
											toLoginActivity(REQUEST_LOGIN_THEN_SAVE_CARDS);
										} else {
											saveLink();
											saveLinkToLacol();
										}
									}
								}
							});
				dialogSave.show();
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		// Only the shop and call buttons act here; other registered clicks fall through to
		// default.
		switch (v.getId()) {
		case R.id.enterShopL:
			gotoCompany();
			break;
		case R.id.iBtCall:
			call();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ListView counts the header views before the data rows, so header taps are ignored and
		// the position is shifted to the data list index.
		if (position < listView.getHeaderViewsCount()) {
			return;
		}
		// With one header, a tap at position 3 sends value 2, the index into the data list.
		Intent intent = new Intent(this, BusinessEnqueryDetailActivity.class);
		intent.putExtra("mode", 0);
		intent.putExtra("value", position - listView.getHeaderViewsCount());
		intent.putExtra("from", TAG);
		// A user id that is null or empty counts as logged out. Login is then started without a
		// request code, so the detail screen does not open after login.
		if (SesSharedReferences.getUserId(CollectionDetailActivity.this) != null
				&& !"".equals(SesSharedReferences.getUserId(CollectionDetailActivity.this))) {

			startActivity(intent);
		} else {
			XConstants.IN_LOGIN_VIEW_STATE = false;
			Intent loginIntent = new Intent(CollectionDetailActivity.this,
					InitLoginActivity.class);
			startActivity(loginIntent);
		}
	}
}
