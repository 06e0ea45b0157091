/*
 * Shows one supplier's shop page. It reads the supplier id, name, certification flag and logo URL
 * from the launching intent, and builds four tab fragments in a ViewPager. It then asks
 * CompanyResultBean for the company details and for the user's favorite state; the replies come
 * back through mHandler, which redraws the header (name, logo, certification badge) and the
 * favorite button. Two copies of the tab bar exist, showView and bottomView: bindTabViews points
 * the tab fields at one copy, and onScroll rebinds and reattaches listeners whenever ShopScollView
 * reports a change. The order in onCreate matters: getPreActivityData must run before initView
 * because the fragments are built with companyId, and initView must run before setClick because
 * bindTabViews fills the tab fields that setClick uses.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonFragmentViewPager;
import com.galrelin.ixdefen.entity.company_detail.CompanyDetailBean;
import com.galrelin.ixdefen.entity.company_detail.CompanyResultBean;
import com.galrelin.ixdefen.fragment.ShopAllProductFragment;
import com.galrelin.ixdefen.fragment.ShopIndexFragment;
import com.galrelin.ixdefen.fragment.ShopNewProductFragment;
import com.galrelin.ixdefen.fragment.ShopShowFragment;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.interfaces.GetAppSignKey;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.network.netutils.bitmap.BitmapDisplayConfig;
import com.galrelin.ixdefen.network.netutils.bitmap.callback.BitmapLoadCallBack;
import com.galrelin.ixdefen.network.netutils.bitmap.callback.BitmapLoadFrom;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.HomeSearchPop;
import com.galrelin.ixdefen.views.ShopScollView;

import java.util.ArrayList;

/****
 * 供应商详情界面
 *
 */
