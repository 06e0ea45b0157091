/*
 * Shows one company's shop page: a pull-to-refresh, single-column grid of the company's products,
 * with tabs for the company profile, its product categories and a save toggle. onCreate reads the
 * company from the launching Intent and fires three network requests. Paged products come back on
 * mHandler, while company details and the user's saved state come back on bHandler. The handlers
 * write the shared fields index, mListData, isSave, companyName and isauth, which the click
 * handlers later pass on to the next screens.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdefen.pro.pullrefresh.PullToRefreshBase;
import com.ixdefen.pro.pullrefresh.PullToRefreshGridView;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.adapter.CompanyDecorationGoodsListAdapter;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.HomeDataBean;
import com.galrelin.ixdefen.entity.ProductRecommendBean;
import com.galrelin.ixdefen.entity.company_detail.CompanyDetailBean;
import com.galrelin.ixdefen.entity.company_detail.CompanyResultBean;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.interfaces.GetAppSignKey;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.HomeSearchPop;

import java.util.ArrayList;
import java.util.List;

public class CompanyShopDecorationActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView shopInfo, allProducTxt, shopCollectTxt;
	private LinearLayout shopPro, allProduct, shopCollect;
	private View more;
	private String companyId, companyName, companyLogo;
	private PopupWindow mSelectorWindow;
	private HomeSearchPop homeSearchPop;

	PullToRefreshGridView pullToRefreshGridView;

	GridView gridMain;

	/**
	 * Number of the last product page requested. getCompanyRecommendProduct raises it before each
	 * request, and a failed request lowers it again so the next load asks for the same page.
	 */
	int index;
	private CompanyDecorationGoodsListAdapter adapter;

	/**
	 * Holds whether the current user has saved this company. It is set from the saved-state reply
	 * and flipped on each successful save or unsave.
	 */
	private boolean isSave = false;// 是否收藏
	LinearLayout lEmpty;
	public ArrayList<ProductRecommendBean> mListData;
	DialogFlower dialog;
	List<HomeDataBean> list;
	private CompanyDetailBean mCompanyNetDatas;
	private int isauth;
	/**
	 * Tracks whether the menu popup is showing, so the title button can toggle it.
	 */
	private boolean popShow = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comp_shop_decoration);
		// initView creates the request helpers and the list, and getPreActivityData fills
		// companyId, so both must run before initData.
		initView();
		getPreActivityData();
		initTitle();
		initData();
		setClick();
	}

	private void getPreActivityData() {
		companyId = getIntent().getStringExtra("companyId");
		companyName = getIntent().getStringExtra("companyName");
		isauth = getIntent().getIntExtra("isauth", -1);
		companyLogo = getIntent()
				.getStringExtra("logo");
	}

	private ProductRecommendBean bean;
	private CompanyResultBean companyResultBean;

	void initView() {
		pullToRefreshGridView = (PullToRefreshGridView) findViewById(R.id.listview);
		gridMain = pullToRefreshGridView.getRefreshableView();
		gridMain.setNumColumns(1);
		gridMain.setVerticalScrollBarEnabled(false);
		gridMain.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridMain.setSelector(new ColorDrawable(0));
		// 设置背景颜色
		gridMain.setCacheColorHint(getResources().getColor(R.color.transparent));
		// The next page loads when the grid is scrolled to its end, not by a pull-up gesture.
		pullToRefreshGridView.setPullLoadEnabled(false);
		pullToRefreshGridView.setScrollLoadEnabled(true);

		lEmpty = (LinearLayout) findViewById(R.id.layout_empty);
		shopPro = (LinearLayout) findViewById(R.id.shop_produce);
		allProduct = (LinearLayout) findViewById(R.id.shop_all);
		shopCollect = (LinearLayout) findViewById(R.id.shop_service);
		shopInfo = (TextView) findViewById(R.id.hor_first);
		allProducTxt = (TextView) findViewById(R.id.hor_second);
		shopCollectTxt = (TextView) findViewById(R.id.hor_third);
		shopInfo.setText("公司介绍");
		allProducTxt.setText("全部分类");
		shopCollectTxt.setText("收藏我们");
		more = findViewById(R.id.right_horizontal);
		bean = new ProductRecommendBean();
		companyResultBean = new CompanyResultBean();
		if (mListData == null) {
			mListData = new ArrayList<ProductRecommendBean>();
		}
		dialog = new DialogFlower(this);
	}

	private void initTitle() {
		TitlebarHelper.productSearchTitleTopInit(this,
				"店铺详情", "collection",
				new TitleTopCallBack() {

					@Override
					public void titleOp(int optype) {
						// Title action 5 closes the screen; action 12 toggles the menu popup,
						// dismissing it when popShow says it is open.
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

						}
					}
				});
	}

	private void showPop() {
		// The popup is built once on first use and reused afterwards. Its items map to opType 1
		// for the home screen and 2 for messages, and each choice dismisses it before navigating.
		if (mSelectorWindow == null) {
			String[] itemsString = new String[] { "首页", "消息" };
			int[] imgId = new int[] { R.drawable.product_search,
					R.drawable.msg_business, };
			homeSearchPop = new HomeSearchPop();
			mSelectorWindow = homeSearchPop.creatSearchPop(
					CompanyShopDecorationActivity.this,
					R.drawable.home_more_bg, itemsString, imgId, true,
					new DialogCallBack() {

						@Override
						public void opType(int opType) {
							switch (opType) {
							case 1:
								mSelectorWindow.dismiss();
								popShow = false;
								gotoHome();
								break;
							case 2:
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

	private void initData() {
		// Requests go out only when an id is present, is not the literal text "null", and the
		// network is up.
		if (companyId != null && !companyId.equals("null")) {
			if (iSNowNetWork()) {
				getCompanyRecommendProduct();
				companyResultBean.getCompanyData(CompanyShopDecorationActivity.this, companyId, bHandler);
				String userId = SesSharedReferences
						.getUserId(CompanyShopDecorationActivity.this);
				companyResultBean
						.getCompanySaveState(CompanyShopDecorationActivity.this, userId,
								companyId, bHandler);
			}
		}
	}

	void setClick() {
		shopPro.setOnClickListener(this);
		allProduct.setOnClickListener(this);
		shopCollect.setOnClickListener(this);
	}

	private boolean iSNowNetWork() {
		return Utils.isNetworkAvailable(CompanyShopDecorationActivity.this);
	}

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Replies to the product request: 26 delivers a page, 28 a failure text, 29 an empty
			// result, and 30 a page after which scroll loading is switched off.
			switch (msg.what) {
			case 26:
				mListData = (ArrayList<ProductRecommendBean>) msg.obj;
				displayData(mListData);
				break;
			case 28:
				// Undoes the page increment so the next load retries the same page; for example,
				// if page 3 fails, index returns to 2 and the next load asks for 3 again.
				if (index > 0) {
					index -= 1;
				}
				// Both refresh indicators are stopped because the failure may answer either a
				// pull-down or a scroll load.
				pullToRefreshGridView.onPullUpRefreshComplete();
				pullToRefreshGridView.onPullDownRefreshComplete();
				String fail_msg = (String) msg.obj;
				// Only network failures get a toast; other failure texts are not shown.
				if (fail_msg.equals("请连接您的网络")) {
					XToast.showToast(CompanyShopDecorationActivity.this, fail_msg);

				} else if (fail_msg.contains("UnknownHostException")) {
					XToast.showToast(CompanyShopDecorationActivity.this, "请连接您的网络");

				}
				break;
			case 29:
				lEmpty.setVisibility(View.VISIBLE);
				pullToRefreshGridView.setScrollLoadEnabled(false);
				break;
			case 30:
				pullToRefreshGridView.setScrollLoadEnabled(false);
				mListData = (ArrayList<ProductRecommendBean>) msg.obj;
				displayData(mListData);
				break;
			}
		};
	};
	Handler bHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Replies to the company requests: 1 and 2 end a save or unsave call, 6 carries the
			// saved state, and 26 carries the company details.
			switch (msg.what) {
			case 1:
				dialog.dismiss();
				// The request was sent with the old isSave, so on success the flag flips. A saved
				// company becomes unsaved and the label returns to the save prompt, and vice
				// versa.
				if (isSave) {
					isSave = false;
					shopCollectTxt
							.setText("收藏我们");
					XToast.showToast(CompanyShopDecorationActivity.this,
							"取消收藏成功");
				} else {
					isSave = true;
					XToast.showToast(CompanyShopDecorationActivity.this,
							"收藏成功");
					shopCollectTxt.setText("已收藏");
				}
				break;
			// On failure only the progress dialog closes; isSave keeps its value, so the label
			// still matches it.
			case 2:
				if (isSave) {
					isSave = true;
				} else {
					isSave = false;
				}
				dialog.dismiss();
				break;
			case 6:
				String isfabuleTag = (String) msg.obj;
				// "0" means not saved; any other value is shown as saved.
				if (isfabuleTag.equals("0")) {
					shopCollectTxt
							.setText("收藏我们");
					isSave = false;
				} else {
					shopCollectTxt.setText("已收藏");
					isSave = true;

				}
				break;
			case 26:
				mCompanyNetDatas = (CompanyDetailBean) msg.obj;
				// Replaces the name and certification status later sent to the profile and
				// category screens; a null reply leaves the Intent values in place.
				if (mCompanyNetDatas != null) {
					companyName = mCompanyNetDatas.getResult().getCompanyName();
					isauth = mCompanyNetDatas.getResult().getCertStatus();
				}
				break;
			}
		}
	};

	private void getCompanyRecommendProduct() {
		// Raises the page before requesting, so the first call asks for page 1; a pull-down resets
		// index to 0 and so also restarts at page 1.
		index += 1;
		bean.getCompanyAllProduct(CompanyShopDecorationActivity.this,
				index, companyId, 0, "", "", "", mHandler);
	}

	@SuppressLint("InflateParams")
	private void displayData(ArrayList<ProductRecommendBean> datas) {
		pullToRefreshGridView.onPullUpRefreshComplete();
		pullToRefreshGridView.onPullDownRefreshComplete();
		lEmpty.setVisibility(View.GONE);
		// Builds three fixed rows with state and value 0, 1 and 2 as the adapter's row list; the
		// products go to the adapter separately through LoadingGoodsData.
		list = new ArrayList<HomeDataBean>();
		HomeDataBean mitem = new HomeDataBean();
		mitem.setmDataState(0);
		mitem.setmDataValue(0);
		list.add(mitem);

		HomeDataBean mitem1 = new HomeDataBean();
		mitem1.setmDataState(1);
		mitem1.setmDataValue(1);
		list.add(mitem1);

		HomeDataBean mBusiness = new HomeDataBean();
		mBusiness.setmDataState(2);
		mBusiness.setmDataValue(2);
		list.add(mBusiness);

		// The adapter and the refresh listener are created only on the first result; later results
		// just reload both lists into the existing adapter.
		if (adapter == null) {
			adapter = new CompanyDecorationGoodsListAdapter(list,
					CompanyShopDecorationActivity.this,
					CompanyShopDecorationActivity.this);
			adapter.LoadingGoodsData(mListData);
			gridMain.setAdapter(adapter);

			// 设置监听器
			pullToRefreshGridView
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

						@Override
						public void onPullDownToRefresh(
								PullToRefreshBase<GridView> refreshView) {
							XLog.LogOut("down", "down");
							if (iSNowNetWork()) {
								// A pull-down clears the local and adapter data and resets index
								// to 0 before reloading page 1. It also re-enables the scroll
								// loading that an empty or final result may have switched off.
								if (mListData != null && mListData.size() > 0) {
									mListData.clear();
								}
								// 获取数据
								index = 0;
								adapter.ClearData();
								getCompanyRecommendProduct();
								pullToRefreshGridView
										.setScrollLoadEnabled(true);
							} else {
								XToast.showToast(
										CompanyShopDecorationActivity.this,
										"请连接您的网络");
							}
						}

						@Override
						public void onPullUpToRefresh(
								PullToRefreshBase<GridView> refreshView) {
							if (Utils.isNetworkAvailable(CompanyShopDecorationActivity.this)) {
								getCompanyRecommendProduct();
							} else {
								XToast.showToast(
										CompanyShopDecorationActivity.this,
										"请连接您的网络");
							}
						}

					});
		} else {
			adapter.LoadingData(list);
			adapter.LoadingGoodsData(mListData);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_produce:
			OnBtbriefIntroduction();
			break;
		case R.id.shop_all:
			OnEnterAllProduct();
			break;
		// Both ids open the full product list for this company; they are not among the views bound
		// in setClick.
		case R.id.tv_recommended_more:
		case R.id.tv_star_more:
			gotoProductAllActivity();
			break;
		case R.id.shop_service:
			onSave();
			break;
		}
	}

	private void gotoProductAllActivity() {
		Intent intent = new Intent(CompanyShopDecorationActivity.this,
				ProductAllActivity.class);
		intent.putExtra("companyId", companyId);
		startActivity(intent);
	}

	private void OnBtbriefIntroduction() {
		if (!Utils.isNetworkAvailable(CompanyShopDecorationActivity.this)) {
			XToast.showToast(CompanyShopDecorationActivity.this,
					"请连接您的网络");
		} else {
			if (!TextUtils.isEmpty(companyId)) {
				// The profile screen opens only once a sign key exists; without one, a key is
				// requested first.
				if (XConstants.singkey == null) {
					getAppSingKey();
				} else {
					gotoCompanyInfo();
				}
			} else {
				XToast.showToast(getApplicationContext(),
						"该公司信息不存在");
			}
		}
	}

	private void OnEnterAllProduct() {
		// companyName may already have been replaced by the company-details reply in bHandler.
		if (!TextUtils.isEmpty(companyName)) {
			gotoCompanyPro(companyName);
		} else {
			XToast.showToast(getApplicationContext(),
					"该公司信息不存在");
		}

	}

	private void getAppSingKey() {
		// The key request reports back on mHandler; the profile screen opens here only if singkey
		// is already set when getSignKey returns.
		GetAppSignKey.getSignKey(CompanyShopDecorationActivity.this, mHandler);
		if (XConstants.singkey != null) {
			gotoCompanyInfo();
		}
	}

	private void gotoCompanyInfo() {
		Intent intent = new Intent(CompanyShopDecorationActivity.this,
				CompanyInfoActivity.class);
		intent.putExtra("companyId", companyId);
		intent.putExtra("companyLogo", companyLogo);
		intent.putExtra("companyAuth", isauth);
		intent.putExtra("companyName", companyName);
		startActivity(intent);
	}

	private void gotoCompanyPro(String companyname) {
		Intent intent = new Intent(getApplicationContext(),
				ProductAllKindActivity.class);
		intent.putExtra(XConstants.COMPANY_ID, companyId);
		intent.putExtra("companyName", companyname);
		startActivity(intent);
	}

	private void onSave() {
		if (!Utils.isNetworkAvailable(CompanyShopDecorationActivity.this)) {
			XToast.showToast(CompanyShopDecorationActivity.this,
					"请连接您的网络");
		} else {
			// Logged-out users are sent to the login screen instead of saving.
			if (SesSharedReferences
					.getUsrLoginState(CompanyShopDecorationActivity.this)) {
				saveCompany();
			} else {
				gotoLoginActivity(CompanyShopDecorationActivity.this);
			}
		}
	}

	public void saveCompany() {
		// The dialog stays up until bHandler receives reply 1 or 2. The current isSave goes with
		// the request, and reply 1 flips it.
		dialog.show();
		companyResultBean.saveCompany(CompanyShopDecorationActivity.this,
				SesSharedReferences.getUserId(CompanyShopDecorationActivity.this), companyId,
				isSave, bHandler);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the red dot each time the screen returns to the foreground.
		TitlebarHelper.showRedDot(findViewById(R.id.right_horizontal_red_dot));
		
	}
}
