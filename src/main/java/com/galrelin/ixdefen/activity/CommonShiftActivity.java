/*
 * Filter screen that collects an address, a review-status choice and a product kind, then hands
 * them back to the caller as a result. Starting values come from the address, status and search
 * intent extras. Address and status are picked in other activities and arrive through
 * onActivityResult. The kind comes from a two-wheel popup built from KindLeibie rows that
 * getProductsKinds groups by leiming1, and the popup must have that data loaded before it can
 * open. OnSure packs addressCode, status and the kind code with flag true, while back and
 * title-close return only flag false.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.db.KindLeibie;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.db.sqlite.Selector;
import com.galrelin.ixdefen.network.netutils.exception.DbException;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.qrApp;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.HomeSearchPop;
import com.galrelin.ixdefen.widget.wheel.ArrayWheelAdapter;
import com.galrelin.ixdefen.widget.wheel.OnWheelChangedListener;
import com.galrelin.ixdefen.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**筛选页面*/
@ContentView(R.layout.activity_location_choice)
public class CommonShiftActivity extends BaseActivity {
	@ViewInject(R.id.iTxAddressName)
	private TextView mTxAddressName;
	@ViewInject(R.id.iTxKindsName)
	private TextView mKindsName;
	@ViewInject(R.id.iTxExamineName)
	private TextView mExamineName;
	@ViewInject(R.id.iMianContainer)
	private LinearLayout mLtPhoto;
	/**
	 * 0 means no area chosen; set from the address screen's result and put back to 0 by reset.
	 */
	private int addressCode;		//地址ID
	private String addressValue;	//地址值
	private PopupWindow mSelectorWindow;
	private HomeSearchPop homeSearchPop;
	/**
	 * Tracks whether the title's more-popup was last opened here, so title op 12 can toggle it.
	 */
	private boolean popShow = false;
	private static final int ADDRESS_RECODE = 0;	//请求地址回传
	/**
	 * Code of the KindLeibie row whose leiming2 equals nowKindsValue, kept as a string; it keeps
	 * its old value when a lookup finds no row.
	 */
	private String kindsOfPrduct;
	private String status;
	private String search;
	private View more;
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewNetUtils.inject(this);
		getPreData();
		initView();
		initTitle();
	}
	
	/**
	 * Any of these extras may be null; initView treats null and empty the same and leaves the
	 * layout text alone.
	 */
	private void getPreData(){
		addressValue = getIntent().getStringExtra("address");
		status = getIntent().getStringExtra("status");
		search = getIntent().getStringExtra("search");
	}
	/**
	 * Only status "2" and "1" change the review label, and any other value keeps the layout
	 * default; a non-empty search extra hides the address row entirely.
	 */
	private void initView(){
		if(!TextUtils.isEmpty(addressValue)){
			mTxAddressName.setText(addressValue);
		}
		if(!TextUtils.isEmpty(status)){
			if(status.equals("2")){
				mExamineName.setText("带审核标签");
			}else if(status.equals("1")){
				mExamineName.setText("不带审核标签");
			}
		}
		if(!TextUtils.isEmpty(search)){
			findViewById(R.id.layout_addr).setVisibility(View.GONE);
		}
		// Anchor view under which showPop drops the more-popup.
		more = findViewById(R.id.right_horizontal);
	}
	
	private void initTitle() {
		TitlebarHelper.productSearchTitleTopInit(this, "筛选", "collection", new TitleTopCallBack() {
			@Override
			public void titleOp(int optype) {
				// Op 5 closes with flag false so the caller can tell it from a confirm; op 12
				// toggles the more-popup.
				switch (optype) {
				case 5:
					Intent intent = new Intent();
					intent.putExtra("flag", false);
					setResult(RESULT_OK, intent);
					CommonShiftActivity.this.finish();
					break;
				case 12:
					if(mSelectorWindow!=null && popShow){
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
	//选择地址
	@OnClick(R.id.lili_choice_address)
	private  void goToAddressView(View v){
		// The current address is passed so the picker can start from it; the reply is handled
		// under ADDRESS_RECODE.
		Intent intent = new Intent(CommonShiftActivity.this,CommonSetNowLocationActivity.class);
		intent.putExtra("address", addressValue);
		startActivityForResult(intent, ADDRESS_RECODE);
	}
	//重置
	@OnClick(R.id.txResert)
	private void onReseart(View v){
		// Resets every value OnSure sends back: address code to 0, status and both kind fields to
		// null, and all three labels to the "unlimited" text.
		XToast.showToast(CommonShiftActivity.this, "筛选条件已清空");
		mTxAddressName.setText("不限");
		mKindsName.setText("不限");
		mExamineName.setText("不限");
		addressCode = 0;
		status = null;
		kindsOfPrduct = null;
		nowKindsValue = null;
	}
	//选择种类
	@OnClick(R.id.lili_select_kinds)
	private void OnSelecterKinds(View v) {
		showSelector();
	}
	//确定
	@OnClick(R.id.txEnsure)
	private void OnSure(View v){
		// The address sent is the label text rather than addressValue, so after a reset it is the
		// "unlimited" text.
		Intent result = new Intent();
		result.putExtra("address", mTxAddressName.getText());	//城市名称
		result.putExtra("addressCode", addressCode);				//地区码
	    result.putExtra("status", status);	//审核状态
		try {
			// Looks the code up again from the last wheel name; if no row matches, the earlier
			// kindsOfPrduct stays.
			KindLeibie data = qrApp.getDbInstance().findFirst(Selector.from(KindLeibie.class).where("leiming2", "=",nowKindsValue));
			if(data!=null)kindsOfPrduct = data.getCode() +"";
		} catch (DbException e) {
			e.printStackTrace();
		}
	    // Both kind extras carry the same code string.
	    result.putExtra("kindsId", kindsOfPrduct);					//种类Id
	    result.putExtra("kinds", kindsOfPrduct);						//种类
	    result.putExtra("mChatData", "ok");
		result.putExtra("flag", true);
		setResult(RESULT_OK, result);
		finish();
	}
	//选择审核情况
	@OnClick(R.id.lili_select_examine)
	private void OnClicExamine(View v){
		// Request code 1; its reply is recognised by result code 100 in onActivityResult, not by
		// this request code.
		Intent intent = new Intent(CommonShiftActivity.this,ExamineTypesActivity.class); 
		intent.putExtra("status", status);
		startActivityForResult(intent, 1);
	}
	//////////////////////////////////生命周期/////////////////////////////////////////////
	@Override
	public void onBackPressed() {
		// The result is set before super so it is already in place when the activity finishes.
		Intent intent = new Intent();
		intent.putExtra("flag", false);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}
	@Override
	protected void onResume() {
		super.onResume();
		TitlebarHelper.showRedDot(findViewById(R.id.right_horizontal_red_dot));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// An address reply with an empty name falls back to the "unlimited" text and a missing
		// code to 0.
		if(resultCode == RESULT_OK){
			if(requestCode==ADDRESS_RECODE){
				addressValue =  data.getStringExtra("address");
				if(TextUtils.isEmpty(addressValue)){
					addressValue = "不限";
				}
				addressCode =  data.getIntExtra("addressCode", 0);
				mTxAddressName.setText(addressValue);
			}
		}else if(resultCode == 100){
			if(data==null)return;
			status = data.getStringExtra("status");
			if(status.equals("2")){
				mExamineName.setText("带审核标签");
			}else{
				mExamineName.setText("不带审核标签");				
			}
		}
	}
		
	/**
	 * Builds the popup once with two entries, Home (op 1) and Messages (op 2), each of which
	 * dismisses it and clears popShow before leaving; later calls reuse the same window.
	 */
	private void showPop(){
		if(mSelectorWindow == null){
			homeSearchPop = new HomeSearchPop();
			mSelectorWindow = homeSearchPop.creatSearchPop(CommonShiftActivity.this, R.drawable.home_more_bg, new String[]{"首页","消息"}, new int[]{R.drawable.product_search,R.drawable.msg_business}, true, new DialogCallBack() {					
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
	////////////////////////////////////商品类型选择/////////////////////////////////////////////
	PopupWindow selectorKindsPw;
	/**
	 * Index of the group the first wheel is on; the second wheel's listener reads it to pick the
	 * group.
	 */
	private int nowOneKinds = 0;
	/**
	 * Second-level name picked on the wheels; OnSure and the popup's confirm button look up its
	 * code.
	 */
	private String nowKindsValue;
	@SuppressLint("InflateParams") 
	private void showSelector() {
		if(selectorKindsPw==null){
			// If nothing loads, this returns before creating the window, so the next tap tries
			// again.
			getProductsKinds();
			if(mProductKindsTwo==null || mProductKindsTwo.isEmpty())return;
			selectorKindsPw = new PopupWindow(this);
		      View view = LayoutInflater.from(this)
		          .inflate(R.layout.popowindow_kinds_selecter, null);
		      selectorKindsPw.setContentView(view);
		      selectorKindsPw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		      selectorKindsPw.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			  selectorKindsPw.setAnimationStyle(R.style.popupAnimation);
		      ColorDrawable dw = new ColorDrawable(0xb0000000);
		      selectorKindsPw.setBackgroundDrawable(dw);
		      selectorKindsPw.setOutsideTouchable(false);
		      selectorKindsPw.showAtLocation(mLtPhoto, Gravity.BOTTOM, 0, 0);
		      
		      getProductsKinds();
			  // Fixed first-wheel labels, matched to mProductKindsTwo by position only, so their
			  // order has to follow the group order getProductsKinds builds from id order.
			  final String[] productKindsOne = new String[]{"装饰辅材","石材","木业","玻璃","建筑陶瓷","饰面材料","吊顶隔断","地板","楼梯","门窗","五金","涂料","开关插座","照明设备","墙纸地毯","窗帘","厨房设备","卫浴洁具","电料","管材","防水防火","保温吸声","节能环保","新型材料"};
			  final WheelView mKindsWheelOne = (WheelView) view.findViewById(R.id.wheelKindsOne);
			  mKindsWheelOne.setViewAdapter(new ArrayWheelAdapter<String>(this,productKindsOne));
			  mKindsWheelOne.setVisibleItems(7);
			  final WheelView mKindsWheelTwo = (WheelView) view.findViewById(R.id.wheelKindsTwo);
			  // Integer division gives the middle item, e.g. a group of 9 names starts at item 4.
			  mKindsWheelTwo.setCurrentItem(mProductKindsTwo.get(0).length/2);
			  mKindsWheelTwo.setViewAdapter(new ArrayWheelAdapter<String>(this,mProductKindsTwo.get(0)));
			  mKindsWheelTwo.setVisibleItems(7);
			  TextView mTxSure = (TextView) view.findViewById(R.id.txSure);
			  // Default is the first name of the first group, so the confirm button has a value to
			  // look up without any scrolling.
			  nowKindsValue = mProductKindsTwo.get(0)[0];
			  mKindsWheelOne.addChangingListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
						// Swapping the second wheel's adapter to group newValue and resetting it
						// to 0 keeps its index valid for the new, possibly shorter group.
						if(oldValue!=newValue){
							mKindsWheelTwo.setViewAdapter(new ArrayWheelAdapter<String>(getApplicationContext(), mProductKindsTwo.get(newValue)));
							mKindsWheelTwo.setCurrentItem(0);
							nowKindsValue = mProductKindsTwo.get(newValue)[0];
							nowOneKinds = newValue;
						}
					}
				});
			  mKindsWheelTwo.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// newValue indexes inside the group chosen on the first wheel; the kind label
					// only changes when this wheel moves.
					nowKindsValue = mProductKindsTwo.get(nowOneKinds)[newValue];
					mKindsName.setText(nowKindsValue);
				}
			});
			mTxSure.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					try {
						// A failed query is printed and ignored, and the popup is still dismissed.
						KindLeibie data = qrApp.getDbInstance().findFirst(Selector.from(KindLeibie.class).where("leiming2", "=",nowKindsValue));
						if(data!=null)kindsOfPrduct = data.getCode() +"";
					} catch (DbException e) {
						e.printStackTrace();
					}
					selectorKindsPw.dismiss();
				}
			});
		}
		selectorKindsPw.showAtLocation(mLtPhoto, Gravity.CENTER_VERTICAL, 0, 0);
	}
		
	/**
	 * One array of second-level names per run of equal leiming1 in id order; null means not loaded
	 * yet, nothing found, or a failed query.
	 */
	List<String[]> mProductKindsTwo;
	// 按一级类名分组，读出各组的二级类名
	private void getProductsKinds(){
		try {
			if(mProductKindsTwo==null){
				mProductKindsTwo = new ArrayList<String[]>();
				KindLeibie data ;
				List<String> mListKinds = new ArrayList<String>();
				String currentLeiming1 = null;
				// Rows without leiming1 are skipped; an empty result leaves the field null so
				// showSelector does not open.
				List<KindLeibie> mlist = qrApp.getDbInstance().findAll(Selector.from(KindLeibie.class).where("leiming1","!=",null).orderBy("id"));
				if(mlist==null || mlist.isEmpty()){
					mProductKindsTwo = null;
					return;
				}
				for (int i = 0; i < mlist.size(); i++) {
					data = mlist.get(i);
					if(!data.getLeiming1().equals(currentLeiming1)){
						currentLeiming1 = data.getLeiming1();
						// Only the first row finds the list empty, so it just starts the first
						// group.
						if(mListKinds.size()==0){
							mListKinds.add(mlist.get(i).getLeiming2());
						}else{
							String[] dataArray = new String[mListKinds.size()];
							for (int j = 0; j < mListKinds.size(); j++) {
								dataArray[j] = mListKinds.get(j);
							}
							mListKinds.clear();
							mProductKindsTwo.add(dataArray);
							mListKinds.add(mlist.get(i).getLeiming2());
						}
					}else{
						mListKinds.add(mlist.get(i).getLeiming2());
					}
				}
				// After the loop, the remaining list is closed as the final group.
				String[] dataArray = new String[mListKinds.size()];
				for (int j = 0; j < mListKinds.size(); j++) {
					dataArray[j] = mListKinds.get(j);
				}
				mListKinds.clear();
				mProductKindsTwo.add(dataArray);
			}
		} catch (DbException e) {
			e.printStackTrace();
			// Reset to null so a later call can retry the load.
			mProductKindsTwo = null;
		}
	}	
}
