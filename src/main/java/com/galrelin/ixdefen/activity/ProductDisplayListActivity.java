/*
 * Shows a paged product list, either for a category taken from the launching intent or for a
 * keyword search when the intent's "search" extra is 1, in a text-list or a big-picture layout.
 * Each page request builds a JSON body from the sort order, price range and area code, sends it
 * with index and pageSize query parameters, appends the parsed items to the shared mDataList and
 * redraws the adapter that matches CurrentMode. Reaching the bottom of either FooterListView
 * requests the next page until mDataList holds as many items as the server's count. Changing the
 * sort tab or receiving the refresh broadcast clears the list, resets index to 0 and starts again
 * from page 1. The filter fields are public, so other code holding this activity can set them
 * before calling getNetData().
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.adapter.ProductDetailBigListAdapter;
import com.galrelin.ixdefen.adapter.ProductDetaimListAdapter;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.ProductListingDataBean;
import com.galrelin.ixdefen.entity.ProductListingListDataBean;
import com.galrelin.ixdefen.entity.ProductListingListToJsonBean;
import com.galrelin.ixdefen.fragment.ProductShiftFragment;
import com.galrelin.ixdefen.interfaces.getRecallBackSure;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.FooterListView;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 产品展示列表
 *
 */
@ContentView(R.layout.activity_product_display_list)
public class ProductDisplayListActivity extends BaseActivity {

	@ViewInject(R.id.iLiack)
	private RelativeLayout mBack;
	
	@ViewInject(R.id.iLtSearch)
	private LinearLayout mSearch;
	
	@ViewInject(R.id.iTxsearchName)
	private TextView mTxSearchName;
	
	@ViewInject(R.id.iBtLeft)
	private Button mLeftBt;
	
	@ViewInject(R.id.iRtCenter)
	private LinearLayout mCenterBt;
	
	@ViewInject(R.id.iBtRight)
	private Button mRightBt;
	
	@ViewInject(R.id.iTxCenterPrice)
	private TextView mTxCenterPrice;
	
	@ViewInject(R.id.iImCenterPriceArrows)
	private ImageView mImCenterPriceArrows;
	
	@ViewInject(R.id.iFtlist)
	private FrameLayout mFtList;
	
	@ViewInject(R.id.iFtBig)
	private FrameLayout mFtBig;
	
	@ViewInject(R.id.home_content_list)
	private FooterListView mListView;
	
	@ViewInject(R.id.home_big_list)
	private FooterListView mBigListView;
	
	@ViewInject(R.id.home_top_right)
	private RelativeLayout mRtChangeMode;
	
	@ViewInject(R.id.Txchange)
	private TextView mTextChange;
	
	@ViewInject(R.id.iImPic)
	private ImageView mImgChange;
	
	@ViewInject(R.id.iFLAllLAyout)
	private FrameLayout mFLAllLayout;
	
	
	/**
	 * Backing list for both adapters; each page is appended here, and every re-query clears it
	 * before page 1 is fetched.
	 */
	List<ProductListingListDataBean> mDataList = new ArrayList<ProductListingListDataBean>();
	private ProductDetaimListAdapter mListPicAdapter;
	private ProductDetailBigListAdapter mBigListAdapter;

