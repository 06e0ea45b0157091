/*
 * Shows one product in detail and lets the user act on it: buy-quantity picker, collect, share,
 * call, enquire, visit the shop, and save the contact as a card. onCreate reads the product code
 * from the launching intent and requests the detail with this activity's handler. The handler's
 * replies drive the screen: a result stores mFirstGetNet and fills the image pager, recommended
 * items and text fields, while failures switch the DynamicBox to an offline or error layout. Most
 * actions read mFirstGetNet and do nothing until it is set. Login, call and card-saving flows
 * return through onActivityResult and post message codes back to the same handler.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.adapter.ProductDetailPagerAdapter;
import com.galrelin.ixdefen.adapter.ProductDetaileHeadAdapter;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.ProductListingListToJsonBean;
import com.galrelin.ixdefen.entity.db.CardInfo;
import com.galrelin.ixdefen.entity.productRecommend.Recommendbean;
import com.galrelin.ixdefen.entity.product_detail.ProductDetailDataBean;
import com.galrelin.ixdefen.entity.product_detail.ProductDetailResultBean;
import com.galrelin.ixdefen.fragment.ProductSendEnquiryRequestFragment;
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
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogCall;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.DialogSave;
import com.galrelin.ixdefen.views.HomeSearchPop;
import com.galrelin.ixdefen.views.PopowindowShare;
import com.galrelin.ixdefen.widget.XScrollViewTwoContainer;
import com.galrelin.ixdefen.widget.autoscrollview.XsnowWebView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusinessProductDetailActivity extends BaseActivity {
	/**
	 * Upper bound for the quantity picker in setSelector; the minus, plus and typed values are all
	 * clamped to 0..mTotalValue, and the popup's stock label shows this number.
	 */
	private int mTotalValue = 199;
	/**
	 * Quantity currently chosen in the picker popup; reset to 0 each time setSelector opens it.
	 */
	public int mNuber = 0;
	PopupWindow mSelectorWindow;
	private LinearLayout mHeadVpDot;
	List<String> mHeadData = new ArrayList<String>();
	private TextView mHeadDescription;
	/**
	 * Number of real header images, which is also the number of indicator dots; stays 0 when the
	 * product has no images even though the pager then holds one blank page.
	 */
	private int mTrueCoutImg = 0;
	private List<ImageView> points = new ArrayList<ImageView>();// 小圆点的集合
	/**
	 * Static, so the selected dot index is shared by every open instance of this activity.
	 */
	private static int nowindex = 0;// 记录被选中点的位置
	private BitmapNetUtils options = null;

	private TextView mTxWhichCanBuy1, mTxWhichCanBuy2,
			mTxWhichCanBuy3;
	private TextView mTxProductPrice1, mTxProductPrice2,
			mTxProductPrice3;

	private RelativeLayout mRtSelector;
	private ImageView mCompanyHeader;
	private TextView mCompanyPhone;
	private TextView mAddressName;
	private TextView mCarryFunny;
	private TextView mTxGotoShoper;
	private TextView TxShoperName;
	private TextView mCompnayName;
	private FrameLayout mFtLayout;
	private View mImSave;
	ProductDetailPagerAdapter mShopAdapter;
	private TextView mBtCall;

	private TextView stockNum;
	String unit;

	/**
	 * Static flag read by onKeyDown: while true, a back press is consumed and reported through
	 * callBack instead of closing the screen.
	 */
	public static Boolean onBack=false;
	public getRecallBackSure callBack;
	private LinearLayout LtView;
	/**
	 * Tracks whether morePop is showing, so the title's more button toggles it between showing and
	 * dismissed.
	 */
	private boolean popShow = false;
	private LinearLayout enquiry;
	private TextView collectTxt;

	private LinearLayout enterShop;
	private TextView managerText;
	private XsnowWebView mWebView;

	DialogFlower dialog;
	DialogSave dialogSave;
	private LinearLayout collectLiear;
	private TextView gotoSmallCard;
	private ImageView collectImg;

	private PopupWindow morePop;

	private String productCode;
	LinearLayout view1, view2, view3;
	private FragmentManager manager;
	// 服务器推荐数据
	private List<Recommendbean> recommendList;
	/**
	 * Static array read as the recommended-product source when the detail result arrives (handler
	 * case 26).
	 */
	public static JSONArray list;
	private String companyLogo;
	private int isauth;
	/**
	 * Detail reply from the server; null until handler case 26 stores it, which is why most click
	 * handlers check it first.
	 */
	ProductDetailDataBean mFirstGetNet;
	private ProductDetailResultBean bean;
	private XScrollViewTwoContainer mLtMain;
	List<View> mHeadDataView;
	private EditText NumberValues;
	/**
	 * Request codes for logins whose result must resume an action; onActivityResult maps each to a
	 * handler message.
	 */
	private static final int REQUEST_LOGIN_THEN_SAVE_CARDS = 16;

	private static final int REQUEST_LOGIN_THEN_CALL = 17;
	
	private HttpNetUtilsImpl httpClientImpl;
	private HomeSearchPop homeSearchPop;
	private ViewPager mVpHead;
	/* 加载页面用 */
	private DynamicBox box;
	DialogCall dialogCall;

	/**
	 * The call order matters: init creates the image loader and result bean used later, getPreData
	 * sets productCode before initData requests it, and initView creates the loading box that
	 * initData shows.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_product);
		init();
		getPreData();
		initView();
		initTitle();
		initData();
		setClick();
	}

	private void init() {
		// options is the image loader that every image field on this screen displays through.
		httpClientImpl=new HttpNetUtilsImpl();
		options =httpClientImpl.getDisplayImageOptions(this);
		recommendList = new ArrayList<Recommendbean>();
		bean = new ProductDetailResultBean();
	}

	private void getPreData() {
		// May be null when the extra is missing; initNetData substitutes a fixed code in that
		// case.
		productCode = getIntent().getStringExtra(XConstants.PRODUCT_TO_DETAIL_VIEW);
	}

	private void initView() {
		mLtMain = (XScrollViewTwoContainer) findViewById(R.id.iMainMenu);
		mFtLayout = (FrameLayout) findViewById(R.id.iFtMain);
		mImSave = findViewById(R.id.right_horizontal);
		mVpHead = (ViewPager) findViewById(R.id.iVpHead);
		mHeadVpDot = (LinearLayout) findViewById(R.id.iLtVpDot);
		mHeadDescription = (TextView) findViewById(R.id.iTxHeadDescrption);
		mTxWhichCanBuy1 = (TextView) findViewById(R.id.iPricevalue1);
		mTxProductPrice1 = (TextView) findViewById(R.id.iPrice1);
		mTxWhichCanBuy2 = (TextView) findViewById(R.id.iPricevalue2);
		mTxProductPrice2 = (TextView) findViewById(R.id.iPrice2);
		mTxWhichCanBuy3 = (TextView) findViewById(R.id.iPricevalue3);
		mTxProductPrice3 = (TextView) findViewById(R.id.iPrice3);
		stockNum = (TextView) findViewById(R.id.stockNum);
		mAddressName = (TextView) findViewById(R.id.iTxAddressName);
		mCarryFunny = (TextView) findViewById(R.id.iTxCarrayMode);
		mRtSelector = (RelativeLayout) findViewById(R.id.iRtSelector);
		mTxGotoShoper = (TextView) findViewById(R.id.iTxGoToShoper);
		mCompanyHeader = (ImageView) findViewById(R.id.sellHeader);
		mCompanyPhone = (TextView) findViewById(R.id.iTxShoperPhone);
		managerText = (TextView) findViewById(R.id.iTxSellContentValue);
		TxShoperName = (TextView) findViewById(R.id.iTxShoperName);
		mCompnayName = (TextView) findViewById(R.id.iTxSeeller);
		LtView = (LinearLayout) findViewById(R.id.iLtRecomend);
		enquiry = (LinearLayout) findViewById(R.id.enquiryL);
		mBtCall = (TextView) findViewById(R.id.iBtCall);
		mWebView = (XsnowWebView) findViewById(R.id.iWebDeail);
		enterShop = (LinearLayout) findViewById(R.id.enterShopL);

		collectLiear = (LinearLayout) findViewById(R.id.collectL);
		collectTxt = (TextView) findViewById(R.id.collect_txt);
		collectImg = (ImageView) findViewById(R.id.collect_img);

		gotoSmallCard = (TextView) findViewById(R.id.iTxSmallCard);

		// The DynamicBox overlays mLtMain with loading, offline and error layouts; tapping it
		// retries the detail request.
		if (box == null) {
			box = new DynamicBox(this, mLtMain);
			box.setClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					initNetData();
				}
			});
		}
		// Progress dialog shown while a collect request runs; handler cases 1, 2 and 5 dismiss it.
		if (dialog == null) {
			dialog = new DialogFlower(this, R.style.DialogTheme);
		}
	}

	private void initTitle() {
		// The title callback's op types are routed here: 9 shares, 5 closes the screen, and 10
		// toggles the more menu, dismissing it if popShow says it is open.
		TitlebarHelper.showLeftShowMiddleAndRight(this, "产品详情",
				"product_detail", new TitleTopCallBack() {
					@Override
					public void titleOp(int optype) {
						switch (optype) {
						case 9:
							OnShare();
							break;
						case 5:
							finish();
							break;
						case 10:
							if (morePop != null && popShow) {
								morePop.dismiss();
								popShow = false;
							} else {
								showPop();
							}
							break;
						}

					}
				});
	}

	private void initData() {
		// Without a network the request is skipped and only the offline layout is shown; the box's
		// click listener retries later.
		if (iSNowNetWork()) {
			initNetData();
		} else {
			box.showInternetOffLayout();
		}
	}

	private void setClick() {
		// The quantity picker needs the loaded detail for its image, name and price, so taps
		// before the result arrives are ignored.
		mRtSelector.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mFirstGetNet != null) {
					setSelector();
				}

			}
		});
		// The shop entry and the seller link both lead to gotoCompany.
		enterShop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				gotoCompany();
			}
		});

		mTxGotoShoper.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				gotoCompany();
			}
		});
		enquiry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				enquiry();
			}
		});

		collectLiear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setSave();
			}
		});

		mBtCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				call();
			}
		});
		gotoSmallCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				gotoSmallCard();
			}
		});
	}

	private boolean iSNowNetWork() {
		return Utils.isNetworkAvailable(this);
	}

	/**
	 * 推荐信息
	 * 
	 * @param list
	 */
	@SuppressLint({ "UseSparseArrays", "InflateParams" })
	private void initCompanyRecommendView(List<Recommendbean> list) {
		// Inflates one row per recommended item into LtView. Each image is tagged with its product
		// code, and tapping it opens a new instance of this activity for that code. A price that
		// parses to 0 shows the negotiable label; any other value is shown as yuan with two
		// decimals, so "12.5" becomes "¥12.50".
		int count = list.size();
		for (int i = 0; i < count; i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.view_detail_product_recomend, null);
			ImageView mImg = (ImageView) view.findViewById(R.id.iIMPicL);
			mImg.setTag(list.get(i).getProductcode());
			mImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BusinessProductDetailActivity.this,
							BusinessProductDetailActivity.class);
					intent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, v
							.getTag().toString());
					BusinessProductDetailActivity.this.startActivity(intent);
				}
			});
			TextView mTitle = (TextView) view.findViewById(R.id.iTxTitleL);
			TextView mPrice = (TextView) view.findViewById(R.id.iTxtPrice);
			options.display(mImg, list.get(i).getProductpic());
			mTitle.setText(list.get(i).getProductname());
			String price = list.get(i).getPrice();
			Float priceValue = Float.parseFloat(price);
			if (0.00f == priceValue) {
				mPrice.setText("面议");
			} else {
				DecimalFormat priceFormat = new DecimalFormat("0.00");
				mPrice.setText("¥" + priceFormat.format(priceValue));
			}
			LtView.addView(view);

		}

	}

	private void initNetData() {
		// Shows the loading layout until the handler receives the reply and hides it.
		box.showLoadingLayout();
		if (productCode == null) {
			productCode = "446";
		}
		String detailQuery = null;
		StringBuffer buffer_detail_url = new StringBuffer();
		// A logged-in user's id is appended as a query parameter, e.g. productCode "123" becomes
		// "123?userid=<id>"; otherwise the code is sent alone.
		if (SesSharedReferences.getUserId(getApplicationContext()) != null) {
			buffer_detail_url.append(productCode + "?").append("userid=")
					.append(SesSharedReferences.getUserId(getApplicationContext()));
			detailQuery = buffer_detail_url.toString();

		} else {
			detailQuery = productCode;
			buffer_detail_url = null;
		}

		// The request reports back by posting messages to handler (codes 26, 27 and 28 are handled
		// there).
		bean.getProductDetail(this, detailQuery, handler);
	}

	@SuppressLint("InflateParams")
	protected void initHeadData() {

		// Fills the stock, area and freight labels, then builds the header pager from the up to
		// five non-empty image URLs, kept in order. Stock is shown with its unit appended, for
		// example "100" and "件" give "100件". An area naming one of the three municipalities is
		// shortened to that city's name, otherwise it is shown as given. Freight value "0" shows
		// the buyer-pays text; any other value, including null, shows seller-pays.
		if (!TextUtils.isEmpty(mFirstGetNet.getResult().getStock())) {
			stockNum
					.setText(new StringBuilder(mFirstGetNet.getResult()
							.getStock()).append(
							mFirstGetNet.getResult().getUnit()));
		}
		if (mFirstGetNet.getResult().getArea() != null) {
			if (mFirstGetNet.getResult().getArea().contains("北京")) {
				mAddressName.setText("北京市");
			} else if (mFirstGetNet.getResult().getArea().contains("天津")) {
				mAddressName.setText("天津市");
			} else if (mFirstGetNet.getResult().getArea().contains("上海")) {
				mAddressName.setText("上海市");
			} else {
				mAddressName.setText(mFirstGetNet.getResult().getArea());
			}
		}

		if (mFirstGetNet.getResult() != null
				&& mFirstGetNet.getResult().getIsfreight() != null
				&& mFirstGetNet.getResult().getIsfreight().equals("0")) {
			mCarryFunny.setText("买家承担运费");
		} else {
			mCarryFunny.setText("卖家承担运费");
		}

		if (!TextUtils.isEmpty(mFirstGetNet.getResult().getImageurl1())) {
			mHeadData.add(mFirstGetNet.getResult().getImageurl1());
		}
		if (!TextUtils.isEmpty(mFirstGetNet.getResult().getImageurl2())) {
			mHeadData.add(mFirstGetNet.getResult().getImageurl2());
		}
		if (!TextUtils.isEmpty(mFirstGetNet.getResult().getImageurl3())) {
			mHeadData.add(mFirstGetNet.getResult().getImageurl3());
		}
		if (!TextUtils.isEmpty(mFirstGetNet.getResult().getImageurl4())) {
			mHeadData.add(mFirstGetNet.getResult().getImageurl4());
		}
		if (!TextUtils.isEmpty(mFirstGetNet.getResult().getImageurl5())) {
			mHeadData.add(mFirstGetNet.getResult().getImageurl5());
		}
		// A pager with no pages would show nothing, so an empty URL is added to get one blank
		// page, while mTrueCoutImg stays 0 so no dots are drawn.
		if (mHeadData.size() == 0) {
			mHeadData.add("");
			mTrueCoutImg = 0;
		} else {
			mTrueCoutImg = mHeadData.size();
		}

		mHeadDataView = new ArrayList<View>();
		for (int i = 0; i < mHeadData.size(); i++) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.view_product_detail_viewpage_img, null);
			mHeadDataView.add(view);
			// The blank placeholder page gets no image request.
			if (!TextUtils.isEmpty(mHeadData.get(i))) {
				options.display(view.findViewById(R.id.iImgHead),
						mHeadData.get(i));
			}
		}
		ADinitPoints(mTrueCoutImg, mHeadVpDot);
		ProductDetaileHeadAdapter adapter = new ProductDetaileHeadAdapter(this,
				mHeadDataView);
		mVpHead.setAdapter(adapter);
		mVpHead.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {// 页面变化时的监听器
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}

					@Override
					public void onPageSelected(int position) {// 页面选择响应函数
						// Every dot is reset to the unselected drawable and then only the current
						// page's dot is highlighted.
						nowindex = position;// 更新被选中的圆点位置
						for (int i = 0; i < points.size(); i++) {

							points.get(i).setImageResource(
									R.drawable.home_chapinxiangqing_2yuan);
						}
						points.get(nowindex).setImageResource(
								R.drawable.ic_ad_green);
					}
				});

	}

	// 获得相关产品
	private void initRecommentData(JSONArray array) {
		// Copies four string fields from each JSON object into a Recommendbean. getString throws
		// when a key is missing; the exception ends the loop, so items parsed before the bad entry
		// stay in recommendList.
		try {
			int length = array.length();
			int i = 0;
			while (i < length) {
				JSONObject obj = array.getJSONObject(i);
				Recommendbean item = new Recommendbean();
				item.setProductcode(obj.getString("productcode"));
				item.setProductname(obj.getString("productname"));
				item.setPrice(obj.getString("productprice"));
				item.setProductpic(obj.getString("productpic"));
				recommendList.add(item);
				i++;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws count indicator dots into pointsLayout, removing any earlier ones first. Dots are 14
	 * by 14 pixels with 8 and 12 pixel margins, and only the first starts highlighted to match
	 * page 0. Each dot is also appended to points, which onPageSelected recolours.
	 */
	public void ADinitPoints(int count, LinearLayout pointsLayout) {
		// 如果点已经添加了就要移除重新添加
		if (pointsLayout.getChildCount() > 0) {
			pointsLayout.removeAllViews();
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(14, 14);
		lp.setMargins(8, 12, 8, 12);
		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(context);
			point.setScaleType(ImageView.ScaleType.FIT_XY);
			if (i == 0) {
				point.setImageResource(R.drawable.ic_ad_green);
			} else {
				point.setImageResource(R.drawable.home_chapinxiangqing_baiyuan);
			}
			point.setLayoutParams(lp);
			points.add(point);
			pointsLayout.addView(point);
		}
	}

	@SuppressLint({ "SetJavaScriptEnabled" })
	private void firstInitDispaly() {
		// Fills the name, description web page, seller block, tiered prices, stock and collect
		// state from mFirstGetNet. The outer try catches number-parse failures so a bad value
		// stops only the remaining steps.
		try {
			if (mFirstGetNet.getResult().getProductname() != null) {
				mHeadDescription.setText(mFirstGetNet.getResult()
						.getProductname());
			}
			if (mFirstGetNet.getResult().getUnit() != null) {
				// unit is saved here because the price-tier and stock labels below append it.
				unit = mFirstGetNet.getResult().getUnit();
			}
			if (mFirstGetNet.getResult().getProductdesc() != null) {
				// The product description is a URL loaded into the web view, with JavaScript
				// turned on and zoom controls off.
				mWebView.loadUrl(mFirstGetNet.getResult().getProductdesc());
				WebSettings wSet = mWebView.getSettings();
				wSet.setJavaScriptEnabled(true);
				wSet.setBuiltInZoomControls(false);
			}
			// Kept in fields because gotoCompany forwards the logo and isauth to the shop screen.
			companyLogo = mFirstGetNet.getResult().getImageurl();
			if (companyLogo != null) {
				options.display(mCompanyHeader, companyLogo);
			} else {
				mCompanyHeader.setImageResource(R.drawable.ic_head_shoping);
			}
			isauth = mFirstGetNet.getResult().getIsauth();
			String productClassifyName = mFirstGetNet.getResult()
					.getProductclassifyname();
			if (productClassifyName != null) {
				managerText.setText(productClassifyName);
			}
			if (mFirstGetNet.getResult().getLinkphone() != null) {
				mCompanyPhone.setText(mFirstGetNet.getResult().getLinkphone());
			}
			if (mFirstGetNet.getResult().getLinkman() != null) {
				TxShoperName.setText(mFirstGetNet.getResult().getLinkman());
			}
			if (mFirstGetNet.getResult().getCompanyname() != null) {
				mCompnayName.setText(mFirstGetNet.getResult().getCompanyname());
			}
			// This inner try lets a malformed fee stop only the price tiers, so the area, stock
			// and collect state below are still set.
			try {
			if (mFirstGetNet.getResult().getFeelist() != null) {
				int priceNumber = mFirstGetNet.getResult().getFeelist().size();
				// Tier 1 shows the minimum order with the "起批" suffix and the first fee, using the
				// negotiable label when that fee parses to 0; it is skipped when the minimum is 0.
				if (mFirstGetNet.getResult().getMiniBuy() != 0) {
					mTxWhichCanBuy1
							.setText(new StringBuilder(mFirstGetNet.getResult()
									.getMiniBuy() + "").append(unit + "起批"));
					Double value = Double.parseDouble(mFirstGetNet
							.getResult().getFeelist().get(0).getFee());
					if (value == 0.00) {
						mTxProductPrice1.setText("面议");
					} else {
						DecimalFormat priceFormat = new DecimalFormat("0.00");
						mTxProductPrice1.setText("¥" + priceFormat.format(value));
					}
				}
				// With exactly two fees, tier 2 reads "≥" plus the second fee's count. With three
				// or more, tier 2 becomes a range ending one below the third count and tier 3
				// starts at it: counts 10 and 50 with unit "件" give "10~49件" and "≥50件". Fees past
				// the third are not shown.
				if (priceNumber >= 2) {
					if (mFirstGetNet.getResult()
							.getFeelist().get(1).getFee() != null) {
						Double value = Double
								.parseDouble(mFirstGetNet
										.getResult().getFeelist().get(1)
										.getFee());
						if (priceNumber == 2) {
							DecimalFormat priceFormat = new DecimalFormat("0.00");
							mTxProductPrice2.setText("¥" + priceFormat.format(value));
							mTxWhichCanBuy2.setText("≥"
									+ mFirstGetNet
											.getResult().getFeelist().get(1)
											.getFeecount() + unit);
						} else if (priceNumber > 2) {
							mTxWhichCanBuy3.setText(new StringBuilder("≥"
									+ mFirstGetNet
											.getResult().getFeelist().get(2)
											.getFeecount() + unit));
							mTxWhichCanBuy2.setText(new StringBuilder(
									mFirstGetNet
											.getResult().getFeelist().get(1)
											.getFeecount()
											+ "~"
											+ (mFirstGetNet
													.getResult().getFeelist()
													.get(2).getFeecount() - 1)
											+ unit));
							Double price3 = Double
									.parseDouble(mFirstGetNet
											.getResult().getFeelist().get(2)
											.getFee());
							DecimalFormat price3Format = new DecimalFormat("0.00");
							mTxProductPrice3.setText("¥" + price3Format.format(price3));
							DecimalFormat priceFormat = new DecimalFormat("0.00");
							mTxProductPrice2.setText("¥" + priceFormat.format(value));
						}
					}
				}
			}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (mFirstGetNet.getResult().getArea() != null) {
				mAddressName.setText(new StringBuilder(mFirstGetNet.getResult()
						.getArea()));
			}
			String stock = mFirstGetNet.getResult().getStock();
			if (!TextUtils.isEmpty(stock)) {
				stockNum.setText(new StringBuilder(stock).append(unit));
			} else {
				// A missing stock shows as 0 with the unit, for example "0件".
				stockNum.setText(new StringBuilder(0 + "").append(unit));
			}

			// Collect flag 1 means already collected and 0 means not; updateView flips between the
			// same two states after a successful request.
			int collectCode = mFirstGetNet.getResult().getCollproduct();
			if (collectCode == 0) {
				collectTxt.setText("收藏");
				collectImg.setImageResource(R.drawable.company_collect);
			} else if (collectCode == 1) {
				collectTxt.setText("已收藏");
				collectImg.setImageResource(R.drawable.company_collected);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置需要显示的view
	 */
	private void setSelector() {
		// Builds the quantity popup once and reuses it; each opening resets the quantity to 0
		// before showing it at the bottom of the frame.
		mNuber = 0;
		if (mSelectorWindow == null) {
			mSelectorWindow = new PopupWindow();
			View view = LayoutInflater.from(this).inflate(
					R.layout.view_detail_product_number_expand, null);
			ImageView img = (ImageView) view
					.findViewById(R.id.iImChoiceNumber);
			TextView total = (TextView) view.findViewById(R.id.iTxTotalNumber);
			total.setText(new StringBuilder("库存" + mTotalValue + "件"));

			// The price label is filled only from a fee list with at least one entry.
			options.display(img, mFirstGetNet.getResult().getImageurl1());
			if (mFirstGetNet.getResult().getProductname() != null) {
				((TextView) view.findViewById(R.id.iTxContent))
						.setText(mFirstGetNet.getResult().getProductname());
			}
			if (mFirstGetNet.getResult().getFeelist() != null
					&& mFirstGetNet.getResult().getFeelist().size() > 0
					&& mFirstGetNet.getResult()
					.getFeelist().get(0).getFee() != null) {
				((TextView) view.findViewById(R.id.iTxPoPrice))
						.setText(mFirstGetNet
								.getResult().getFeelist().get(0).getFee());
			}
			mSelectorWindow.setContentView(view);
			mSelectorWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
			mSelectorWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
			mSelectorWindow.setAnimationStyle(R.style.popupAnimation);
			// A semi-transparent dark background, with focus so the EditText can take input and
			// outside touches not closing the popup.
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			mSelectorWindow.setBackgroundDrawable(dw);
			mSelectorWindow.setFocusable(true);
			mSelectorWindow.setOutsideTouchable(false);

			View leftminus = view.findViewById(R.id.iLeftMinus);
			View rightPlus = view.findViewById(R.id.iRightPlus);
			NumberValues = (EditText) view.findViewById(R.id.iEtNumber);
			Button mOk = (Button) view.findViewById(R.id.iBtSure);
			ImageView mCancle = (ImageView) view.findViewById(R.id.iImCancle);
			mCancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mSelectorWindow.dismiss();
				}
			});
			// 完成
			mOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mSelectorWindow.dismiss();
				}
			});

			leftminus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Minus and plus step the quantity by one and stop at 0 and mTotalValue.
					if (mNuber > 0) {
						mNuber--;
						NumberValues.setText(new StringBuilder(mNuber + ""));
					}
				}
			});
			rightPlus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mNuber < mTotalValue) {
						mNuber++;
						NumberValues.setText(new StringBuilder(mNuber + ""));
					}
				}
			});

			NumberValues.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// More than five characters is treated as exceeding the limit and replaced
					// with mTotalValue. Otherwise the text is parsed and clamped: typing "250"
					// sets "199", which fires this watcher again, now within range, so it stops
					// there.
					if (s.length() > 5) {
						mNuber = mTotalValue;
						NumberValues.setText(new StringBuilder(mNuber + ""));
						return;
					}
					if (s.length() > 0) {
						mNuber = Integer.parseInt(s.toString());
						if (mNuber < 0) {
							mNuber = 0;
							NumberValues.setText(new StringBuilder(mNuber + ""));
						}
						if (mNuber > mTotalValue) {
							mNuber = mTotalValue;
							NumberValues.setText(new StringBuilder(mNuber + ""));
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
		NumberValues.setText(new StringBuilder(mNuber + ""));
		mSelectorWindow.showAtLocation(mFtLayout, Gravity.BOTTOM, 0, 0);

	}

	/**
	 * 分享
	 */
	private void OnShare() {
		// Sharing needs a network and the loaded detail, whose name and first image are passed to
		// the share board along with a fixed link and message.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			XToast.showToast(getApplicationContext(), "请连接您的网络");
			return;
		}
		if (mFirstGetNet != null) {
			PopowindowShare shareBoard = new PopowindowShare(this,
					mFirstGetNet.getResult().getProductname(), "我在品材汇发现了一个不错的商品，赶快来看看吧。",
					XConstants.SHARE_URL, mFirstGetNet.getResult()
							.getImageurl1());
			shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
					0, 0);
		}

	}

	/**
	 * 商品收藏
	 */
	private void setSave() {
		// Checks the network, then collects or uncollects the product once the detail has loaded.
		if (!Utils.isNetworkAvailable(getApplicationContext())) {
			XToast.showToast(getApplicationContext(), "请连接您的网络");
			return;
		}
		if (mFirstGetNet != null) {
			setSaveProduct();
		}
	}

	/**
	 * 产品收藏
	 */
	private void setSaveProduct() {
		// Without a stored user id, login opens with no request code, so the collect does not
		// resume afterwards. Otherwise the progress dialog shows and the product code and current
		// collect flag go to the request, whose reply reaches handler cases 1, 2 or 5.
		String userId = SesSharedReferences.getUserId(this);
		if (TextUtils.isEmpty(userId) || userId == null) {
			toLoginAtivtyWhitoutCode();
			return;
		}
		dialog.show();
		ProductListingListToJsonBean bean = new ProductListingListToJsonBean();
		bean.saveProduct(this, userId, mFirstGetNet.getResult()
				.getCollproduct(), mFirstGetNet.getResult().getProductcode(),
				handler);
	}

	/**
	 * 收藏、取消收藏修改
	 */
	private void updateView() {
		// Runs after a successful collect reply and flips the local flag, so the next tap sends
		// the new state and the icon and text match it.
		if (mFirstGetNet.getResult().getCollproduct() == 0) {
			mFirstGetNet.getResult().setCollproduct(1);
			XToast.showToast(getApplicationContext(), "收藏成功");
			collectImg.setImageResource(R.drawable.company_collected);
			collectTxt.setText("已收藏");
		} else if (mFirstGetNet.getResult().getCollproduct() == 1) {
			mFirstGetNet.getResult().setCollproduct(0);
			XToast.showToast(getApplicationContext(), "已取消收藏");
			collectImg.setImageResource(R.drawable.company_collect);
			collectTxt.setText("收藏");
		}

	}

	// 获得公司二维码
	public void gotoSmallCard() {
		// Opens the company QR-code screen for this product's company code.
		if (mFirstGetNet != null) {
			Intent intent = new Intent(BusinessProductDetailActivity.this,
					CompanyQrCodeActivity.class);
			intent.putExtra("companyId", mFirstGetNet.getResult()
					.getCompanycode());
			startActivity(intent);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key. When onBack is set, the flag is cleared and
		// callBack gets 1 instead of the activity closing; every other key goes to the superclass.
		boolean ret = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (onBack) {
				onBack=false;
				callBack.getCallBack(1);
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
			break;
		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}

	public void setCallBack(getRecallBackSure callBack) {
		this.callBack = callBack;
	}

	/**
	 * 
	 * 处理返回
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 is the phone call started in call(); on return the save-card dialog is
		// shown. REQUEST_LOGIN_THEN_SAVE_CARDS is the login started from that dialog, after which
		// both cards are saved. REQUEST_LOGIN_THEN_CALL is the login the call button starts; once
		// logged in, the numbers are offered.
		if (requestCode == 100) {
			handler.sendEmptyMessage(4096);
		} else if (requestCode == REQUEST_LOGIN_THEN_SAVE_CARDS && resultCode == RESULT_OK) {
			handler.sendEmptyMessage(3);
		} else if (requestCode == REQUEST_LOGIN_THEN_CALL && resultCode == RESULT_OK) {
			handler.sendEmptyMessage(4);
		}
	}

	/**
	 * 直接调起登陆
	 */
	public void toLoginAtivtyWhitoutCode() {
		// Both login helpers clear the global XConstants.IN_LOGIN_VIEW_STATE flag and pass "value"
		// false. This one starts login without a result, so no action resumes after it.
		XConstants.IN_LOGIN_VIEW_STATE = false;
		Intent mIntent = new Intent(this, InitLoginActivity.class);
		mIntent.putExtra("value", false);
		startActivity(mIntent);
	}

	/**
	 * 调起登陆
	 */
	public void toLoginActivity(int requestCode) {
		// Starts login for a result so onActivityResult can resume the action tied to requestCode.
		XConstants.IN_LOGIN_VIEW_STATE = false;
		Intent mIntent = new Intent(this, InitLoginActivity.class);
		mIntent.putExtra("value", false);
		startActivityForResult(mIntent, requestCode);
	}
	/**
	 * 保存用户名片
	 */
	public void saveLink() {
		// Saves the seller as a permanent card (temporary "0") unless one with the same phone
		// already exists, which avoids duplicates. A missing contact name is stored as "未知", and
		// the phone goes into the mobile or landline field chosen above. Database errors are only
		// printed.
		try {
			CardInfo friend = null;
			String phoneColumn = "phone";
			// The phone's format picks the card column to match on: mobile numbers use
			// "mobilephone", landline and other numbers use "phone".
			if (mobileOrPhone(mFirstGetNet.getResult().getLinkphone()) == 1) {
				phoneColumn = "mobilephone";
			} else if (mobileOrPhone(mFirstGetNet.getResult().getLinkphone()) == 2) {
				phoneColumn = "phone";
			}
			friend = qrApp
					.getDbInstance()
					.findFirst(
							Selector.from(CardInfo.class)
									.where(phoneColumn,
											"=",
											mFirstGetNet.getResult()
													.getLinkphone())
									.and("temporary", "=", "0"));
			if (friend == null) {
				try {
					CardInfo userData = new CardInfo();
					String userName = mFirstGetNet.getResult().getLinkman();
					if (TextUtils.isEmpty(userName)) {
						userData.setNikename("未知");
						userData.setUsername("未知");
					} else {
						userData.setNikename(userName);
						userData.setUsername(userName);
					}
					userData.setUserid(SesSharedReferences
							.getUserId(BusinessProductDetailActivity.this));
					userData.setHeadurl(mFirstGetNet.getResult().getImageurl());
					userData.setCompanyname(mFirstGetNet.getResult()
							.getCompanyname());
					if ("mobilephone".equals(phoneColumn)) {
						userData.setMobilephone(mFirstGetNet.getResult()
								.getLinkphone());
					} else if ("phone".equals(phoneColumn)) {
						userData.setPhone(mFirstGetNet.getResult()
								.getLinkphone());
					}

					userData.setNowtime(System.currentTimeMillis() + "");
					userData.setSave(false);
					userData.setTemporary("0");
					userData.setBusinessproduct(mFirstGetNet.getResult()
							.getProductclassifyname());
					qrApp.getDbInstance().save(userData);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		} catch (DbException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 咨询
	 */
	public void saveLinkToLacol() {
		// Like saveLink but for the temporary ("1") card list, and it also stores the company id.
		// The save dialog is dismissed whether the card is new or already exists, unless the
		// database throws.
		try {
			CardInfo friend = null;
			String phoneColumn = "phone";
			if (mobileOrPhone(mFirstGetNet.getResult().getLinkphone()) == 1) {
				phoneColumn = "mobilephone";
			} else if (mobileOrPhone(mFirstGetNet.getResult().getLinkphone()) == 2) {
				phoneColumn = "phone";
			}
			friend = qrApp
					.getDbInstance()
					.findFirst(
							Selector.from(CardInfo.class)
									.where(phoneColumn,
											"=",
											mFirstGetNet.getResult()
													.getLinkphone())
									.and("temporary", "=", "1"));
			if (friend == null) {
					CardInfo userData = new CardInfo();
					String userName = mFirstGetNet.getResult().getLinkman();
					if (TextUtils.isEmpty(userName)) {
						userData.setNikename("未知");
						userData.setUsername("未知");
					} else {
						userData.setNikename(userName);
						userData.setUsername(userName);
					}
					userData.setUserid(SesSharedReferences
							.getUserId(BusinessProductDetailActivity.this));
					userData.setHeadurl(mFirstGetNet.getResult().getImageurl());
					userData.setCompanyname(mFirstGetNet.getResult()
							.getCompanyname());
					if ("mobilephone".equals(phoneColumn)) {
						userData.setMobilephone(mFirstGetNet.getResult()
								.getLinkphone());
					} else if ("phone".equals(phoneColumn)) {
						userData.setPhone(mFirstGetNet.getResult()
								.getLinkphone());
					}

					userData.setNowtime(System.currentTimeMillis() + "");
					userData.setCompanyid(mFirstGetNet.getResult()
							.getCompanycode());
					userData.setTemporary("1");
					userData.setSave(false);
					userData.setBusinessproduct(mFirstGetNet.getResult()
							.getProductclassifyname());
					qrApp.getDbInstance().save(userData);
					dialogSave.dismiss();
			}else{
				dialogSave.dismiss();
			}
		} catch (DbException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Created during field initialisation, so it runs on the activity's main thread. Codes 26, 27
	 * and 28 answer the detail request, 1, 2 and 5 answer the collect request, 3 and 4 resume
	 * actions after login, and 4096 follows a finished phone call.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 26:
				// 请求网络回来,隐藏加载页面
				box.hideAll();
				// initHeadData and firstInitDispaly read mFirstGetNet, so it must be stored before
				// they run.
				mFirstGetNet = (ProductDetailDataBean) msg.obj;
				initHeadData();
				initRecommentData(list);
				initCompanyRecommendView(recommendList);
				firstInitDispaly();
				break;

			case 27:
				// 请求网络回来,隐藏加载页面
				box.hideAll();
				break;
			case 28:
				String errorMessage = (String) msg.obj;
				// Network-type failures show the offline layout; any other message shows the
				// generic error layout.
				if (errorMessage.equals("请连接您的网络") || errorMessage.contains("UnknownHostException")) {
					box.showInternetOffLayout();
				}else{
					box.showExceptionLayout();
				}
				break;

			case 1:
				dialog.dismiss();
				updateView();
				break;
			case 2:
				dialog.dismiss();
				break;
			case 5:
				dialog.dismiss();
				XToast.showToast(BusinessProductDetailActivity.this,
						(String) msg.obj);
				break;
			case 3:
				//咨询
				saveLink();
				saveLinkToLacol();
				break;
			case 4:
				//电话
				call();
				break;
			case 4096:
				// The save dialog is built once. Choice 0 saves only the permanent card. Any other
				// choice needs login first, which resumes through REQUEST_LOGIN_THEN_SAVE_CARDS
				// and handler case 3; once logged in, it saves both cards.
				if (dialogSave == null) {
					dialogSave = new DialogSave(BusinessProductDetailActivity.this,
							R.style.DialogTheme, new getRecallBackSure() {
								@Override
								public void getCallBack(int arg) {
									if (arg == 0) {
										saveLink();
										dialogSave.dismiss();
									}else{
										// 未登录时先调起登录
										if (!SesSharedReferences
												.getUsrLoginState(BusinessProductDetailActivity.this)) {
											toLoginActivity(REQUEST_LOGIN_THEN_SAVE_CARDS);
										} else {
											saveLink();
											saveLinkToLacol();
										}
									}
								}
							});
				}
				dialogSave.show();
				break;
			default:
				break;
			}
		};

	};

	/**
	 * Patterns used by mobileOrPhone through Utils.isValid: an optional leading 0, then 13, 14, 15
	 * or 18 and nine more digits for mobiles; a 3-digit area code with 8 digits, or a 4-digit one
	 * with 7 or 8, for landlines.
	 */
	String mobileExpress = "0?(13|14|15|18)[0-9]{9}";
	String phoneExpresString = "\\d{3}-\\d{8}|\\d{4}-\\d{7,8}";

	/**
	 * For example "13812345678" fits the mobile pattern and returns 1, and "010-12345678" fits the
	 * landline pattern and returns 2; a number fitting neither returns 0, so callers keep the
	 * "phone" column.
	 */
	private int mobileOrPhone(String num) {
		//1：手机号 2：电话号码 0：错误号码
		if (Utils.isValid(mobileExpress, num))
			return 1;
		else if (Utils.isValid(phoneExpresString, num))
			return 2;
		else
			return 0;
	}

	/*电话*/
	private void call() {
		// Requires login, resuming through REQUEST_LOGIN_THEN_CALL. The dialog lists the seller's
		// single phone number; picking it starts the dialer with request code 100, and the return
		// from that call opens the save-card dialog.
		if (mFirstGetNet != null) {
			if (!SesSharedReferences.getUsrLoginState(this)) {
				toLoginActivity(REQUEST_LOGIN_THEN_CALL);
			} else {
				final List<String> mdata = new ArrayList<String>();
				if (mFirstGetNet.getResult().getLinkphone() != null) {
					mdata.add(mFirstGetNet.getResult().getLinkphone());
					if (mFirstGetNet.getResult().getLinkphone() != null) {
						// The call dialog is built once and keeps the number list captured on that
						// first call.
						if (dialogCall == null) {
							dialogCall = new DialogCall(this, mdata, R.style.DialogTheme,
									new getNumber() {
										@Override
										public void getMumber(int arg) {
											Intent intent = new Intent(
													"android.intent.action.CALL",
													Uri.parse("tel:" + mdata.get(arg)));
											startActivityForResult(intent, 100);
											dialogCall.dismiss();
										}
									});
						}
						dialogCall.show();
					}
				} else {
					XToast.showToast(getApplicationContext(), "暂无联系方式");
				}
			}
		}
	}
	/*咨询*/
	private void enquiry() {
		// Enquiring needs a network and the loaded detail, and it is refused when the product
		// belongs to the user's own company. Not logged in opens login without resuming. Otherwise
		// an enquiry fragment replaces the main frame, and it is added to the back stack so back
		// returns to the detail.
		if (!Utils.isNetworkAvailable(this)) {
			XToast.showToast(this, "请连接您的网络");
		} else if (mFirstGetNet != null) {
			if (mFirstGetNet.getResult().getCompanycode().equals(SesSharedReferences.getCompanyId(getApplicationContext()))) {
				XToast.showToast(getApplicationContext(), "不能对自己的商品询价!");
			} else if (!SesSharedReferences.getUsrLoginState(this)) {
				toLoginAtivtyWhitoutCode();
			} else {
				if (manager == null) {
					manager = getSupportFragmentManager();
				}
				FragmentTransaction transLation = manager.beginTransaction();
				transLation.setCustomAnimations(R.anim.slide_in_from_right,
						R.anim.slide_out_to_right);
				transLation.replace(R.id.iFtMain,
						new ProductSendEnquiryRequestFragment(this,
								mFirstGetNet));
				transLation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
				transLation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
				transLation.addToBackStack(null);
				transLation.commit();
			}
		}
	}

	/*跳去商店*/
	private void gotoCompany() {
		// The stored shop-decoration setting picks the shop screen: 0 opens the plain shop, any
		// other value the decorated one. The company code is always passed, while the logo and
		// company name are added only when non-empty and isauth only when it is not -1.
		if (!Utils.isNetworkAvailable(this)) {
			XToast.showToast(this, "请连接您的网络");
		} else if (mFirstGetNet != null) {
			Intent mIntent =null;
			if(SesSharedReferences.getShopDecoration(this)==0){
				mIntent = new Intent(this, CompanyShopActivity.class);
			} else {
				mIntent = new Intent(this, CompanyShopDecorationActivity.class);
			}
		
			mIntent.putExtra(XConstants.COMPANY_ID, mFirstGetNet.getResult()
					.getCompanycode());
			if (!TextUtils.isEmpty(companyLogo)) {
				mIntent.putExtra("logo", companyLogo);
			}
			if (isauth != -1
					&& !TextUtils.isEmpty(new StringBuilder(isauth + "")
							.toString())) {
				mIntent.putExtra("isauth", isauth);
			}
			if (!TextUtils
					.isEmpty(mFirstGetNet.getResult().getCompanyname())) {
				mIntent.putExtra("companyName", mFirstGetNet.getResult()
						.getCompanyname());
			}
			startActivity(mIntent);
		}
	}
	/**
	 * The menu is created on first use with two entries, 1 going home and 2 opening messages; both
	 * dismiss it and clear popShow first. Later calls only show it again under the title's right
	 * button.
	 */
	private void showPop() {
		if(morePop==null){
			homeSearchPop = new HomeSearchPop();
			morePop = homeSearchPop.creatSearchPop(this,
					R.drawable.home_more_bg,
					new String[] { "首页", "消息" }, new int[] {
							R.drawable.product_search, R.drawable.msg_business },
					true, new DialogCallBack() {
						@Override
						public void opType(int opType) {
							switch (opType) {
							case 1:
								// 首页
								morePop.dismiss();
								popShow = false;
								gotoHome();
								break;
							case 2:
								// 消息
								morePop.dismiss();
								popShow = false;
								gotoMessageActivity();
								break;
							}
						}
					});
			morePop.showAsDropDown(mImSave);
			popShow = true;
		}else{
			morePop.showAsDropDown(mImSave);
			popShow = true;
		}
	}

}
