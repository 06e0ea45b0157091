/*
 * Shows one product's detail screen. onCreate builds a request path from an intent extra, plus the
 * stored user id when there is one, and initNetData fetches it. The parsed result goes into
 * mFirstGetNet, and the success callback uses it to fill the header image pager and its dots, the
 * seller and price views, and the web description, then requests a recommendation list for up to
 * three pager pages. Most click handlers read mFirstGetNet, so they rely on the detail request
 * having succeeded first. Calling the seller uses request code 100; its result posts message 4096
 * to the handler, which offers to save a card record for the seller.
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
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.adapter.ProductDetaileHeadAdapter;
import com.galrelin.ixdefen.adapter.ProductDetailPagerAdapter;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.ProductListingListToJsonBean;
import com.galrelin.ixdefen.entity.ShopRecommendDetail;
import com.galrelin.ixdefen.entity.db.CardInfo;
import com.galrelin.ixdefen.entity.productRecommend.RecommnedData;
import com.galrelin.ixdefen.entity.product_detail.ProductDetailDataBean;
import com.galrelin.ixdefen.fragment.ProductPublishEnquiryFragment;
import com.galrelin.ixdefen.interfaces.getNumber;
import com.galrelin.ixdefen.interfaces.getRecallBackSure;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.db.sqlite.Selector;
import com.galrelin.ixdefen.network.netutils.exception.DbException;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.qrApp;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogAsve;
import com.galrelin.ixdefen.views.DialogCall;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.PopowindowShare;
import com.galrelin.ixdefen.widget.autoscrollview.XsnowWebView;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_detail_product)
public class ProductDetailActivity extends BaseActivity {
	@ViewInject(R.id.iVpHead)
	private ViewPager mVpHead; 
	/**
	 * Fixed stock value. It caps the quantity selector and is shown as the stock count in the
	 * selector popup.
	 */
	private int mTotalValue = 199;    // 总库存
	private EditText NumberValues;
	/**
	 * Quantity chosen in the selector popup. setSelector resets it to 0 on every open, and the
	 * minus and plus buttons and the text watcher keep it within 0 to mTotalValue.
	 */
	public int mNuber = 0;		 //  用户选择的值
	/**
	 * Image URLs behind the header pager pages. initHeadData pads this list with repeats when
	 * there are fewer than three images, so it can be longer than the real image count.
	 */
	List<String> mHeadData = new ArrayList<String>();
	List<View> mHeadDataView;
	PopupWindow  mSelectorWindow ;
	ProductDetailDataBean mFirstGetNet;
	/**
	 * Number of distinct header images before padding. This value, not the page count, decides how
	 * many dots ADinitPoints creates.
	 */
	private int mTrueCoutImg = 0;
	/**
	 * Static, so one value is shared by every instance of this activity, including the ones opened
	 * from recommendation clicks. It holds the last selected header page index.
	 */
	private static int nowindex = 0;
	/**
	 * Dot views for the header pager, in page order. onPageSelected indexes into it modulo its
	 * size to map a padded page back to a real image.
	 */
	private List<ImageView> points = new ArrayList<ImageView>();
	@ViewInject(R.id.iLtVpDot)
	private LinearLayout mHeadVpDot;
	DialogCall dialogCall ;
	DialogFlower dialog;
	DialogAsve dialogSave;
	 /**
	  * Created in onCreate. It only handles message 4096, which onActivityResult posts after the
	  * call screen returns.
	  */
	 Handler handler;
	@ViewInject(R.id.iLiack)
	private RelativeLayout mBack;
	@ViewInject(R.id.iBtEnquiry)
	private Button mBtEnquiry;    //   去询盘
	@ViewInject(R.id.iBtCall)
	private Button mBtCall;     //    去拨打电话

	@ViewInject(R.id.iWebDeail)
	private XsnowWebView  mWebView;  //   详情
	@ViewInject(R.id.iRtSelector)
	private RelativeLayout mRtSelector;  // 选择器  
	private FragmentManager manager;
	@ViewInject(R.id.iFtMain)
	private FrameLayout  mFtLayout;
	@ViewInject(R.id.pager)
	private ViewPager mRecommendViewPager;  // 推荐商品
	@ViewInject(R.id.indicator)
	private CirclePageIndicator mIndicator;
    private CirclePageIndicator mHeadIndicator;
	@ViewInject(R.id.iPricevalue1)
	private TextView mTxWhichCanBuy1;     //  档位1
	@ViewInject(R.id.iPricevalue2)
	private TextView mTxWhichCanBuy2;    //  档位2
	@ViewInject(R.id.iPricevalue3)
	private TextView mTxWhichCanBuy3;    // 档位3

	@ViewInject(R.id.iPrice1)
	private TextView mTxProductPrice1;     //Volume price 1
	@ViewInject(R.id.iPrice2)
	private TextView mTxProductPrice2;    //Volume price 2
	@ViewInject(R.id.iPrice3)
	private TextView mTxProductPrice3;    // Volume price 3
	@ViewInject(R.id.sellHeader)
    private ImageView mCompanyHeader;
	@ViewInject(R.id.iImSave)
	private ImageView  mImSave;  //  保存
	@ViewInject(R.id.iTxShoperPhone)
	private TextView mCompanyPhone;
	@ViewInject(R.id.iTxShoperName)
	private TextView TxShoperName;

	@ViewInject(R.id.iTxAddressName)
	private TextView mAddressName;

	@ViewInject(R.id.iTxSeeller)
	private TextView mCompnayName;

	@ViewInject(R.id.iTxGoToShoper)
	private TextView mTxGotoShoper;
     
	@ViewInject(R.id.iTxHeadDescrption)   
	private TextView mHeadDescription;     // 标题   
	
	 LinearLayout view1,view2,view3;
	 String unit; 
	/**
	 * Builds the header pager from up to five image URLs. The pager, the dots, the page listener
	 * and the saved-state icon are all set up only when the first image URL is non-null; otherwise
	 * the method does nothing.
	 */
	@SuppressLint("InflateParams")
	protected void initHeadData(){
		if(mFirstGetNet.getResult().getImageurl1() != null){
		if(mFirstGetNet.getResult().getImageurl1() != null){
			mHeadData.add(mFirstGetNet.getResult().getImageurl1());
		}
		if(mFirstGetNet.getResult().getImageurl2() != null){
			mHeadData.add(mFirstGetNet.getResult().getImageurl2());
		}
		if(mFirstGetNet.getResult().getImageurl3() != null){
			mHeadData.add(mFirstGetNet.getResult().getImageurl3());
		}
		if(mFirstGetNet.getResult().getImageurl4() != null){
			mHeadData.add(mFirstGetNet.getResult().getImageurl4());
		}
		if(mFirstGetNet.getResult().getImageurl5() != null){
			mHeadData.add(mFirstGetNet.getResult().getImageurl5());
		}
		// Pads short lists with repeats of the first image. One image [a] becomes [a,a,a] with
		// mTrueCoutImg 1. Two images [a,b] become [a,b,a] with mTrueCoutImg 2. Three or more are
		// kept as they are.
		if(mHeadData.size() != 0 ){
			if(mHeadData.size() == 1){
				mTrueCoutImg = 1;
				mHeadData.add(mHeadData.get(0));
				mHeadData.add(mHeadData.get(0));
			}else if(mHeadData.size() == 2){
				
				mHeadData.add(mHeadData.get(0));
				
				mTrueCoutImg = 2;
			}else{
				mTrueCoutImg = mHeadData.size();
			}
		}
		mHeadDataView = new  ArrayList<View>();
			for(int i = 0 ;i<mHeadData.size();i++){
				 // Inflates one page view per entry in the padded list, so [a,b,a] gives three
				 // pages that show a, b and a again.
				 View view = LayoutInflater.from(ProductDetailActivity.this).inflate(R.layout.view_product_detail_viewpage_img, null);
				mHeadDataView.add(view);
				if(mHeadData.get(i) != null){
					qrApp.getDisplayImageOptions(ProductDetailActivity.this).display((ImageView) view.findViewById(R.id.iImgHead), mHeadData.get(i));
				}
			}
		    // Creates one dot per distinct image, not per page. With [a,b,a], pages 0, 1 and 2
		    // light dots 0, 1 and 0 through the modulo in onPageSelected.
		    ADinitPoints(mTrueCoutImg, mHeadVpDot);
		    ProductDetaileHeadAdapter adapter = new ProductDetaileHeadAdapter(ProductDetailActivity.this,mHeadDataView);
		    mVpHead.setAdapter(adapter);
		    mVpHead.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int arg0) {
					nowindex = arg0;
					// Resets every dot to the unselected image, then marks the dot at the selected
					// page index, wrapped to the real image count.
					for(int i = 0 ;i<points.size();i++){
						points.get(i).setImageResource(R.drawable.home_chapinxiangqing_2yuan);
					}
					points.get(nowindex % points.size()).setImageResource(R.drawable.ic_ad_green);
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
		    
		   // Sets the save icon to match the collect flag the server sent with the detail.
		   setSaveState(mFirstGetNet.getResult().getCollproduct());
		   return;
		}
	}
	
	/**
	 * Only the values 1 and 0 change the icon. Any other value leaves the current image as it is.
	 */
	private void setSaveState(int collectState){
	    if(collectState == 1){
	    	mImSave.setImageResource(R.drawable.mingpian_shoucangc);
	    }else if(collectState == 0){
	    	mImSave.setImageResource(R.drawable.mingpian_shoucang);
	    }
	}
	
	/**
	 * 初始化AD小圆点
	 * 
	 * @param count
	 * @param mAdLayout
	 */  
	public void ADinitPoints(int count, LinearLayout mAdLayout) {  
	    // 移除所有的点  
		if(mAdLayout.getChildCount() != 0){
			mAdLayout.removeAllViews();
		}
	    //  创建小圆点  
	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(14, 14);  
	    lp.setMargins(8, 12, 8, 12);  
	    for (int i = 0; i < count; i++) {  
	        // 创建小圆点  
	        ImageView point = new ImageView(context);  
	        point.setScaleType(ImageView.ScaleType.FIT_XY);  
	        if (i == 0) {  
	            // 默认是第一个选中  
	        	point.setImageResource(R.drawable.ic_ad_green);
	        } else {  
	        	point.setImageResource(R.drawable.home_chapinxiangqing_baiyuan);
	        }  
	  
	        // 设置显示小圆点的布局的宽高，设置左右边距为8  
	        point.setLayoutParams(lp);  
	  
	        // 将小圆点加入到数组中，主要为了后面变换状态  
	        points.add(point);  
	        // 将小圆点添加到布局中  
	        mAdLayout.addView(point);  
	    }  
	}  
	
	/**
	 * 详情获取
	 */
	@SuppressLint({ "InflateParams", "HandlerLeak" }) @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The network callbacks below read the annotated view fields, so the injection step runs
		// before the request is started.
		ViewNetUtils.inject(this);
		String productCode = getIntent().getStringExtra(XConstants.PRODUCT_TO_DETAIL_VIEW);
		// Falls back to a fixed product code when the launching intent carries no code.
		if(productCode == null){
			productCode = "446";
		}
		String detailPath;
		// Appends the user id as a query parameter when the user is logged in. For example, code
		// 446 and user id u give "446?userid=u"; a logged-out user gives just "446".
		if(SesSharedReferences.getUserId(getApplicationContext()) != null){
			detailPath = productCode + "?"+"userid="+SesSharedReferences.getUserId(getApplicationContext());
		}else{
			detailPath = productCode;
		}
		// The request is asynchronous, so the handler assigned below is in place before any
		// callback or activity result can use it.
		initNetData(detailPath);
		handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Posted by onActivityResult after the call screen returns. The save dialog is
				// built once and reused for later calls.
				case 4096:
					if(dialogSave == null)
					dialogSave = new DialogAsve(ProductDetailActivity.this, R.style.DialogTheme, new getRecallBackSure() {
						
						@Override
						public void getCallBack(int value) {
							try {
								// Looks up an existing card for this seller with temporary "1". A
								// new card is saved only when none is found, so repeated calls do
								// not create duplicates.
								CardInfo existingCard = qrApp.getDbInstance().findFirst(Selector.from(CardInfo.class).where("userid", "=",mFirstGetNet.getResult().getUserid()).and("temporary", "=", "1"));
							if(existingCard == null){
								CardInfo info = new CardInfo();
								info.setUserid(mFirstGetNet.getResult().getUserid());
								info.setUsername(mFirstGetNet.getResult().getLinkman());
								info.setNikename(mFirstGetNet.getResult().getLinkman());
								info.setHeadurl(mFirstGetNet.getResult().getImageurl());
								info.setCompanyname(mFirstGetNet.getResult().getCompanyname());
								info.setMobilephone(mFirstGetNet.getResult().getLinkphone());
								// Stores the save time as a millisecond count converted to text.
								info.setNowtime(System.currentTimeMillis()+"");
								info.setCompanyid(mFirstGetNet.getResult().getCompanycode());
								// Marks this card with "1", which keeps it apart from the "0"
								// cards that call() writes when the call dialog opens.
								info.setTemporary("1");
								info.setSave(false);
								info.setBusinessproduct(mFirstGetNet.getResult().getProductname());
								qrApp.getDbInstance().save(info);
								dialogSave.dismiss();
							}else{
								// The dialog is dismissed on both lookup outcomes. On a
								// DbException neither dismiss runs, and the dialog stays open.
								dialogSave.dismiss();
							}
							} catch (DbException e) {
								e.printStackTrace();
							}
							
						}
					});
					dialogSave.show();
					break;

				default:
					break;
				}
			};
		};
		
	}
	private HashMap<Integer, View> mHashMap;
	/**
	 * Chooses how many recommendation pages to build, inflates that many page layouts, fills them,
	 * and binds the pager only when at least one page was built.
	 */
	@SuppressLint({  "UseSparseArrays", "InflateParams" })
	private void  initCompanyRecommendView(){
		LayoutInflater inflater = LayoutInflater.from(this);
		// The page count follows the result size. 3 to 5 items give one page, 6 to 8 give two,
		// 9 or more give three, and fewer than 3 give none.
		if(mRecommendProductData.getResult().size() >= 3 && mRecommendProductData.getResult().size() < 6){
			view1 = (LinearLayout) inflater.inflate(R.layout.item_gv_product_detail_recommend_shop, null);
			// The map from page index to page view is created only on the first call.
			// initViewPager hands it to the pager adapter.
			if(mHashMap == null){
				mHashMap = new HashMap<Integer, View>();
				mHashMap.put(0, view1);
			}
			fillRecommendPages(1);
		}else if(mRecommendProductData.getResult().size() >= 6 && mRecommendProductData.getResult().size() < 9){
			view1 = (LinearLayout) inflater.inflate(R.layout.item_gv_product_detail_recommend_shop, null);
			view2 = (LinearLayout) inflater.inflate(R.layout.item_gv_product_detail_recommend_shop, null);
			if(mHashMap == null){
				mHashMap = new HashMap<Integer, View>();
				mHashMap.put(0, view1);
				mHashMap.put(1, view2);
			}
			fillRecommendPages(2);
		}else if(mRecommendProductData.getResult().size() >= 9){
			view1 = (LinearLayout) inflater.inflate(R.layout.item_gv_product_detail_recommend_shop, null);
			view2 = (LinearLayout) inflater.inflate(R.layout.item_gv_product_detail_recommend_shop, null);
			view3 = (LinearLayout) inflater.inflate(R.layout.item_gv_product_detail_recommend_shop, null);
			if(mHashMap == null){
				mHashMap = new HashMap<Integer, View>();
				mHashMap.put(0, view1);
				mHashMap.put(1, view2);
				mHashMap.put(2, view3);
			}
			fillRecommendPages(3);
			
		}
		
		// With fewer than three recommendation items the map stays null, and the recommendation
		// pager is never given an adapter.
		if(mHashMap != null){
			initViewPager();
		}
	}
	
	/**
	 * Fills the recommendation pages from mRecommendProductData. pageCount is the page count that
	 * initCompanyRecommendView chose, from 1 to 3. Each page reads three items at fixed indexes,
	 * so pageCount n needs at least 3n items in the result list.
	 */
	private void fillRecommendPages(int pageCount){
		switch (pageCount) {
		case 3:
			qrApp.getDisplayImageOptions(ProductDetailActivity.this).display((ImageView) view3.findViewById(R.id.iIMPicL), mRecommendProductData.getResult().get(6).getImageurl1());
			((TextView)view3.findViewById(R.id.iTxTitleL)).setText(mRecommendProductData.getResult().get(6).getProductname());
			
			qrApp.getDisplayImageOptions(ProductDetailActivity.this).display((ImageView) view3.findViewById(R.id.iIMPicC), mRecommendProductData.getResult().get(7).getImageurl1());
			((TextView)view3.findViewById(R.id.iTxTitleC)).setText(mRecommendProductData.getResult().get(7).getProductname());
			
			
			qrApp.getDisplayImageOptions(ProductDetailActivity.this).display((ImageView) view3.findViewById(R.id.iIMPicR), mRecommendProductData.getResult().get(8).getImageurl1());
			((TextView)view3.findViewById(R.id.iTxTitleR)).setText(mRecommendProductData.getResult().get(8).getProductname());
			
			 // Each tile opens another instance of this activity for the tile's product code. The
			 // new instance then loads that product's detail through onCreate.
			 view3.findViewById(R.id.iIMPicL).setOnClickListener(new View.OnClickListener() {
	 				
	 				@Override
	 				public void onClick(View arg0) {
	 					Intent intent = new Intent(ProductDetailActivity.this,ProductDetailActivity.class);
	 					intent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, mRecommendProductData.getResult().get(6).getProductcode());
	 					startActivity(intent);
	 				}
	 			});
	 			
	 			view3.findViewById(R.id.iIMPicC).setOnClickListener(new View.OnClickListener() {
	 				
	 				@Override
	 				public void onClick(View arg0) {
	 					Intent intent = new Intent(ProductDetailActivity.this,ProductDetailActivity.class);
	 					intent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, mRecommendProductData.getResult().get(7).getProductcode());
	 					startActivity(intent);
	 				}
	 			});
	 			
	 			
	 			view3.findViewById(R.id.iIMPicR).setOnClickListener(new View.OnClickListener() {
	 				
	 				@Override
	 				public void onClick(View arg0) {
	 					Intent intent = new Intent(ProductDetailActivity.this,ProductDetailActivity.class);
	 					intent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, mRecommendProductData.getResult().get(8).getProductcode());
	 					startActivity(intent);
	 				}
	 			});
		// There is no break after case 3 or case 2, so a pageCount of 3 fills view3, then view2,
		// then view1, and pageCount n fills the first n pages. Page k shows items 3k, 3k+1 and
		// 3k+2; for example, view2 shows items 3 to 5.
		case 2:
			
			qrApp.getDisplayImageOptions(ProductDetailActivity.this).display((ImageView) view2.findViewById(R.id.iIMPicL), mRecommendProductData.getResult().get(3).getImageurl1());
			((TextView)view2.findViewById(R.id.iTxTitleL)).setText(mRecommendProductData.getResult().get(3).getProductname());
			
			qrApp.getDisplayImageOptions(ProductDetailActivity.this).display((ImageView) view2.findViewById(R.id.iIMPicC), mRecommendProductData.getResult().get(4).getImageurl1());
			((TextView)view2.findViewById(R.id.iTxTitleC)).setText(mRecommendProductData.getResult().get(4).getProductname());
			
			
			qrApp.getDisplayImageOptions(ProductDetailActivity.this).display((ImageView) view2.findViewById(R.id.iIMPicR), mRecommendProductData.getResult().get(5).getImageurl1());
			((TextView)view2.findViewById(R.id.iTxTitleR)).setText(mRecommendProductData.getResult().get(5).getProductname());
			
			 view2.findViewById(R.id.iIMPicL).setOnClickListener(new View.OnClickListener() {
	 				
	 				@Override
	 				public void onClick(View arg0) {
	 					Intent intent = new Intent(ProductDetailActivity.this,ProductDetailActivity.class);
	 					intent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, mRecommendProductData.getResult().get(3).getProductcode());
	 					startActivity(intent);
	 				}
	 			});
	 			
	 			view2.findViewById(R.id.iIMPicC).setOnClickListener(new View.OnClickListener() {
	 				
	 				@Override
	 				public void onClick(View arg0) {
	 					Intent intent = new Intent(ProductDetailActivity.this,ProductDetailActivity.class);
	 					intent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, mRecommendProductData.getResult().get(4).getProductcode());
	 					startActivity(intent);
	 				}
	 			});
	 			
	 			
	 			view2.findViewById(R.id.iIMPicR).setOnClickListener(new View.OnClickListener() {
	 				
	 				@Override
	 				public void onClick(View arg0) {
	 					Intent intent = new Intent(ProductDetailActivity.this,ProductDetailActivity.class);
	 					intent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, mRecommendProductData.getResult().get(5).getProductcode());
	 					startActivity(intent);
	 				}
	 			});
			
		// Reached directly for one page, or by falling through from cases 3 and 2. It fills view1
		// with items 0 to 2.
		case 1:

			qrApp.getDisplayImageOptions(ProductDetailActivity.this).display((ImageView) view1.findViewById(R.id.iIMPicL), mRecommendProductData.getResult().get(0).getImageurl1());
			((TextView)view1.findViewById(R.id.iTxTitleL)).setText(mRecommendProductData.getResult().get(0).getProductname());
			
			qrApp.getDisplayImageOptions(ProductDetailActivity.this).display((ImageView) view1.findViewById(R.id.iIMPicC), mRecommendProductData.getResult().get(1).getImageurl1());
			((TextView)view1.findViewById(R.id.iTxTitleC)).setText(mRecommendProductData.getResult().get(1).getProductname());
			
			
			qrApp.getDisplayImageOptions(ProductDetailActivity.this).display((ImageView) view1.findViewById(R.id.iIMPicR), mRecommendProductData.getResult().get(2).getImageurl1());
			((TextView)view1.findViewById(R.id.iTxTitleR)).setText(mRecommendProductData.getResult().get(2).getProductname());
			
			 view1.findViewById(R.id.iIMPicL).setOnClickListener(new View.OnClickListener() {
	 				
	 				@Override
	 				public void onClick(View arg0) {
	 					Intent intent = new Intent(ProductDetailActivity.this,ProductDetailActivity.class);
	 					intent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, mRecommendProductData.getResult().get(0).getProductcode());
	 					startActivity(intent);
	 				}
	 			});
	 			
	 			view1.findViewById(R.id.iIMPicC).setOnClickListener(new View.OnClickListener() {
	 				
	 				@Override
	 				public void onClick(View arg0) {
	 					Intent intent = new Intent(ProductDetailActivity.this,ProductDetailActivity.class);
	 					intent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, mRecommendProductData.getResult().get(1).getProductcode());
	 					startActivity(intent);
	 				}
	 			});
	 			
	 			
	 			view1.findViewById(R.id.iIMPicR).setOnClickListener(new View.OnClickListener() {
	 				
	 				@Override
	 				public void onClick(View arg0) {
	 					Intent intent = new Intent(ProductDetailActivity.this,ProductDetailActivity.class);
	 					intent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, mRecommendProductData.getResult().get(2).getProductcode());
	 					startActivity(intent);
	 				}
	 			});
			// Stops after view1, so every page count ends once the first page is filled.
			break;
		default:
			break;
		}
	}
	
	
		 
		 
		 
	/**
	 * Fetches the detail for value, which is the product code plus an optional user id query. On
	 * success the response is parsed into mFirstGetNet before any view reads it, and initHeadData
	 * runs outside any try. firstInitDispaly and getCompanyRecommend each have their own try, so
	 * an exception in one still lets the other run.
	 */
	private void initNetData(String value){
		BusinessClinet.getProductDetailView(new RequestCallBack(){

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				XLog.LogOut("productDetail",responseInfo.result.toString());
				mFirstGetNet = GsonUtils.fromJson(responseInfo.result.toString(), ProductDetailDataBean.class);
				initHeadData();
				try {
					firstInitDispaly();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					getCompanyRecommend();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed detail request closes the screen, because every other view and handler
				// here needs mFirstGetNet.
				finish();
				
			}
			
		}, getApplicationContext(), value);
	}

	private RecommnedData mRecommendProductData;
	private List<ShopRecommendDetail> mShopRecommendList;
	/**
	 * Posts a JSON body with sum "20" to the daily recommendation endpoint and shows the shared
	 * progress dialog while it waits. The dialog field is also used by setSaveProduct and is
	 * created on first use by either method.
	 */
	protected void getCompanyRecommend() throws Exception {
		RequestParams  params = new RequestParams("utf-8");
		try {
			ProductListingListToJsonBean bean = new ProductListingListToJsonBean();
			bean.setSum("20");
			String gson = GsonUtils.toJson(bean);
			HttpEntity entity = new StringEntity(gson, "utf-8");
			params.setBodyEntity(entity);
			if(dialog == null)
				dialog = new DialogFlower(this, R.style.DialogTheme);
			dialog.show();
				BusinessClinet.getEveryDayRecommendProduct(new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							XLog.LogOut("getProductList",responseInfo.result);
							JSONObject json = new JSONObject(responseInfo.result.toString());
							String  retCode = json.getString("retCode");
							// The response is used only when retCode equals XConstants.RetCode. A
							// missing "retCode" or "result" key raises JSONException, which is
							// caught, and the dialog is still dismissed after the catch.
							if ((retCode).equals(XConstants.RetCode)) {
								if(json.get("result") != null){
									// Stores the whole response as RecommnedData and builds the
									// pages from its result list.
									mRecommendProductData = GsonUtils.fromJson(responseInfo.result.toString(), RecommnedData.class);
									initCompanyRecommendView();
						 		}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}
					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.dismiss();
					}
				}, getApplicationContext(), params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies the detail into the views. Each field is written only when it is non-null, so a
	 * missing field leaves that view with its layout default.
	 */
	private void firstInitDispaly() throws Exception{
		if(mFirstGetNet.getResult().getProductname() != null){
			mHeadDescription.setText(mFirstGetNet.getResult().getProductname());
		}

		// unit must be set before the price tiers below, because each tier's quantity text appends
		// it.
		if(mFirstGetNet.getResult().getUnit() != null){
			unit = mFirstGetNet.getResult().getUnit();
		}
		if(mFirstGetNet.getResult().getProductdesc() != null){
			// productdesc is loaded as a URL in the web view. JavaScript is enabled and built-in
			// zoom controls are turned off right after the load starts.
			mWebView.loadUrl(mFirstGetNet.getResult().getProductdesc());
			WebSettings mWebViewWs = mWebView.getSettings();  
	        mWebViewWs.setJavaScriptEnabled(true);//是否可以执行JavaScript脚本  
	        mWebViewWs.setBuiltInZoomControls(false);//设置不能缩放 
		}
		
		// The seller image view shows the first product image when there is one, and a bundled
		// drawable otherwise.
		if(mFirstGetNet.getResult().getImageurl1() != null){
			qrApp.getDisplayImageOptions(ProductDetailActivity.this).display(mCompanyHeader, mFirstGetNet.getResult().getImageurl1());
		}else{
			mCompanyHeader.setImageResource(R.drawable.ic_head_shoping);
		}
		if(mFirstGetNet.getResult().getLinkphone() != null){
			mCompanyPhone.setText(mFirstGetNet.getResult().getLinkphone()); 
		}
		if(mFirstGetNet.getResult().getLinkman() != null){
			TxShoperName.setText(mFirstGetNet.getResult().getLinkman());
		} 
		if(mFirstGetNet.getResult().getCompanyname() != null){
			mCompnayName.setText(mFirstGetNet.getResult().getCompanyname());
		}
		
		// Shows up to three price tiers. Each tier needs its list index to exist and a non-null
		// fee. For example, feecount 10, unit "box" and fee "5.00" give "10box" and "￥5.00" in
		// tier 1.
		if(mFirstGetNet.getResult().getFeelist() != null){
			//档位1
			if(mFirstGetNet.getResult().getFeelist().size() > 0 && mFirstGetNet.getResult().getFeelist().get(0).getFee() != null){
				mTxWhichCanBuy1.setText(mFirstGetNet.getResult().getFeelist().get(0).getFeecount()+unit);
				mTxProductPrice1.setText("￥"+mFirstGetNet.getResult().getFeelist().get(0).getFee());
			}
			
			//档位2
			if(mFirstGetNet.getResult().getFeelist().size() > 1 && mFirstGetNet.getResult().getFeelist().get(1).getFee() != null){
				mTxWhichCanBuy2.setText(mFirstGetNet.getResult().getFeelist().get(1).getFeecount()+unit);
				mTxProductPrice2.setText("￥"+mFirstGetNet.getResult().getFeelist().get(1).getFee());
			}
			
			//档位3
			if(mFirstGetNet.getResult().getFeelist().size() > 2 && mFirstGetNet.getResult().getFeelist().get(2).getFee() != null){
				mTxWhichCanBuy3.setText(mFirstGetNet.getResult().getFeelist().get(2).getFeecount()+unit);
				mTxProductPrice3.setText("￥"+mFirstGetNet.getResult().getFeelist().get(2).getFee());
			}
		}
		
		if(mFirstGetNet.getResult().getArea() != null){
			mAddressName.setText(mFirstGetNet.getResult().getArea());
		}
		
		
	}
	ProductDetailPagerAdapter mShopAdapter;
	/**
	 * Binds the page map to the recommendation pager. The CirclePageIndicator needs the pager to
	 * have an adapter before setViewPager, so the adapter is set first.
	 */
	@SuppressLint({ "InflateParams", "UseSparseArrays" })
	private void  initViewPager(){
			mShopAdapter = new ProductDetailPagerAdapter(getApplicationContext(), mHashMap);
			mRecommendViewPager.setAdapter(mShopAdapter);
			mRecommendViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){

				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}

				@Override
				public void onPageSelected(int arg0) {
					
				}
				
			});
			
			mIndicator.setViewPager(mRecommendViewPager);
			// Requests a redraw of the container that holds the pager, from any thread.
			mFtLayout.postInvalidate();
			
		}
		
		/**
		 * 初始化Holder
		 */
		public class ViewHolder {
			
			private ImageView mLeftImg;
			private ImageView  mCenterImg;
			private ImageView mRighImg;
					
			
		}
		
		
		/**
		 * Opens the quantity popup. The popup and its listeners are built only on the first call,
		 * so the image, name and first-tier price it shows come from mFirstGetNet at that moment.
		 * Each later open only resets the quantity.
		 */
		private void setSelector(){
			mNuber = 0;
			if(null == mSelectorWindow)
		   {
		        mSelectorWindow = new PopupWindow();
		        View contentView = LayoutInflater.from(ProductDetailActivity.this).inflate(R.layout.view_detail_product_number_expand, null); 
		        ImageView img = (ImageView) contentView.findViewById(R.id.iImChoiceNumber);
		        TextView total = (TextView) contentView.findViewById(R.id.iTxTotalNumber);
		        total.setText("库存"+mTotalValue+"件");
		        
		        qrApp.getDisplayImageOptions(getApplicationContext()).display(img, mFirstGetNet.getResult().getImageurl1());
		        
		        if(mFirstGetNet.getResult().getProductname() != null){
		        	((TextView) contentView.findViewById(R.id.iTxContent)).setText(mFirstGetNet.getResult().getProductname());
		        }
		         // Shows the first tier's fee as the popup price.
		         if(mFirstGetNet.getResult().getFeelist().get(0).getFee() != null){
		         	((TextView) contentView.findViewById(R.id.iTxPoPrice)).setText(mFirstGetNet.getResult().getFeelist().get(0).getFee());
		         }
		        mSelectorWindow.setContentView(contentView);
		        mSelectorWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		        mSelectorWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		        mSelectorWindow.setAnimationStyle(R.style.popupAnimation);
		        // ARGB color whose alpha byte 0xb0 dims the screen behind the popup with
		        // semi-transparent black.
		        ColorDrawable dw = new ColorDrawable(0xb0000000);
		        mSelectorWindow.setBackgroundDrawable(dw);
		        // A focusable popup lets the quantity EditText take keyboard input. Since outside
		        // touches are off, the popup closes only through its cancel and OK buttons or the
		        // back key.
		        mSelectorWindow.setFocusable(true);
		        mSelectorWindow.setOutsideTouchable(false);
		        View leftminus = contentView.findViewById(R.id.iLeftMinus);
		        View rightPlus = contentView.findViewById(R.id.iRightPlus);
		        NumberValues = (EditText) contentView.findViewById(R.id.iEtNumber);
		        Button mOk = (Button) contentView.findViewById(R.id.iBtSure);
		        ImageView mCancle = (ImageView) contentView.findViewById(R.id.iImCancle);
		        mCancle.setOnClickListener(new View.OnClickListener() {
		        	
		        	@Override
		        	public void onClick(View arg0) {
		        		mSelectorWindow.dismiss();
		        	}
		        });
		        mOk.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// OK only closes the popup. The chosen amount stays in mNuber.
						mSelectorWindow.dismiss();
						
					}
				});
		        
		        leftminus.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Minus stops at 0, and plus stops at mTotalValue, so the buttons can
						// never push the value out of range.
						if(mNuber > 0){
							mNuber --;
							NumberValues.setText(mNuber+"");
						}
					}
				});
		        
		        
		        rightPlus.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(mNuber < mTotalValue){
							mNuber ++ ;
							NumberValues.setText(mNuber+"");
						}
					}
				});
		        
		        // Clamps typed text into 0 to mTotalValue. For example, typing "250" parses to
		        // 250, which exceeds 199, so the text is replaced with "199". Each setText inside
		        // this method re-enters the watcher, which then sees an in-range value and makes
		        // no further change.
		        NumberValues.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
							// Text longer than five characters is replaced with the stock value
							// before the parse below.
							if(s.length() > 5){
								mNuber = mTotalValue;
								NumberValues.setText(mNuber+"");
							}
							if(s.length() > 0){
								mNuber = Integer.parseInt(s.toString());
								if(mNuber < 0){
									mNuber = 0;
									NumberValues.setText(mNuber+"");
								}
								if(mNuber > mTotalValue){
									mNuber = mTotalValue;
									NumberValues.setText(mNuber+"");
								}
							}
						
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						
						
					}
				});
		       
		        
		    }
			// Runs on every open, including the first, so the field always starts from the reset
			// quantity 0.
			NumberValues.setText(mNuber+"");
			// Anchored to the bottom of the main frame. The popup is match-parent in both
			// directions, so it covers the whole window.
			mSelectorWindow.showAtLocation(mFtLayout, Gravity.BOTTOM, 0, 0);
		}
		@OnClick(R.id.iRtSelector)
		private void setSelector(View view){
			setSelector();
		}
		
		@OnClick(R.id.iLiack)
		private void OnBack(View v){
			finish();
		}
		
		@OnClick(R.id.iLiShare)
		private void OnShare(View view){
			// Shares the product name, a fixed message, the app's share URL and the first product
			// image, shown from the bottom of the window.
			PopowindowShare  shareBoard = new PopowindowShare(this, mFirstGetNet.getResult().getProductname(), "我在品材汇发现了一个不错的商品，赶快来看看吧。", XConstants.SHARE_URL,mFirstGetNet.getResult().getImageurl1());
			shareBoard.showAtLocation(getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0);
		}
		
		@OnClick(R.id.iLiSave)
		private void setSave(View view){
			setSaveProduct();
		}
		
		/**
		 * Sends the current collect flag as optype together with the product code and user id. On
		 * success the local flag is flipped and the icon updated. Without a stored user id, which
		 * means null or empty, no request is sent and the login screen opens instead.
		 */
		private void setSaveProduct(){
			RequestParams  params = new RequestParams("utf-8");
			try{
				ProductListingListToJsonBean bean = new ProductListingListToJsonBean();
				// optype mirrors the current flag, "0" when it is 0 and "1" when it is 1. Any
				// other flag value leaves optype unset.
				if(mFirstGetNet.getResult().getCollproduct() == 0){
					bean.setOptype("0");
				}else if(mFirstGetNet.getResult().getCollproduct() == 1){
					bean.setOptype("1");
				}
				bean.setProductcode(mFirstGetNet.getResult().getProductcode());
				if(SesSharedReferences.getUserId(this)!= null && !"".equals(SesSharedReferences.getUserId(this)))
				{
				bean.setUserid(SesSharedReferences.getUserId(this));
				String gson = GsonUtils.toJson(bean);
				HttpEntity entity = new StringEntity(gson, "utf-8");
				params.setBodyEntity(entity);
				if(dialog == null)
					dialog = new DialogFlower(this, R.style.DialogTheme);
				dialog.show();
					BusinessClinet.setProductSave(new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								XLog.LogOut("getProductList",responseInfo.result);
								JSONObject json = new JSONObject(responseInfo.result.toString());
								String  retCode = json.getString("retCode");
								if ((retCode).equals(XConstants.RetCode)) {
									// Flips the local flag only after the server reports success,
									// so a failure keeps the icon unchanged. For example, 0
									// becomes 1 and shows the collected icon.
									if(mFirstGetNet.getResult().getCollproduct() == 0){
										mFirstGetNet.getResult().setCollproduct(1);
									}else if(mFirstGetNet.getResult().getCollproduct() == 1){
										mFirstGetNet.getResult().setCollproduct(0);
									}
									setSaveState(mFirstGetNet.getResult().getCollproduct());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							dialog.dismiss();
						}
						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
						}
					}, getApplicationContext(), params);
			}else{
				// Clears this shared flag before opening the login screen.
				XConstants.IN_LOGIN_VIEW_STATE = false;
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			  }
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		
		}
		/**
		 * Swaps the enquiry fragment into the main frame with slide animations. addToBackStack
		 * lets the back key return to the detail view.
		 */
		@OnClick(R.id.iBtEnquiry)
		private void OnBtEnquiry(View v){
			if(manager == null)
			manager = getSupportFragmentManager();
			FragmentTransaction transLation = manager.beginTransaction();
			transLation.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right);
			transLation.replace(R.id.iFtMain, new ProductPublishEnquiryFragment(mFirstGetNet));
			transLation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
			transLation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
			transLation.addToBackStack(null);
			transLation.commit();
		}
		
		@OnClick(R.id.iLiCall)
		private void call(View view){
			// Holds only the seller's phone number, at index 0. The call dialog is created once
			// and keeps the list it was first built with.
			final List<String> mdata = new ArrayList<String>();
			if(mFirstGetNet.getResult().getLinkphone() != null){
				mdata.add(mFirstGetNet.getResult().getLinkphone());
				if(mFirstGetNet.getResult().getLinkphone() != null){
					if(dialogCall == null)
						dialogCall = new DialogCall(this, mdata, R.style.DialogTheme, new getNumber() {
							@Override
							public void getMumber(int value) {
								// ACTION_CALL dials directly. Request code 100 is the code
								// onActivityResult checks to show the save-card dialog.
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:"+mdata.get(value)));
								startActivityForResult(intent, 100);
								dialogCall.dismiss();
							}
						});
					dialogCall.show();
					try {
						// When the call dialog opens, saves a card for the seller with temporary
						// "0", unless one already exists for that user id. Both database steps
						// print any DbException and go on.
						CardInfo existingCard = qrApp.getDbInstance().findFirst(Selector.from(CardInfo.class).where("userid", "=",mFirstGetNet.getResult().getUserid()).and("temporary", "=", "0"));
						if(existingCard == null){
							try {
								CardInfo info = new CardInfo();
								info.setUserid(mFirstGetNet.getResult().getUserid());
								info.setNikename(mFirstGetNet.getResult().getLinkman());
								info.setUsername(mFirstGetNet.getResult().getLinkman());  
								info.setHeadurl(mFirstGetNet.getResult().getImageurl());
								info.setCompanyname(mFirstGetNet.getResult().getCompanyname());
								info.setMobilephone(mFirstGetNet.getResult().getLinkphone());
								info.setNowtime(System.currentTimeMillis()+"");
								info.setSave(false);
								info.setTemporary("0");
								info.setBusinessproduct(mFirstGetNet.getResult().getProductname());
								qrApp.getDbInstance().save(info);
							} catch (DbException e) {
								e.printStackTrace();
							}
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				
			}else{
				// Shows a toast instead of the dialog when the detail has no phone number.
				XToast.showToast(getApplicationContext(), "暂无联系方式");
			}
		}
		
		@OnClick(R.id.iRtCompany)
		private void goToShoper(View v){
			// Opens the seller's shop screen keyed by the product's company code.
			Intent intent = new Intent(this,CompanyShopActivity.class);
			intent.putExtra(XConstants.COMPANY_ID, mFirstGetNet.getResult().getCompanycode());
			startActivity(intent);
		}

		@OnClick(R.id.iLiUser)
		public void gotoSmallCard(View v){
			Intent intent = new Intent(this, OwnerInformationDetailActivity.class);
			// Opens the owner information screen with state value 5.
			intent.putExtra(XConstants.OWNER_INFORMATION_DETAIL_STATE, 5);
			startActivity(intent);
			}

		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Request code 100 is the call started in call(). Its result, whatever the result
			// code, posts 4096 so the handler shows the save-card dialog.
			switch (requestCode) {
			case 100:
				handler.sendEmptyMessage(4096);
				break;

			default:
				break;
			}
			
		}

}