	/**
	 * 1 means the text-list layout is showing, 0 the big-picture layout; OnchangeMode flips
	 * between them.
	 */
	private int CurrentMode = 1; //当前是列表模式还是大图模式
	/**
	 * "3" is the default order and is left out of both request bodies; "1" and "2" are set by the
	 * price tab.
	 */
	private String orderby = "3";   //排序标识
	/**
	 * Index of the highlighted tab (0 to 2); OnCenterClick reads it to decide whether a tap should
	 * reverse the price order.
	 */
	private int CurrentSelector = 0; //记录当前选中的筛选条件
	/**
	 * True only after the price tab set orderby to "2", so the next price tap switches back to
	 * "1".
	 */
	private Boolean mCurrentSelectorMode = false;
	private FragmentManager manager;
	public String addressCode = "";
	public String address = "";
	public String leftPrice = "";
	public String rightPrice = "";
	/**
	 * 1 selects the keyword-search request, any other value the category request.
	 */
	public int CurrentView = 0;
	public String searchKeyword = "";
	/**
	 * Last page number requested; it is incremented before each request, so after a reset to 0 the
	 * first request sends index=1.
	 */
	private int index = 0;
	private int pageSize = XConstants.page_size;
	/**
	 * Total item count reported by the last response; the bottom listeners compare it with
	 * mDataList.size() to decide whether to fetch more.
	 */
	private int count = 0; // 总共的条数
	/**
	 * While true, onKeyDown sends every key to listener instead of the normal back handling.
	 */
	public Boolean isShowAnyWindow = false;
	public getRecallBackSure listener;
	/**
	 * Set to null after unregistering, so OnBack and onDestroy never unregister the same receiver
	 * twice.
	 */
	mServiceUIReceiver mReceiver;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Views must be injected before getCurrentViewState writes the keyword into mTxSearchName.
		ViewNetUtils.inject(this);
		
		getCurrentViewState();
		
		// Registered before the first request, so a refresh broadcast can restart the query at any
		// point while the activity lives.
		startBrodCaster();
		
		if(CurrentView == 1){
			getSearchNetData();
		}else{
			getCompareData();
		}
		