@SuppressLint("HandlerLeak")
public class CompanyShopActivity extends BaseActivity implements
		ShopScollView.OnScrollListener {
	/**
	 * Message code whose obj is a status string: "0" shows the company as not favorited, and any
	 * other value shows it as favorited.
	 */
	public static final int GET_COLLECT_SUC = 6;
	public static final int GET_COLLECT_FAIL = 7;
	private HttpNetUtilsImpl httpClientImpl;
	private String companyId;
	private String companyName;
	private String companyLogo;
	/**
	 * Set from the GET_COLLECT_SUC reply and flipped by message 1; saveCompany sends its current
	 * value along with the request.
	 */
	private boolean isSave; // 是否为收藏状态
	/**
	 * A single instance issues the detail, favorite-state and save requests, and each one gets
	 * mHandler for its reply.
	 */
	private CompanyResultBean bean;

	private BitmapNetUtils options;
	private LinearLayout parent;
	// 供应商个人信息
	private TextView mCompanyName;
	private TextView renzhengCompany;
	private ImageView mCompnayLogo;
	private ImageView mCompanyAuth;
	/**
	 * Taken from the intent and -1 when the extra is absent; updateView only reacts to 1 or 0, so
	 * -1 leaves the badge as the layout has it.
	 */
	private int isauth;

	// 供应商的动作
	private LinearLayout collect;
	private TextView mSave;
	private ImageView collectImg;
	DialogFlower dialog;

	private View more;
	private HomeSearchPop homeSearchPop;
	private PopupWindow mSelectorWindow;
	/**
	 * Stays null until message 26 arrives; while it is null, updateView and gotoCompanyInfo fall
	 * back to the values passed in the intent.
	 */
	private CompanyDetailBean mCompanyNetDatas;
	// 供应商的底部选项
	private LinearLayout shopPro;
	private LinearLayout allProduct;
	private LinearLayout shopService;
	private TextView shopInfo;
	private TextView allProducTxt;
	private TextView noService;

	private View hideView;
	private View showView;
	/**
	 * Second copy of the tab bar, used whenever showView is hidden and the scroll view does not
	 * report the top copy as shown.
	 */
	private View bottomView;
	private ShopScollView shopScollView;

	// viewpager
	private ViewPager shopViewpager;
	private ArrayList<Fragment> fragments;
	private ShopIndexFragment fragmentIndex;
	private ShopAllProductFragment fragmentAll;
	private ShopNewProductFragment fragmentNew;
	private ShopShowFragment fragmentShow;
	private CommonFragmentViewPager shopAdapter;
	private LinearLayout shopIndex;
	private LinearLayout shopAll;
	private LinearLayout shopNew;
	private LinearLayout shopShow;
	private ImageView shopIndexImg;
	private ImageView shopAllImg;
	private ImageView shopNewImg;
	private ImageView shopShowImg;
	private TextView shopIndexTextView;
	private TextView shopAllTextView;
	private TextView shopNewTextView;
	private TextView shopShowTextView;
	private View firstLineView;
	private View secondLineView;
	private View thirdLineView;
	private View forthLineView;
	/**
	 * Index 0 to 3 of the selected tab, in the order the fragments were added; it is kept so
	 * updateTitleView can restyle a tab copy that onScroll has just bound.
	 */
	private int currentPage = 0;
	
	/**
	 * Tracks whether the title's popup is open; title action 12 uses it to decide between
	 * dismissing and showing.
	 */
	private boolean popShow = false;
	/**
	 * Last value reported through onScroll; scroll() uses it to choose its target offset.
	 */
	private boolean topShow = false;

	/**
	 * Created while the activity is constructed, so its messages run on the main thread and can
	 * touch views directly.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 26 carries the fetched CompanyDetailBean; name and certification come from
			// it, but the logo still comes from the intent.
			case 26:
				mCompanyNetDatas = (CompanyDetailBean) msg.obj;
				updateView(mCompanyNetDatas.getResult().getCompanyName(),companyLogo,
						mCompanyNetDatas.getResult().getCertStatus());
				break;
			case 27:
			// Messages 27 and 28 redraw the header from the intent values alone.
			case 28:
				updateView(companyName,companyLogo,isauth);
				break;
			case GET_COLLECT_SUC:
				String status = (String) msg.obj;
				if (status.equals("0")) {
					mSave.setText("收藏");
					collectImg.setImageResource(R.drawable.company_collect);
					isSave = false;
				} else {
					mSave.setText("已收藏");
					collectImg.setImageResource(R.drawable.company_collected);
					isSave = true;
				}
				break;
			// Message 2 only closes the progress dialog and leaves the favorite button and isSave
			// as they were.
			case 2:
				if (isSave) {
					isSave = true;
				} else {
					isSave = false;
				}
				mSave.requestFocus();
				dialog.dismiss();
				break;
			// Message 1 flips the favorite state; for example, if isSave is true it becomes false,
			// the label returns to "收藏" and a toast reports the cancellation.
			case 1:
				dialog.dismiss();
				mSave.requestFocus();
				if (isSave) {
					isSave = false;
					mSave.setText("收藏");
					collectImg.setImageResource(R.drawable.company_collect);
					XToast.showToast(CompanyShopActivity.this, "取消收藏成功");
				} else {
					isSave = true;
					XToast.showToast(CompanyShopActivity.this, "收藏成功");
					mSave.setText("已收藏");
					collectImg.setImageResource(R.drawable.company_collected);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		setContentView(R.layout.activity_company_shop);
		init();
		getPreActivityData();
		initView();
		initTitle();
		loadingData();
		setClick();
	}

	/** 初始化参数 **/
	private void init() {
		httpClientImpl = new HttpNetUtilsImpl();
		// Image loader that updateView uses for the logo.
		options = httpClientImpl.getDisplayImageOptions(this);
		bean = new CompanyResultBean();
		// Must exist before initView adds the four fragments.
		fragments = new ArrayList<Fragment>();
	}

	/** 初始化View **/
	@SuppressLint("InflateParams")
	private void initView() {
		parent = (LinearLayout) findViewById(R.id.layout_bottom);
		parent.setBackgroundColor(getResources().getColor(R.color.white));
		mCompnayLogo = (ImageView) findViewById(R.id.iImTopLeftPic);
		mCompanyName = (TextView) findViewById(R.id.iTxTopCompanyName);
		mCompanyAuth = (ImageView) findViewById(R.id.iImTopLeftphone);
		renzhengCompany = (TextView) findViewById(R.id.iTxTopLeftcompany);

		collect = (LinearLayout) findViewById(R.id.collect);
		mSave = (TextView) findViewById(R.id.iBtSave);
		collectImg = (ImageView) findViewById(R.id.collectImg);

		shopPro = (LinearLayout) findViewById(R.id.shop_produce);
		allProduct = (LinearLayout) findViewById(R.id.shop_all);
		shopService = (LinearLayout) findViewById(R.id.shop_service);
		shopInfo = (TextView) findViewById(R.id.hor_first);
		allProducTxt = (TextView) findViewById(R.id.hor_second);
		noService = (TextView) findViewById(R.id.hor_third);
		shopInfo.setText("公司介绍");
		allProducTxt.setText("全部分类");
		noService.setText("暂无客服");
		 more = findViewById(R.id.right_horizontal);

		hideView = findViewById(R.id.company_info);
		showView = findViewById(R.id.top);
		bottomView = findViewById(R.id.bottom);

		shopScollView = (ShopScollView) findViewById(R.id.scroll_view);
		shopScollView.setOnScrollListener(this);
		shopScollView.listenerFlowViewScrollState(hideView, showView);

		// Starts the page at the top, with the company info block fully visible.
		shopScollView.scrollTo(0, 0);
		shopViewpager = (ViewPager) findViewById(R.id.shopViewPager);
		// Each fragment is given companyId, so getPreActivityData must already have filled it.
		fragmentIndex = new ShopIndexFragment(companyId);
		fragments.add(fragmentIndex);
		fragmentAll = new ShopAllProductFragment(companyId);
		fragments.add(fragmentAll);
		fragmentNew = new ShopNewProductFragment(companyId);
		fragments.add(fragmentNew);
		fragmentShow = new ShopShowFragment(companyId);
		fragments.add(fragmentShow);
		shopViewpager.setCurrentItem(0);
		shopAdapter = new CommonFragmentViewPager(
				getSupportFragmentManager(), fragments);
		shopViewpager.setAdapter(shopAdapter);

		// Picks which tab copy to bind first: the top copy if it is visible or the scroll view
		// reports it as shown, otherwise the bottom copy.
		if (showView.getVisibility() == View.VISIBLE || shopScollView.isTopShow) {
			bindTabViews(showView);
		} else {
			bindTabViews(bottomView);
		}
		// Created once; saveCompany shows it, and messages 1 and 2 dismiss it.
		if (dialog == null) {
			dialog = new DialogFlower(this, R.style.DialogTheme);
		}
	}
	private void initTitle() {
		// Title actions: 2 opens the in-shop product search, 5 closes the page, and 12 toggles the
		// popup menu.
		TitlebarHelper.productSearchTitleTopInit(this,"在店铺内搜索","company",new TitleTopCallBack() {
			
			@Override
			public void titleOp(int optype) {
				switch (optype) {
				case 2:
					gotoProductSearchActivity();
					break;
				case 5:
					finish();
					break;
				case 12:
					// Dismisses only when the window exists and is marked open; otherwise showPop
					// creates the window or shows it again.
					if(mSelectorWindow!=null&&popShow)	{
						mSelectorWindow.dismiss();
						popShow = false;
					}else {
						showPop();
					}
					break;

				default:
					break;
				}
				
			}
		});
	}

	/** 获取先前Activily的参数 **/
	private void getPreActivityData() {
		companyId = getIntent().getStringExtra("companyId");
		companyName = getIntent().getStringExtra("companyName");
		isauth = getIntent().getIntExtra("isauth", -1);
		companyLogo = getIntent().getStringExtra("logo");
	}

	/** 添加数据 **/
	private void loadingData() {
		// getCompanyInfo repeats this network check before sending its own request.
		if(iSNowNetWork()){
			loadingNetData();
		}else{
			XToast.showToast(this, "请连接您的网络");
		}
	}

	/** 设置监听 **/
	private void setClick() {
		collect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onSave();
			}
		});
		allProduct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				OnEnterAllProduct();
			}
		});
		shopPro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				OnBtbriefIntroduction();
			}
		});
		shopService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

			}
		});
		// Each tab click restyles the tab bar, records the page and moves the pager; when the page
		// actually changes, onPageSelected repeats the same restyle.
		shopIndex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				 updateTitleView(0);
				 currentPage = 0;
				 shopViewpager.setCurrentItem(0);
			}
		});
		// Tabs 1 to 3 also call scroll() so their content starts at a consistent offset; tab 0
		// does not.
		shopAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				 updateTitleView(1);
				 currentPage = 1;
				 shopViewpager.setCurrentItem(1);
				 scroll();
			}
		});
		shopNew.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				 updateTitleView(2);
				 currentPage = 2;
				 shopViewpager.setCurrentItem(2);
				 scroll();
			}
		});
		shopShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				 currentPage = 3;
				 updateTitleView(3);
				 shopViewpager.setCurrentItem(3);
				 scroll();
			}
		});
		// Keeps the tab styling and currentPage in step when the user swipes the pager instead of
		// tapping a tab.
		shopViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageSelected(int position) {
				updateTitleView(position);
				currentPage = position;
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}});
	}

	/** 加载网络数据 **/
	private void loadingNetData() {
		// Both requests start back to back, and their replies may reach mHandler in either order.
		getCompanyInfo();//获取供应商信息
		getCompanyShoperSaveState();//获取收藏状态
	}

	private void getCompanyInfo() {
		if (iSNowNetWork()) {
			bean.getCompanyData(this, companyId, mHandler);
		} else {
			XToast.showToast(this, "请连接您的网络");
		}
	}

	private boolean iSNowNetWork() {
		return Utils.isNetworkAvailable(this);
	}

	private void getCompanyShoperSaveState() {
		String userid = SesSharedReferences.getUserId(this);// 获取登陆用户id
		// The favorite state is requested only when a user id is stored; otherwise the button
		// keeps its layout default.
		if (!TextUtils.isEmpty(userid))
			bean.getCompanySaveState(this, userid, companyId, mHandler);
	}

	/** 初始化供应商信息 **/
	protected void updateView(String companyNmae,String logo,int isAuth) {
		// The literal string "null" is treated like an empty name and blanks the field.
		if (!TextUtils.isEmpty(companyNmae) && !companyNmae.equals("null"))
			mCompanyName.setText(companyNmae);
		else
			mCompanyName.setText("");
		// The logo shows the loaded bitmap only on success with a non-null bitmap; a null bitmap,
		// a load failure or an empty URL all show default_error.
		if (!TextUtils.isEmpty(logo)) {
			options.display(mCompnayLogo, logo,new BitmapLoadCallBack<View>() {

				@Override
				public void onLoadCompleted(View container, String uri,
						Bitmap bitmap, BitmapDisplayConfig config,
						BitmapLoadFrom from) {
					if (bitmap != null) {
						mCompnayLogo.setImageBitmap(bitmap);
					} else {
						mCompnayLogo.setImageResource(R.drawable.default_error);
					}
				}

				@Override
				public void onLoadFailed(View container, String uri,
						Drawable drawable) {
					mCompnayLogo.setImageResource(R.drawable.default_error);
				}
			});
		} else {
			mCompnayLogo.setImageResource(R.drawable.default_error);
		}
		// Before details arrive, intent flag 1 shows certified, 0 shows not certified, and any
		// other value leaves the badge alone. After message 26, only certification status 3 counts
		// as certified, so 2, for example, shows not certified. Message 26 passes the same status
		// as isAuth, but this second branch is the one used.
		if (mCompanyNetDatas==null) {
			if(isAuth==1){
				renzheng();
			}else if(isAuth==0){
				unrenzheng();
			}
		} else if (mCompanyNetDatas.getResult().getCertStatus() == 3) {
			renzheng();
		} else {
			unrenzheng();
		}
	}

	private void renzheng() {
		renzhengCompany.setText("已通过  企业认证");
		mCompanyAuth.setImageResource(R.drawable.home_qiyexinxi_qiyerenzheng);
	}

	private void unrenzheng() {
		renzhengCompany.setText("未通过  企业认证");
		mCompanyAuth.setImageResource(R.drawable.home_qiyexinxi_qiyerenzheng_no);
	}

	private void onSave() {
		// Network is checked first, then login state; a logged-out user is sent to login instead
		// of saving.
		if (!Utils.isNetworkAvailable(this)) {
			XToast.showToast(this, "请连接您的网络");
		} else {
			if (SesSharedReferences.getUsrLoginState(this)) {
				saveCompany();
			}else {
				gotoLoginActivity(this);
			}
		}

	}

	public void saveCompany() {
		// The dialog stays up until mHandler handles message 1 or 2.
		dialog.show();
		String userid = SesSharedReferences.getUserId(this);// 获取登陆用户id
		bean.saveCompany(this, userid, companyId, isSave, mHandler);
	}

	

	/**
	 * 查看全部产品
	 */
	private void OnEnterAllProduct() {
		// Uses the name from the intent, not the one fetched in message 26.
		if (!TextUtils.isEmpty(companyName)) {
			gotoCompanyPro(companyName);
		} else {
			XToast.showToast(getApplicationContext(), "该公司信息不存在");
		}
	}

	/**
	 * 供应商简介
	 */
	private void OnBtbriefIntroduction() {
		if (!Utils.isNetworkAvailable(this)) {
			XToast.showToast(this, "请连接您的网络");
		}else{
			if (!TextUtils.isEmpty(companyId)) {
				// When no sign key is cached yet, it is requested first, and the info page opens
				// only if the key is set by the time that call returns.
				if (XConstants.singkey == null) {
					getAppSingKey();
				} else {
					gotoCompanyInfo();
				}
			} else {
				XToast.showToast(getApplicationContext(), "该公司信息不存在");
			}
		}
	}
	/**
	 * 
	 * @param companyname
	 *            跳转到查看全部产品
	 */
	private void gotoCompanyPro(String companyname) {
		Intent intent = new Intent(getApplicationContext(),
				ProductAllKindActivity.class);
		intent.putExtra(XConstants.COMPANY_ID, companyId);
		intent.putExtra("companyName", companyname);
		startActivity(intent);
	}

	private void gotoCompanyInfo() {
		Intent intent = new Intent(this, CompanyInfoActivity.class);
		intent.putExtra("companyId", companyId);
		intent.putExtra("companyLogo", companyLogo);
		// The certification extra is only added once the company details have loaded.
		if (mCompanyNetDatas != null) {
			intent.putExtra("companyAuth", mCompanyNetDatas
					.getResult().getCertStatus());
		}
		intent.putExtra("companyName", companyName);
		startActivityForResult(intent, XConstants.REQUECT_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Either a matching request code or RESULT_OK is enough to reload the favorite state.
		if (requestCode == XConstants.REQUECT_CODE
				|| resultCode == RESULT_OK) {
			getCompanyShoperSaveState();
		}
	}

	/** 获取签名的key值 **/
	private void getAppSingKey() {
		GetAppSignKey.getSignKey(this, mHandler);
		if (XConstants.singkey != null) {
			gotoCompanyInfo();
		}
	}

	/**
	 * Highlights exactly one tab, with the checked icon, green text and a visible underline, and
	 * resets the other three to unchecked icons, default color and invisible underlines; values
	 * outside 0 to 3 change nothing. The parameter shadows the field of the same name.
	 */
	private void updateTitleView(int currentPage) {
		switch (currentPage) {
		case 0:
			shopIndexImg.setImageResource(R.drawable.shop_index_focuse);
			shopAllImg.setImageResource(R.drawable.shop_all_uncheck);
			shopNewImg.setImageResource(R.drawable.shop_new_uncheck);
			shopShowImg.setImageResource(R.drawable.shop_show_uncheck);

			shopIndexTextView.setTextColor(getResources().getColor(
					R.color.tx_green));
			shopAllTextView.setTextColor(getResources().getColor(
					R.color.default_ttile_1));
			shopNewTextView.setTextColor(getResources().getColor(
					R.color.default_ttile_1));
			shopShowTextView.setTextColor(getResources().getColor(
					R.color.default_ttile_1));

			firstLineView.setVisibility(View.VISIBLE);
			secondLineView.setVisibility(View.INVISIBLE);
			thirdLineView.setVisibility(View.INVISIBLE);
			forthLineView.setVisibility(View.INVISIBLE);
			break;
		case 1:
			shopIndexImg.setImageResource(R.drawable.shop_index_unfocuse);
			shopAllImg.setImageResource(R.drawable.shop_all_check);
			shopNewImg.setImageResource(R.drawable.shop_new_uncheck);
			shopShowImg.setImageResource(R.drawable.shop_show_uncheck);

			shopIndexTextView.setTextColor(getResources().getColor(
					R.color.default_ttile_1));
			shopAllTextView.setTextColor(getResources().getColor(
					R.color.tx_green));
			shopNewTextView.setTextColor(getResources().getColor(
					R.color.default_ttile_1));
			shopShowTextView.setTextColor(getResources().getColor(
					R.color.default_ttile_1));

			firstLineView.setVisibility(View.INVISIBLE);
			secondLineView.setVisibility(View.VISIBLE);
			thirdLineView.setVisibility(View.INVISIBLE);
			forthLineView.setVisibility(View.INVISIBLE);
			break;
		case 2:
			shopIndexImg.setImageResource(R.drawable.shop_index_unfocuse);
			shopAllImg.setImageResource(R.drawable.shop_all_uncheck);
			shopNewImg.setImageResource(R.drawable.shop_new_check);
			shopShowImg.setImageResource(R.drawable.shop_show_uncheck);

			shopIndexTextView.setTextColor(getResources().getColor(
					R.color.default_ttile_1));
			shopAllTextView.setTextColor(getResources().getColor(
					R.color.default_ttile_1));
			shopNewTextView.setTextColor(getResources().getColor(
					R.color.tx_green));
			shopShowTextView.setTextColor(getResources().getColor(
					R.color.default_ttile_1));

			firstLineView.setVisibility(View.INVISIBLE);
			secondLineView.setVisibility(View.INVISIBLE);
			thirdLineView.setVisibility(View.VISIBLE);
			forthLineView.setVisibility(View.INVISIBLE);
			break;
		case 3:
			shopIndexImg.setImageResource(R.drawable.shop_index_unfocuse);
			shopAllImg.setImageResource(R.drawable.shop_all_uncheck);
			shopNewImg.setImageResource(R.drawable.shop_new_uncheck);
			shopShowImg.setImageResource(R.drawable.shop_show_check);

			shopIndexTextView.setTextColor(getResources().getColor(
					R.color.default_ttile_1));
			shopAllTextView.setTextColor(getResources().getColor(
					R.color.default_ttile_1));
			shopNewTextView.setTextColor(getResources().getColor(
					R.color.default_ttile_1));
			shopShowTextView.setTextColor(getResources().getColor(
					R.color.tx_green));

			firstLineView.setVisibility(View.INVISIBLE);
			secondLineView.setVisibility(View.INVISIBLE);
			thirdLineView.setVisibility(View.INVISIBLE);
			forthLineView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/** 点击弹出搜索pop **/
	private void showPop() {
		// The popup is built once and reused; its entries "首页" and "消息" report opType 1 and 2, and
		// each closes the window before navigating.
		if (mSelectorWindow == null) {
			homeSearchPop = new HomeSearchPop();
			mSelectorWindow = homeSearchPop.creatSearchPop(this,
					R.drawable.home_more_bg,
					new String[] { "首页", "消息" }, new int[] {
							R.drawable.product_search,
							R.drawable.msg_business },true,new DialogCallBack() {
						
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

			// Both branches anchor the popup below the title's more button and mark it open.
			mSelectorWindow.showAsDropDown(more);
			popShow = true;
		} else {
			mSelectorWindow.showAsDropDown(more);
			popShow = true;
		}
	}

	private void gotoProductSearchActivity() {
		Intent intent = new Intent(this, ProductSearchActivity.class);
		intent.putExtra("companyId", companyId);
		startActivity(intent);
	}
	/**
	 * Only repoints the tab fields at the given copy; listeners and styling are not carried over,
	 * so callers must follow with setClick and updateTitleView, as onScroll does.
	 */
	private void bindTabViews(View view){
		shopIndex = (LinearLayout) view.findViewById(R.id.company_index);
		shopAll = (LinearLayout) view.findViewById(R.id.company_all);
		shopNew = (LinearLayout) view.findViewById(R.id.company_new);
		shopShow = (LinearLayout) view.findViewById(R.id.company_show);

		shopIndexImg = (ImageView) view.findViewById(R.id.company_index_img);
		shopAllImg = (ImageView) view.findViewById(R.id.company_all_img);
		shopNewImg = (ImageView) view.findViewById(R.id.company_new_img);
		shopShowImg = (ImageView) view.findViewById(R.id.company_show_img);

		shopIndexTextView = (TextView) view.findViewById(R.id.company_index_tx);
		shopAllTextView = (TextView) view.findViewById(R.id.company_all_tx);
		shopNewTextView = (TextView) view.findViewById(R.id.company_new_tx);
		shopShowTextView = (TextView) view.findViewById(R.id.company_show_tx);

		firstLineView = view.findViewById(R.id.first_line);
		secondLineView = view.findViewById(R.id.second_line);
		thirdLineView = view.findViewById(R.id.third_line);
		forthLineView = view.findViewById(R.id.forth_line);
	}
	@Override
	public void onScroll(boolean isShow) {
		topShow = isShow;
		// Uses the same rule as initView's first binding, but with the freshly reported flag in
		// place of isTopShow.
		if (showView.getVisibility() == View.VISIBLE || isShow) {
			bindTabViews(showView);
		} else {
			bindTabViews(bottomView);
		}
		updateTitleView(currentPage);
		// bindTabViews may have just swapped the tab views to the other copy, so listeners
		// are attached again to reach the new views. The other buttons get their listeners
		// replaced, which has no further effect.
		setClick();
		
	}
	private void scroll() {
		// When the top tab copy is shown, scrolls down by the heights of the info block and the
		// top bar; for example, 300 plus 50 gives y = 350. Otherwise scrolls to the top.
		if(topShow)	shopScollView.scrollTo(0, hideView.getHeight() + showView.getHeight());
		else shopScollView.scrollTo(0, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the title's red dot each time the page comes back to the foreground.
		TitlebarHelper.showRedDot(findViewById(R.id.right_horizontal_red_dot));
	}
}
