/*
 * Shows the user's collection as up to four tabs in one container, where a launch extra decides
 * whether the first tab exists and which tab opens first. Each tab button click runs
 * setCurrentItem to recolour the buttons and then setTabSelection, which builds one fragment
 * transaction that hides every created fragment and adds or shows the chosen one. Fragments are
 * created on first use and tagged tab0 to tab3, so after recreation onCreate can find them again
 * by tag before any tab is selected. fragmentPosition carries the last tab index between calls so
 * the slide direction can be chosen.
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.fragment.OwnerCollectionFourFragment;
import com.galrelin.ixdefen.fragment.OwnerCollectionOneFragment;
import com.galrelin.ixdefen.fragment.OwnerCollectionThreeFragment;
import com.galrelin.ixdefen.fragment.OwnerCollectionTwoFragment;
import com.galrelin.ixdefen.interfaces.GetAppSignKey;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;

/**
 * 我的收藏
 */

@ContentView(R.layout.activity_owner_collection)
public class OwnerCollectionActivity extends BaseActivity {
	@ViewInject(R.id.iBtLeft)
	private TextView mLeftBt;
	@ViewInject(R.id.iBtLeft1)
	private TextView mLeftBt1;
	@ViewInject(R.id.iBtCenterBanner)
	private TextView mCenterBt;
	@ViewInject(R.id.iBtRight)
	private TextView mRightBt;
	
	@ViewInject(R.id.iMainContainer)
	private FrameLayout mMainFrameContainer;
	
	DialogFlower dialog;
	
	OwnerCollectionOneFragment mOneFragment;
	OwnerCollectionTwoFragment mTwoFragment;
	OwnerCollectionThreeFragment mThreeFragment;
	OwnerCollectionFourFragment mFourFragment;
	
	
	 /**
	  * Read from the boolean extra "value" in getPreActivityData; when false the screen opens on
	  * tab 1 and every recolour hides the tab 0 button.
	  */
	 private Boolean isSeller = false; // 为 true 时显示第一个标签
	 /**
	  * Index of the last selected tab, starting at 0; setAnimal compares against it before
	  * overwriting it.
	  */
	 private int  fragmentPosition = 0;

	
	@Override
	protected void onCreate(Bundle saveInstance) {
		
		super.onCreate(saveInstance);
		// On recreation the fragment manager restores the tabs itself, so the fields are rebound
		// by tag; left null, setTabSelection would add a second fragment per tab and hideFragments
		// could not hide the restored ones.
		if (saveInstance != null) {
			FragmentManager fm = getSupportFragmentManager();
			mOneFragment = (OwnerCollectionOneFragment) fm.findFragmentByTag("tab0");
			mTwoFragment = (OwnerCollectionTwoFragment) fm.findFragmentByTag("tab1");
			mThreeFragment = (OwnerCollectionThreeFragment) fm.findFragmentByTag("tab2");
			mFourFragment = (OwnerCollectionFourFragment) fm.findFragmentByTag("tab3");
		}
		// Views must be injected before getPreActivityData, which recolours the tab buttons
		// through these fields.
		ViewNetUtils.inject(this);
		
		getPreActivityData();
		
		// The key is only requested while XConstants.singkey is unset; the Handler is created here
		// on the main thread, so it is bound to the main looper.
		if (XConstants.singkey == null) {
			getAppSingKey();
		}
		// The network check only gates creating the dialog; the first tab was already shown by
		// getPreActivityData.
		firstInit();
		initTitle();
	}
	
	/**
	 * 获取先前页面的数据
	 */
	private void getPreActivityData() {
		Intent in = this.getIntent();
		// A missing extra counts as false. Example: true opens tab 0, while false or absent opens
		// tab 1 with the tab 0 button gone.
		isSeller = in.getBooleanExtra("value", false);
		if (isSeller) {
			setCurrentItem(0);
			setTabSelection(0);
		} else {
			setCurrentItem(1);
			setTabSelection(1);
		}
	}
	
	/**
	 * 初始化
	 */
	private void firstInit() {
		if (iSNowNetWork()) {
			initView();
		} else {
			XToast.showToast(getApplicationContext(), "请连接您的网络");
		}
	}
	
	void initTitle(){
        
		// The callback closes the screen on op code 5 and ignores all other codes.
		TitlebarHelper.showSimpleTitle(this, 
				3, 
				new TitleTopCallBack() {

					@Override
					public void titleOp(int optype) {
						switch (optype) {
						case 5:
							OwnerCollectionActivity.this.finish();
							break;
						default:
							break;
						}
						
					}
				}, new String[]{"收藏"});
	}
	
    private Boolean iSNowNetWork(){
    	return Utils.isNetworkAvailable(this);
    }
	
	/*
	 * 初始化布局
	 */
	private void initView() {
		if (dialog == null)
			dialog = new DialogFlower(this, R.style.DialogTheme);
	}
	
	
	
	/**
	 * Only reachable when the button is visible, which setCurrentItem allows only when isSeller is
	 * true.
	 */
	@OnClick(R.id.iBtLeft)
	private void onLeft(View view) {
		setCurrentItem(0);
		setTabSelection(0);
	}
	
	
	@OnClick(R.id.iBtLeft1)
	private void onLeft1(View view){
		setCurrentItem(1);
		setTabSelection(1);
	}
	
	@OnClick(R.id.iBtCenterBanner)
	private void onCenter(View view) {
		setCurrentItem(2);
		setTabSelection(2);
	}
	