		// Highlights the default-order tab to match the initial orderby of "3".
		setCurrentPosition(0);
	}


	private void getCurrentViewState() {
		// Defaults to 0 (category mode) when the extra is missing.
		CurrentView = getIntent().getIntExtra("search", 0);
		
		if(CurrentView == 1){
			searchKeyword = getIntent().getStringExtra("searchValue");
			
			mTxSearchName.setText(searchKeyword);
		}
		
	}


	private void getCompareData() {
		
		// Advances the page before building the request; a fresh screen sends index=1, the next
		// bottom scroll index=2.
		index++;
		
		RequestParams params = new RequestParams("utf-8");
		params.addQueryStringParameter("index", String.valueOf(index));
		params.addQueryStringParameter("pageSize", String.valueOf(pageSize));


		ProductListingListToJsonBean item = new ProductListingListToJsonBean();
		// Read from the intent on every page, so each page uses the category the activity was
		// started with.
		String classifyId = getIntent().getStringExtra(XConstants.PRODUCT_ONE_KINDS_TO_LIST_DATA);
		item.setProductclassify(classifyId);
		
		// Category requests send orderby as the raw tab code ("1" or "2") and omit it for the
		// default "3".
		if(orderby != null){
			if(!orderby.equals("3")){
				item.setOrderby(orderby);
			}
		}
		
		if (leftPrice != null) {
			if (leftPrice != "") {
				item.setMinprice(leftPrice);
			}
		}
		
		if (rightPrice != null) {
			if (rightPrice != "") {
				item.setMaxprice(rightPrice);
			}
		}
		
		if (addressCode != null) {
			if (addressCode != "") {
				item.setAreaid(addressCode);
			}
		}
		
		// The bean becomes the request body; if UTF-8 encoding failed, the request would go out
		// with only the query parameters.
		String gson = GsonUtils.toJson(item);
		HttpEntity entity;
		try {
			entity = new StringEntity(gson, "utf-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		getNetData(params);
	}

	private void getSearchNetData() {
		
		index++;
		
		RequestParams params = new RequestParams("utf-8");
		params.addQueryStringParameter("index", String.valueOf(index));
		params.addQueryStringParameter("pageSize", String.valueOf(pageSize));
		
		ProductListingListToJsonBean item = new ProductListingListToJsonBean();
		// Search requests translate the tab code: "1" becomes productprice with flag "1", "2"
		// productprice with flag "2", and "3" adds nothing.
		if(orderby != null){
			if(orderby.equals("1")){
				item.setOrderby("productprice");
				item.setFlag("1");
			}else if (orderby.equals("2")){
				item.setOrderby("productprice");
				item.setFlag("2");
			}
		}
		
		if (CurrentView == 1) {
			item.setKeyword(searchKeyword);
		}
		
		// The search body names the price range startprice/endprice, while the category body uses
		// minprice/maxprice.
		if (leftPrice != null) {
			if (leftPrice != "") {
				item.setStartprice(leftPrice);
			}
		}
		
		
		if (rightPrice != null) {
			if (rightPrice != "") {
				item.setEndprice(rightPrice);
			}
		}
		
		if (addressCode != null) {
			if (addressCode != "") {
				item.setAreaid(addressCode);
			}
		}
		
		String gson = GsonUtils.toJson(item);
		HttpEntity entity;
		try {
			entity = new StringEntity(gson, "utf-8");
			params.setBodyEntity(entity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		getNetSearchData(params);
	}
	
	private void getNetSearchData(RequestParams params) {
		 BusinessClinet.getProductListSearch(new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					  // The search response is parsed by hand; nothing is added unless retCode
					  // equals XConstants.RetCode.
					  JSONObject json = new JSONObject(responseInfo.result.toString());
			          String RetCode = json.getString("retCode");
			          
			          if(RetCode.equals(XConstants.RetCode)){
			          
			        	  JSONObject result = json.getJSONObject("result");
			        	  JSONArray offerlist = result.getJSONArray("products");
			        	  
			        	  // Any missing key or wrong value type throws and lands in the catch
			        	  // below, leaving the list as it was.
			        	  count = (Integer)result.get("count");
			        	  
			        	  // An empty products array skips the redraw, so the footer is not
			        	  // completed on this path.
			        	  if(offerlist.length() > 0){
			        	  
			        		  //判断商品的个数
			        		  if(offerlist.length() > 0){
			        			  
			        			  for (int i = 0; i < offerlist.length(); i++) {
									ProductListingListDataBean item = new ProductListingListDataBean();
									item.setArea(offerlist.getJSONObject(i).getString("productarea"));
									item.setImageurl1(offerlist.getJSONObject(i).getString("productpic"));

									//设置价格
									Double value = Double.parseDouble(offerlist.getJSONObject(i).getString("productprice"));
									// "0.00" always gives two decimals and keeps a leading zero:
									// 12.5 becomes "￥12.50", 0.5 becomes "￥0.50".
									item.setPrice('￥'+new DecimalFormat("0.00").format(value));
									XLog.LogOut("d", item.getPrice());
									item.setProductcode(offerlist.getJSONObject(i).getString("productid"));
									item.setProductname(offerlist.getJSONObject(i).getString("productname"));
									
									mDataList.add(item);
			        			 
								}
			        			  
			        		  }
			        		  
			        		  dispalyData();
			        	  }
			          }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed search still redraws, which also calls onBottomComplete and ends the
				// footer's loading state.
				XToast.showToast(getApplicationContext(), msg);
				dispalyData();
			}
		}, ProductDisplayListActivity.this, params);
	}


	protected void dispalyData() {
		 // Picks the adapter for the layout that is visible; the other one keeps stale data until
		 // the user switches to it.
		 if(CurrentMode == 1){
			 displayListAdapter();
		 }else{
			 displayBigPicAdapter();
		 }
		
	}

	private void displayListAdapter() {
		// The adapter and its listeners are created once; later calls only hand the same list back
		// to the adapter.
		if(mListPicAdapter == null){
			mListPicAdapter = new ProductDetaimListAdapter(mDataList,ProductDisplayListActivity.this);
			mListView.setAdapter(mListPicAdapter);
			mListView.setAutoLoadOnBottom(true);
			mListView.setOnBottomListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//判断是否已加载全部数据
					 if(mDataList.size() >= count){
						 mListView.setHasMore(false);
						 mListView.setShowFooterWhenNoMore(true);
						 mListView.onBottomComplete();
					 }else{
						 mListView.setHasMore(true);
						 mListView.setShowFooterWhenNoMore(false);
						 if(CurrentView == 1){
								getSearchNetData();
							}else{
								getCompareData();
							}
					 }
				}
			});
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The list has no header, so the position indexes mDataList as it is, as in the
					// big-picture list below.
					gotoDetailView(mDataList.get(position).getProductcode());
				}
			});
		}else{
			mListPicAdapter.setData(mDataList, ProductDisplayListActivity.this);
		}
		
		// Ends the footer's loading state after each redraw, so the next bottom scroll can trigger
		// again.
		mListView.onBottomComplete();
	}

	private void initFooterList() {
		// Only the visible list's footer is re-armed after a re-query; the hidden list keeps its
		// old footer state.
		if(CurrentMode == 1){
			mListView.setShowFooterWhenNoMore(false);
			mListView.setHasMore(true);
		}else{
			mBigListView.setShowFooterWhenNoMore(false);
			mBigListView.setHasMore(true);
		}
	}

	private void displayBigPicAdapter() {
		if(mBigListAdapter == null){
			mBigListAdapter = new ProductDetailBigListAdapter(ProductDisplayListActivity.this);
			// The data is set before the adapter is attached, unlike the text list, which takes it
			// in the constructor.
			mBigListAdapter.setData(mDataList);
			mBigListView.setAdapter(mBigListAdapter);
			mBigListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					gotoDetailView(mDataList.get(position).getProductcode());
				}
			});
			
			mBigListView.setAutoLoadOnBottom(true);
			mBigListView.setOnBottomListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//判断是否已加载全部数据
					 if(mDataList.size() >= count){
						 mBigListView.setHasMore(false);
						 mBigListView.setShowFooterWhenNoMore(true);
						 mBigListView.onBottomComplete();
					 }else{
						 mBigListView.setHasMore(true);
						 mBigListView.setShowFooterWhenNoMore(false);
						 if(CurrentView == 1){
								getSearchNetData();
							}else{
								getCompareData();
							}
					 }
				}
			});
		}else{
			mBigListAdapter.setData(mDataList);
		}
		
		mBigListView.onBottomComplete();
	}
	

	private void getNetData(RequestParams params) {

		BusinessClinet.getProductList(new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				XLog.LogOut("product",responseInfo.result.toString());
				
				// Category responses are mapped with Gson; there is no retCode check on this path.
				ProductListingDataBean bean = GsonUtils.fromJson(responseInfo.result.toString(),
						ProductListingDataBean.class);
				
				count = bean.getResult().getCount(); //记录总共条数
				

				// An empty page does not redraw, so the list and footer stay as they were.
				if (bean.getResult().getProductListMsg().size() > 0) {

					for (int i = 0; i < bean.getResult().getProductListMsg().size(); i++) {
						ProductListingListDataBean item = new ProductListingListDataBean();
						item.setArea(bean.getResult().getProductListMsg().get(i).getArea());
						item.setImageurl1(bean.getResult().getProductListMsg().get(i).getImageurl1());
						// The price is stored as received, whereas search results are reformatted
						// with a currency sign and two decimals.
						item.setPrice(bean.getResult().getProductListMsg().get(i).getPrice());
						item.setProductcode(bean.getResult().getProductListMsg().get(i).getProductcode());
						item.setProductname(bean.getResult().getProductListMsg().get(i).getProductname());
						mDataList.add(item);
					}
					
					dispalyData();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Failure shows only a toast; unlike the search path it does not redraw or
				// complete the footer.
				XToast.showToast(getApplicationContext(), msg.toString());
			}
		}, ProductDisplayListActivity.this, params);
	}

	protected void gotoDetailView(String value) {
		Intent intent = new Intent(ProductDisplayListActivity.this,
				ProductDetailActivity.class);
		// The detail screen receives only the product code.
		intent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, value);
		startActivity(intent);
	}

	@OnClick(R.id.iBtLeft)
	private void OnleftClick(View v) {
		// Returns to the default order: tab 0, orderby "3" and the arrow reset.
		setCurrentPosition(0);
		mCurrentSelectorMode = false;
		orderby = "3";
		mImCenterPriceArrows.setImageResource(R.drawable.home_gongsijieshao_jiantou);
		// Order matters: clear and reset the page first, redraw the now-empty list, re-arm the
		// footer, and only then fetch page 1.
		mDataList.clear();
    	index = 0;
    	dispalyData();
    	initFooterList();
		getNetShiftData();
	}
	
	/**
	 * Performs the same reset and reload as a tab change but keeps the current sort and filters.
	 */
	public void getNetData() {
    	mDataList.clear();
    	index = 0;
    	dispalyData();
    	initFooterList();
    	getNetShiftData();
    	
    }

	private void getNetShiftData() {
		
		if(CurrentView == 1){
			getSearchNetData();
		}else{
			getCompareData();
		}
	}

	@OnClick(R.id.iRtCenter)
	private void OnCenterClick(View v) {
		 // Taps on an already selected price tab alternate orderby: "1", then "2", then "1";
		 // coming from another tab it always starts at "1".
		 if(CurrentSelector == 1){
			 if(!mCurrentSelectorMode){
				 mImCenterPriceArrows.setImageResource(R.drawable.home_gongsijieshao_jiantouxia);
				 orderby = "2";
				 mCurrentSelectorMode = true;
			 }else{
				 mCurrentSelectorMode = false;
				 orderby = "1";
				 mImCenterPriceArrows.setImageResource(R.drawable.home_gongsijieshao_jiantou);
			 }
		 }else{
			 mCurrentSelectorMode = false;
			 orderby = "1";
			 mImCenterPriceArrows.setImageResource(R.drawable.home_gongsijieshao_jiantou);
		 }
		
		 // Highlighting must come after the branch above, which still reads the previous tab.
		 setCurrentPosition(1);
		 mDataList.clear();
		 index = 0;
		 dispalyData();
		 initFooterList();
		 getNetShiftData();
	}
	

	@OnClick(R.id.iBtRight) //条件筛选
	private void OnRightClick(View v) {
		// Opens the filter fragment; the list is not reloaded here.
		goToShiftView();
	}
	
	@OnClick(R.id.iLtSearch)
	private void onSearchView(View view) {
		Intent intent = new Intent(ProductDisplayListActivity.this,SearchActivity.class);
		// Marks the search screen as opened from the product list.
		intent.putExtra("product", true);
		startActivity(intent);
        
	}

	private void setCurrentPosition(int position) {
		
		// Stored first so OnCenterClick can tell whether the price tab is already active.
		CurrentSelector  = position;
		
		switch (position) {
		case 0:
			mLeftBt.setBackgroundResource(R.color.white);
			mCenterBt.setBackgroundResource(R.drawable.beijingkuang);
			mRightBt.setBackgroundResource(R.drawable.beijingkuang);
			
			mLeftBt.setTextColor(getResources().getColor(R.color.tx_green));
			mTxCenterPrice.setTextColor(getResources().getColor(R.color.default_ttile_1));
			mRightBt.setTextColor(getResources().getColor(R.color.default_ttile_1));
			// The arrow is shown only on the price tab, case 1.
			mImCenterPriceArrows.setVisibility(View.INVISIBLE);
			break;
		case 1:
			mLeftBt.setBackgroundResource(R.drawable.beijingkuang);
			mCenterBt.setBackgroundResource(R.color.white);
			mRightBt.setBackgroundResource(R.drawable.beijingkuang);
			
			mLeftBt.setTextColor(getResources().getColor(R.color.default_ttile_1));
			mImCenterPriceArrows.setVisibility(View.VISIBLE);
			mTxCenterPrice.setTextColor(getResources().getColor(R.color.tx_green));
			mRightBt.setTextColor(getResources().getColor(R.color.default_ttile_1));
			break;
		case 2:
			mLeftBt.setBackgroundResource(R.drawable.beijingkuang);
			mCenterBt.setBackgroundResource(R.drawable.beijingkuang);
			mRightBt.setBackgroundResource(R.color.white);
			
			mLeftBt.setTextColor(getResources().getColor(R.color.default_ttile_1));
			mTxCenterPrice.setTextColor(getResources().getColor(R.color.default_ttile_1));
			mRightBt.setTextColor(getResources().getColor(R.color.tx_green));
			mImCenterPriceArrows.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
		
	}
	
	@SuppressLint("Recycle")
	private void goToShiftView() {
		if(manager == null){
			// Created lazily and reused for later filter openings.
			manager = getSupportFragmentManager();
		}
        FragmentTransaction transLation = manager.beginTransaction();
        transLation.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right);
        // The filter fragment covers the whole-screen container and gets this activity so it can
        // reach the public filter fields.
        transLation.replace(R.id.iFLAllLAyout, new ProductShiftFragment(ProductDisplayListActivity.this));
        transLation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transLation.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        // Putting it on the back stack lets the back key in onKeyDown pop it instead of closing
        // the activity.
        transLation.addToBackStack(null);
        // Commits even after state has been saved, so the transaction may be lost if the activity
        // is recreated.
        transLation.commitAllowingStateLoss();
	}

	@OnClick(R.id.home_top_right)
	private void OnchangeMode(View v) {
		// This toggles the layout: mode 0 switches to the list, mode 1 to big pictures.
		if(CurrentMode == 0){
			setCurrentView(0);
		}else if(CurrentMode == 1){
			setCurrentView(1);
		}
	}

	private void setCurrentView(int state) {
		switch (state) {
		case 0:
			//列表模式
			CurrentMode = 1;
			mFtList.setVisibility(View.VISIBLE);
			mFtBig.setVisibility(View.GONE);
			mTextChange.setText("列表");
			mImgChange.setImageResource(R.drawable.leimu_chakan_liebiaoi);
			displayListAdapter();
			break;
		case 1:
			//大图模式
			CurrentMode = 0;
			mFtList.setVisibility(View.GONE);
			mFtBig.setVisibility(View.VISIBLE);
			mTextChange.setText("大图");
			mImgChange.setImageResource(R.drawable.leimu_chakan_datu);
			displayBigPicAdapter();
			break;
		default:
			break;
		}
		
	}
	
	
	@OnClick(R.id.iLiack)
	private void OnBack(View v){
		// Unregistering here and nulling the field stops onDestroy from unregistering a second
		// time.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		ProductDisplayListActivity.this.finish();
	}

	@Override
	protected void onDestroy() {
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		super.onDestroy();
	}
	
	  @Override
      public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        // listener must have been set through setOnBackListener before isShowAnyWindow becomes
        // true; the key is consumed either way.
        if (isShowAnyWindow) {
            isShowAnyWindow = false;
            listener.getCallBack(1);
        } else {
            FragmentManager fm = getSupportFragmentManager();
            // This local count is the fragment back stack depth, not the item total.
            int count = fm.getBackStackEntryCount();
            // A back press with a fragment open closes just that fragment.
            if (keyCode == KeyEvent.KEYCODE_BACK && count > 0)
                fm.popBackStack();
            else
                handled = super.onKeyDown(keyCode, event);
        }

        return handled;

    }
	  
	  public void setOnBackListener(getRecallBackSure listener) {
	        this.listener = listener;
	    }
	  
	  
	  /**
	   * Receives the refresh broadcast registered in startBrodCaster.
	   */
	  public class mServiceUIReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent)
			{
				// Takes the mode and keyword from the broadcast extras, then reruns the query
				// from page 1 with the current filters.
				Bundle bundle = intent.getExtras();
				CurrentView = bundle.getInt("search");
				searchKeyword = bundle.getString("searchValue");
				getNetData();
			
			}

		}
	  
	  private void startBrodCaster() {
			mReceiver = new mServiceUIReceiver();
			// Only broadcasts with this exact action reach the receiver.
			IntentFilter mFilter = new IntentFilter("send_to_product_list_refreash_action");
			registerReceiver(mReceiver, mFilter);
		}
	  
	  @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (Activity.RESULT_OK == resultCode) {
				// Only a successful result for request code 1911 updates the area filter.
				if (requestCode == 1911) {
					// A missing or zero code gives 0, and "0" becomes an empty string so the
					// requests omit the area: for example, code 0 sends no areaid and code 110
					// sends "110".
					int code = data.getIntExtra("addressCode", 0);
					
					addressCode = code+"";
					if("0".equals(addressCode)){
						addressCode = "";
					}
					// The area name is stored but not sent with the requests; only addressCode
					// goes into the body.
					address = data.getStringExtra("address");
				}
			}
		}

}
