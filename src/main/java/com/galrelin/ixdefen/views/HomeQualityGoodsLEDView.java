/*
 * Shows a single-column, pull-to-refresh product grid for one of three category groups, chosen by
 * the intent extra "go_to_common_activity", with a row of filter tabs across the top. onCreate
 * sets up the grid and calls initFiltParams, which picks the tab names, category paths and title;
 * initFiltView then builds the tabs, and firstinit starts the first request. loadingNetData posts
 * the page number, page size and selected category path, and its success callback appends products
 * to mListData through parseNetData before displayData rebuilds the sections and adapter. Tab
 * clicks and pull-down clear mListData and restart from page one, while further loading asks for
 * the next page until count is reached.
 */
package com.galrelin.ixdefen.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdefen.pro.pullrefresh.PullToRefreshBase;
import com.ixdefen.pro.pullrefresh.PullToRefreshGridView;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.adapter.GoodsListAdapter;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonFragmentViewPager;
import com.galrelin.ixdefen.entity.HomeDataBean;
import com.galrelin.ixdefen.entity.HomeQualitGoodsCooksFloorHouseBean;
import com.galrelin.ixdefen.entity.ProductListingListToJsonBean;
import com.galrelin.ixdefen.http.HttpClientImpl;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeQualityGoodsLEDView extends BaseActivity{
	Context context;
	LayoutInflater inflater;
	View view;
	GridView gridMain;
	/**
	 * Section entries handed to GoodsListAdapter, rebuilt on every displayData call from the size
	 * of mListData.
	 */
	List<HomeDataBean> list;
	GoodsListAdapter mAdapter;
	/**
	 * Rows for the adapter: index 0 is a placeholder with state 0, followed by one state-1 item
	 * per product in load order; created in firstinit and refilled after clears by parseNetData.
	 */
	List<HomeQualitGoodsCooksFloorHouseBean>mListData;
	private LinearLayout navigationL;
	/**
	 * Progress dialog shown at the start of each request and dismissed in the request callbacks.
	 */
	DialogFlower dialog;
	private PullToRefreshGridView pullToRefreshGridView;
	String imgUrl;
	CommonFragmentViewPager mViewPagerAdapter;
	
	private PopupWindow mSelectorWindow;
	private HomeSearchPop homeSearchPop;
	/**
	 * Records whether the menu popup was last shown from this class, so title action 12 can toggle
	 * it.
	 */
	private boolean popShow = false;
	private View more;
	
	private int mState =0;
	/**
	 * Last requested page number, 0 meaning none yet; loadingNetData raises it before sending, so
	 * the first request asks for page 1, and error paths step it back so the same page is asked
	 * for again.
	 */
	private int mCurrentIndex=0;  //当前页
	private int mCurrentPageSize=20;  //默认每页显示20条数据
	/**
	 * Total item count the server reports for the current path. Pull-up loading stops once
	 * mListData holds at least this many products, not counting the leading state-0 item.
	 */
	private int count = 0;    //请求结果的条目总数
	/**
	 * Read only in loadingNetData, where, when the network is down, it resets the page number to 0
	 * and clears itself.
	 */
	private boolean is_retry = false;
	private Boolean isFirstInitFlag=false;
	private LinearLayout lEmpty;
	/**
	 * Category path of the selected tab, sent as productclassifynamepath; starts as the first path
	 * of the chosen group.
	 */
	private String netPath;
    @Override
    protected void onCreate(Bundle arg0) {
            super.onCreate(arg0);
            setContentView(R.layout.view_home_qualisty_goods_led_house);

    		// Pull-up gestures are disabled and scroll loading enabled on the library view, and
    		// the single stretched column makes each row full width.
    		pullToRefreshGridView=(PullToRefreshGridView) findViewById(R.id.listview); 
    		gridMain = pullToRefreshGridView.getRefreshableView();
    		gridMain.setNumColumns(1);
    		gridMain.setVerticalScrollBarEnabled(false);
    		gridMain.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
    		gridMain.setSelector(new ColorDrawable(0));
    		gridMain.setCacheColorHint(getResources().getColor(R.color.transparent));
    		pullToRefreshGridView.setPullLoadEnabled(false);
    		pullToRefreshGridView.setScrollLoadEnabled(true);
    		
    		lEmpty=(LinearLayout) findViewById(R.id.layout_empty);
    		
    		navigationL = (LinearLayout) findViewById(R.id.layout_navigation);
			more = findViewById(R.id.right_horizontal);
			
    		if(dialog==null)
    			dialog = new DialogFlower(this,R.style.DialogTheme);
    		
    		// A missing extra gives -1, which falls to the default group in initFiltParams.
    		if(getIntent()!=null){
    			initFiltParams(getIntent().getIntExtra("go_to_common_activity", -1));
    		}
    }
    
    private void initTitle(String name){
			TitlebarHelper.productSearchTitleTopInit(this, name,"collection",new TitleTopCallBack() {
				@Override
				public void titleOp(int opType) {
					// Action 5 closes the activity; action 12 hides the menu popup when popShow
					// says it is open and otherwise shows it.
					switch (opType) {
					case 5:
						finish();
						break;
					case 12:
						if(mSelectorWindow != null && popShow){
							mSelectorWindow.dismiss();
							popShow = false;
						}else{
							showPop();
						}
						break;
					}
				}
			});
    }

	/**
	 * Maps navigateId 0, 1 and any other value to tab names, matching category path strings and a
	 * title; the two arrays are paired by index. The first path becomes netPath, so the first
	 * tab's products are loaded first.
	 */
	void initFiltParams(int navigateId){
		String[] filt_name = null;  
		String[] filt_params = null;  
		switch(navigateId){
		case 0:
			filt_name = new String[]{"墙布","墙纸","地毯","地垫","墙纸辅料"}; 
			filt_params = new String[]{"0/1046/1074","0/1046/1096","0/1046/1115","0/1146/1131","0/1046/1108"};  
			initTitle("墙地面材料专场");
			break;
		case 1:
			filt_name = new String[]{"室内灯具","室外灯具","开关插座","电工材料","电气材料"}; 
			filt_params = new String[]{"0/878/905","0/878/921","0/878/943","0/878/998","0/878/879"};  
			initTitle("灯具照明精选");
			break;
		default:
			filt_name = new String[]{"全部厨卫","厨房橱柜","厨房设备","厨房电器",};
			filt_params = new String[]{"0/1149","0/1149/1172","0/1149/1150","0/1149/1156"};  
			initTitle("厨房大市场");
			break;
		}
		netPath = filt_params[0];
		initFiltView(filt_name,filt_params);
	}
	
	/**
	 * Builds one tab per name, each carrying its path in tag R.id.PRODUCT_TYPE; the first starts
	 * highlighted in green and the rest plain, and firstinit runs once all tabs are added.
	 */
	void initFiltView(String[] filt_name,String[] filt_params){
		navigationL.removeAllViews();
		for(int i=0;i<filt_name.length;i++){
			final RelativeLayout pView = (RelativeLayout) LayoutInflater.from(HomeQualityGoodsLEDView.this).inflate(R.layout.view_goods_filt_item, null);
			TextView name = (TextView) pView.findViewById(R.id.tv_filt_name);
			TextView line = (TextView) pView.findViewById(R.id.tv_filt_line);
			if(i==0){
				name.setTextColor(getResources().getColor(R.color.tx_green));
				line.setBackgroundColor(getResources().getColor(R.color.tx_green));
			}else{
				name.setTextColor(getResources().getColor(R.color.home_title));
				line.setBackgroundColor(getResources().getColor(R.color.white));
			}
			name.setText(filt_name[i]);
			pView.setTag(R.id.PRODUCT_TYPE, filt_params[i]);
			pView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//遍历父类下所有元素，将状态恢复初始化
					for(int i=0;i<navigationL.getChildCount();i++){
						TextView name = (TextView) navigationL.getChildAt(i).findViewById(R.id.tv_filt_name);
						TextView line = (TextView) navigationL.getChildAt(i).findViewById(R.id.tv_filt_line);
						name.setTextColor(getResources().getColor(R.color.home_title));
						line.setBackgroundColor(getResources().getColor(R.color.white));
					}
					//单独加载选中元素的变色设置
					TextView name = (TextView) v.findViewById(R.id.tv_filt_name);
					TextView line = (TextView) v.findViewById(R.id.tv_filt_line);
					name.setTextColor(getResources().getColor(R.color.tx_green));; //字体绿色
					line.setBackgroundColor(getResources().getColor(R.color.tx_green));//指示线
					netPath = (String) v.getTag(R.id.PRODUCT_TYPE);
					if(iSNowNetWork()){
						// Emptying the list and setting the page to 0 makes loadingNetData request
						// page 1 of the new path, and parseNetData re-adds the placeholder because
						// the list is empty.
						if(mListData != null && mListData.size() > 0){
							mListData.clear();
						}
						mCurrentIndex = 0;
						loadingNetData(netPath);
					}else{
						XToast.showToast(HomeQualityGoodsLEDView.this, "请连接您的网络");
						
					}
				}
			});
			// Only the indicator line gets the computed width, not the whole tab.
			setViewWidth(line);
			navigationL.addView(pView);
		}
		firstinit();
	}
	
	/**
	 * 设置每个标签的宽度均分
	 */
	public void setViewWidth(TextView mTextView){
		ViewGroup.LayoutParams lp = mTextView.getLayoutParams();
		lp.width = (SesSharedReferences.getScreenWidth(this)-Utils.dip2px(this, 12))/4;
		mTextView.setLayoutParams(lp);
	}

	/**
	 * Creates the two-entry menu popup on first use and reuses it afterwards; entry 1 dismisses it
	 * and goes home, entry 2 dismisses it and opens messages, and popShow is set true each time it
	 * drops down under the more button.
	 */
	private void showPop(){
		if(mSelectorWindow == null){
			homeSearchPop = new HomeSearchPop();
			mSelectorWindow = homeSearchPop.creatSearchPop(this,R.drawable.home_more_bg,new String[]{"首页","消息"},
					new int[]{R.drawable.product_search,R.drawable.msg_business},
					true,
					new DialogCallBack() {
						@Override
						public void opType(int clickId) {
							switch(clickId){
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
							}
						}
					});
			mSelectorWindow.showAsDropDown(more);
			popShow = true;
		}else{
			mSelectorWindow.showAsDropDown(more);
			popShow = true;
		}
	}
	
	
	
    /**
     * Starts the first load for netPath when the network is up, then creates mListData with its
     * state-0 placeholder if it does not exist yet. Setting mAdapter to null makes the next
     * displayData build the adapter and register the refresh listener.
     */
    private void firstinit() {
        if(iSNowNetWork()){
            loadingNetData(netPath);
        }
    	if(mListData == null){
    		mListData = new ArrayList<HomeQualitGoodsCooksFloorHouseBean>();
            HomeQualitGoodsCooksFloorHouseBean mItem1 = new HomeQualitGoodsCooksFloorHouseBean();
            mItem1.setState(0);
            mListData.add(mItem1);
    	}
    	mAdapter=null;
    }
    
	/**
	 * Section count depends on mListData's size, which includes the placeholder: up to 8 gives
	 * sections 0 and 1, 9 to 12 gives 0, 1 and 2, and more than 12 gives 0 to 3. After one page of
	 * 20 products the size is 21, so four sections are made.
	 */
	private void displayData(){
			//停止刷新状态
		  	pullToRefreshGridView.onPullUpRefreshComplete();
	        pullToRefreshGridView.onPullDownRefreshComplete();
			// 封装包数据 并更新
			list= new ArrayList<HomeDataBean>();
            HomeDataBean mitem = new HomeDataBean();
            mitem.setmDataState(0);
            mitem.setmDataValue(0);
            list.add(mitem);
            
			if(mListData.size()<=8){
				HomeDataBean mitemBig = new HomeDataBean();
				mitemBig.setmDataState(1);
				mitemBig.setmDataValue(1);
				list.add(mitemBig);
			}
			
			if(mListData.size()>8 && mListData.size()<=12){
				HomeDataBean mitemSmall = new HomeDataBean();
				mitemSmall.setmDataState(1);
				mitemSmall.setmDataValue(1);
				list.add(mitemSmall);
				
				HomeDataBean mitemSmall1 = new HomeDataBean();
				mitemSmall1.setmDataState(2);
				mitemSmall1.setmDataValue(2);
				list.add(mitemSmall1);
			}
			
			if(mListData.size()>12){
				HomeDataBean mitemSmall = new HomeDataBean();
				mitemSmall.setmDataState(1);
				mitemSmall.setmDataValue(1);
				list.add(mitemSmall);
				
				HomeDataBean mitemSmall1 = new HomeDataBean();
				mitemSmall1.setmDataState(2);
				mitemSmall1.setmDataValue(2);
				list.add(mitemSmall1);
				
				HomeDataBean mitemSmall2 = new HomeDataBean();
				mitemSmall2.setmDataState(3);
				mitemSmall2.setmDataValue(3);
				list.add(mitemSmall2);
			}
        	// The first call creates the adapter and hooks up the refresh listener; later calls
        	// only pass the updated rows and sections to the existing adapter.
        	if(mAdapter==null){
				if(mState==0){
					imgUrl="http://gdp.alicdn.com/imgextra/i2/1746348112/TB21gOWdXXXXXaBXXXXXXXXXXXX_!!1746348112.png";
				}else{
					imgUrl="http://img01.taobaocdn.com/imgextra/i1/1741641724/T2bNE9XjlaXXXXXXXX_!!1741641724.jpg_.webp";
				}
					mAdapter = new  GoodsListAdapter(list,HomeQualityGoodsLEDView.this,HomeQualityGoodsLEDView.this);
                    pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
                        @Override
                        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                    		if(iSNowNetWork()){
                    			if(mListData != null && mListData.size() > 0){
                        	    	mListData.clear();
                        	    }
                        		mCurrentIndex = 0;
                        		loadingNetData(netPath);
                    		}else{
                    			XToast.showToast(HomeQualityGoodsLEDView.this, "请连接您的网络");
                    		}
                        }

                        @Override
                        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

                    		if(!Utils.isNetworkAvailable(HomeQualityGoodsLEDView.this)){
                            	XToast.showToast(HomeQualityGoodsLEDView.this, "请连接您的网络");
                            	return;
                            }
                            // Subtracting 1 leaves out the placeholder. With count 45, after two
                            // pages the size is 41, so 40 < 45 and page 3 is requested; after it
                            // the size is 46 and 45 >= 45 marks no more data.
                            if(mListData.size() - 1 >= count){
                            	pullToRefreshGridView.setHasMoreData(false);
                            }else{
                            	loadingNetData(netPath);
                            }
                        }
                    });
					mAdapter.LoadingRecommendData(mListData);
					gridMain.setAdapter(mAdapter);
        		}else{
        			mAdapter.LoadingRecommendData(mListData);
        			mAdapter.LoadingData(list);
        		}
	}

    /**
     * Sends one page request for kindsId: the page number rises by one when the network is
     * available, the query string carries index and pageSize, and the body is a UTF-8 JSON object
     * holding the category path.
     */
    private void loadingNetData(String kindsId) {
    	
    	dialog.show();
        if (iSNowNetWork()) {
            mCurrentIndex++;
        } else if (is_retry) {
        	mCurrentIndex =0;
            is_retry=false;
        }

        RequestParams params = new RequestParams("utf-8");
        params.addQueryStringParameter("index", mCurrentIndex+ "");
        params.addQueryStringParameter("pageSize", mCurrentPageSize+ "");
        try {
			//添加请求数据
        	ProductListingListToJsonBean bean= new ProductListingListToJsonBean();
			bean.setProductclassifynamepath(kindsId);
			String productListToJson = GsonUtils.toJson(bean);
        	HttpEntity entity = new StringEntity(productListToJson, "utf-8");
			params.setBodyEntity(entity);
			
			new HttpClientImpl().post(new RequestCallBack<String>() {
				@Override
				public void onSuccess(
						ResponseInfo<String> responseInfo) {
                    if (isFirstGetNetData()) { // 第一次加载网络数据
                        HomeQualitGoodsCooksFloorHouseBean mItem1 = new HomeQualitGoodsCooksFloorHouseBean();
                        mItem1.setState(0);
                        mListData.add(mItem1);
                        isFirstInitFlag=false;
                    }

					try {
						XLog.LogOut("getProductList", responseInfo.result);
						JSONObject response = new JSONObject(responseInfo.result.toString());
						// Only a retCode equal to XConstants.RetCode updates the view; count comes
						// from result, and a count of 0 shows the empty layout and ends both
						// refresh states instead of adding rows.
						if(response.getString("retCode").equals(XConstants.RetCode)){  //请求成功
							JSONObject result = response.getJSONObject("result");
							count = result.getInt("count");//获得求请结果总条目数
							if(count != 0){
								JSONArray products = result.getJSONArray("productListMsg");
								parseNetData(products);
								displayData();
								lEmpty.setVisibility(View.GONE);
							}else{
								lEmpty.setVisibility(View.VISIBLE);
								pullToRefreshGridView.onPullUpRefreshComplete();
								pullToRefreshGridView.onPullDownRefreshComplete();
							}
						}  
					} catch (JSONException e) {
						e.printStackTrace();
						// Stepping the page back means the next load asks for the same page again.
						mCurrentIndex--;
						pullToRefreshGridView.onPullUpRefreshComplete();
						pullToRefreshGridView.onPullDownRefreshComplete();
					}
					dialog.dismiss();
				}

				@Override
				public void onFailure(HttpException error,
						String msg) {
                    if(!isFirstGetNetData()){
                    	dialog.dismiss();
                    }
                    // As with a parse error, the page is stepped back so it is requested again,
                    // and the failure message is shown as a toast.
                    mCurrentIndex--;
                    if(!msg.equals("请连接您的网络")){
                    	msg.contains("UnknownHostException");
                    }
                    pullToRefreshGridView.onPullUpRefreshComplete();
                    pullToRefreshGridView.onPullDownRefreshComplete();
                    XToast.showToast(HomeQualityGoodsLEDView.this, msg);
					
				}
			}, this, BusinessClinet.URL_PRODUCT_LIST, params);
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
	
    }
    
    /**
     * Appends one state-1 row per product object. An empty list, as after a tab switch or
     * pull-down, first gets the state-0 placeholder so it stays at index 0. JSONObject.getString
     * throws when a key is missing, so such a product is skipped while the rest are still added.
     */
    protected void parseNetData(JSONArray products) {
    	
        if (mListData.size() == 0) { // 第一次加载 由于产品的特殊性
            HomeQualitGoodsCooksFloorHouseBean mItem1 = new HomeQualitGoodsCooksFloorHouseBean();
            mItem1.setState(0);
            mListData.add(mItem1);
        }
        if (products != null) {
                for (int i = 0; i < products.length(); i++) {
                    HomeQualitGoodsCooksFloorHouseBean mItem = new HomeQualitGoodsCooksFloorHouseBean();
    				try {
    					if ((products.getJSONObject(i).getString("imageurl1") != null)) {
    						mItem.setmImgUrlL((products.getJSONObject(i).getString("imageurl1"))); //链接手机端显示图片数据
    					}
    					if ((products.getJSONObject(i).getString("productname") != null)) {
    						mItem.setmTitleL((products.getJSONObject(i).getString("productname"))); //链接手机端显示名称数据
    					}
    					if ((products.getJSONObject(i).getString("price") != null)) {
    						mItem.setmPriceL((products.getJSONObject(i).getString("price"))); //链接手机端显示当前价格数据
    						// The old price shown is the current price times 4/3, formatted by
    						// Float: a price of "30" gives "40.0".
    						mItem.setmPriceOldL((Float.parseFloat(products.getJSONObject(i).getString("price"))*4/3)+""); //链接手机端显示原价格数据
    					}
    					if ((products.getJSONObject(i).getString("productcode") != null)) {
    						mItem.setmCompanyIDL(products.getJSONObject(i).getString("productcode")); //链接手机端产品编码
    					}
    					mItem.setState(1);
    					mListData.add(mItem);
    				} catch (JSONException e1) {
    					e1.printStackTrace();
    				}   
                }
        }
    }
    
    private Boolean iSNowNetWork() {
        return Utils.isNetworkAvailable(this);
    }
    
    private Boolean isFirstGetNetData(){
        if (isFirstInitFlag) {
            return true;
        }
        return false;
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
		// Runs on every resume, so the red dot beside the menu button is updated each time the
		// screen comes back.
		TitlebarHelper.showRedDot(findViewById(R.id.right_horizontal_red_dot));
    }
}