	@OnClick(R.id.iBtRight)
	private void onRight(View view) {
		setCurrentItem(3);
		setTabSelection(3);
	}
	
	
	/**
	 * Colours the selected tab green and the others with the default colour. The tab 0 button's
	 * visibility is set again on every call from isSeller. Items outside 0 to 3 change
	 * nothing.
	 */
	private void setCurrentItem(int item){
		switch (item) {
		case 0:
			if (isSeller) {
				mLeftBt.setVisibility(View.VISIBLE);
				mLeftBt.setTextColor(getResources().getColor(R.color.tx_green));
			}else{
				mLeftBt.setVisibility(View.GONE);
			}
			mLeftBt1.setTextColor(getResources().getColor(R.color.default_ttile));
			mCenterBt.setTextColor(getResources().getColor(R.color.default_ttile));
			mRightBt.setTextColor(getResources().getColor(R.color.default_ttile));
			break;
		case 1:
			if (isSeller) {
				mLeftBt.setVisibility(View.VISIBLE);
				mLeftBt.setTextColor(getResources().getColor(R.color.default_ttile));
			}else{
				mLeftBt.setVisibility(View.GONE);
			}
			mLeftBt1.setTextColor(getResources().getColor(R.color.tx_green));
			mCenterBt.setTextColor(getResources().getColor(R.color.default_ttile));
			mRightBt.setTextColor(getResources().getColor(R.color.default_ttile));
			break;
			
		case 2:
			if (isSeller) {
				mLeftBt.setVisibility(View.VISIBLE);
				mLeftBt.setTextColor(getResources().getColor(R.color.default_ttile));
			}else{
				mLeftBt.setVisibility(View.GONE);
			}
			mLeftBt1.setTextColor(getResources().getColor(R.color.default_ttile));
			mCenterBt.setTextColor(getResources().getColor(R.color.tx_green));
			mRightBt.setTextColor(getResources().getColor(R.color.default_ttile));
			break;
		case 3:
			if (isSeller) {
				mLeftBt.setVisibility(View.VISIBLE);
				mLeftBt.setTextColor(getResources().getColor(R.color.default_ttile));
			}else{
				mLeftBt.setVisibility(View.GONE);
			}
			mLeftBt1.setTextColor(getResources().getColor(R.color.default_ttile));
			mCenterBt.setTextColor(getResources().getColor(R.color.default_ttile));
			mRightBt.setTextColor(getResources().getColor(R.color.tx_green));
			break;
		}
		
	}
	
	/**
	 * Custom animations apply only to operations queued after them, so they are set first; then
	 * every tab is hidden and the chosen one is added on first use or shown otherwise. For an
	 * index of 0 to 3 exactly one tab ends visible; any other index leaves all hidden.
	 */
	private void setTabSelection(int index) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fm.beginTransaction();
		
		setAnimal(index,fragmentTransaction);
		hideFragments(fragmentTransaction);
		switch (index) {
		case 0:
			if (mOneFragment == null) {
				// Tab 0 receives the activity as its context, while tabs 1 to 3 receive the
				// application context.
				mOneFragment = new OwnerCollectionOneFragment(this,this);
				fragmentTransaction.add(R.id.iMainContainer, mOneFragment, "tab0");
			}else{
				fragmentTransaction.show(mOneFragment);
			}
			break;
		case 1:
			if (mTwoFragment == null) {
				mTwoFragment = new OwnerCollectionTwoFragment(getApplicationContext(), this);
				fragmentTransaction.add(R.id.iMainContainer, mTwoFragment, "tab1");
			}else{
				fragmentTransaction.show(mTwoFragment);
			}
			break;
		case 2:
			if (mThreeFragment == null) {
				mThreeFragment = new OwnerCollectionThreeFragment(getApplicationContext(), this);
				fragmentTransaction.add(R.id.iMainContainer, mThreeFragment, "tab2");
			}else{
				fragmentTransaction.show(mThreeFragment);
			}
			break;
		case 3:
			if (mFourFragment == null) {
				mFourFragment = new OwnerCollectionFourFragment(getApplicationContext(), this);
				fragmentTransaction.add(R.id.iMainContainer, mFourFragment, "tab3");
			}else{
				fragmentTransaction.show(mFourFragment);
			}
			break;
		}
		// Commits even after the activity state has been saved, so this change can be lost if the
		// activity is then recreated.
		fragmentTransaction.commitAllowingStateLoss();
	}
	
	/**
	 * Chooses the enter animation from the direction of travel, then records the new index.
	 * Example: moving from 1 to 3 uses slide_in_from_left, from 3 to 0 uses slide_in_from_right,
	 * and reselecting the current tab sets none. The first call compares against 0, so opening on
	 * tab 1 slides in and opening on tab 0 does not animate.
	 */
	private void setAnimal(int index,FragmentTransaction fragmentTransaction){
		if (index > fragmentPosition) {
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_left, R.anim.abc_fade_out);
		}else if(index < fragmentPosition){
			fragmentTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.abc_fade_out);
		}
		fragmentPosition = index;
	}
	
	/**
	 * Only fragments already created are hidden; the chosen tab is hidden here as well and shown
	 * again later in the same transaction.
	 */
	private void hideFragments(FragmentTransaction ft) {
		if (mOneFragment != null) {
			ft.hide(mOneFragment);
		}
		if (mTwoFragment != null) {
			ft.hide(mTwoFragment);
		}
		if (mThreeFragment != null) {
			ft.hide(mThreeFragment);
		}
		if (mFourFragment != null) {
			ft.hide(mFourFragment);
		}

	}
	
	private void getAppSingKey(){
		GetAppSignKey.getSignKey(this, new Handler());
	}
	
}
