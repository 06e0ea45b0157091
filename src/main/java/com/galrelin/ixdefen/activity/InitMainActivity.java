/*
 * Hosts the app's bottom-tab screen, swapping four fragments inside R.id.fragment_home, and also
 * shows the optional update popup and handles the double-press exit. Every tab change goes through
 * one transaction: clearSelection resets all tab icons and colours, setAnimal picks the slide
 * direction, hideFragments hides every fragment created so far, and then the chosen fragment is
 * added on first use or shown again. Fragments are tagged tab0 to tab3 so that a recreated
 * activity finds them again instead of adding copies. A receiver registered in onCreate and
 * unregistered in onDestroy sends the screen back to tab 0.
 */
package com.galrelin.ixdefen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.UpdateBean;
import com.galrelin.ixdefen.fragment.BusinessFragment;
import com.galrelin.ixdefen.fragment.CadFragment;
import com.galrelin.ixdefen.fragment.HomeFragment;
import com.galrelin.ixdefen.fragment.OwnerBusinessbuyFragment;
import com.galrelin.ixdefen.fragment.OwnerFragment;
import com.galrelin.ixdefen.qrApp;
import com.galrelin.ixdefen.utils.UpdateVersionHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogAnimal;

/**
 * app的主页 activity
 * 
 */
public class InitMainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The four LinearLayouts with tabs are click targets, and each ImageView and TextView pair is
	 * restyled on every tab change; mAddOrder has no tab and opens AddActivity instead.
	 */
	LinearLayout mLineHome, mLineFind, mLineBuy, mLineOwn,mAddOrder;
	ImageView mImgHome, mImg_Find, mImgBuy, mImgOwn;
	TextView mTextHome, mTextFind, mTextBuy, mTextOwn;
	/**
	 * Registered in startBrodCaster and unregistered in onDestroy.
	 */
	mServiceUIReceiver mReceiver;
	DialogAnimal dialog;

	FragmentManager fragmentManager;
	/**
	 * Each fragment stays null until its tab is first selected, unless onCreate restored it by
	 * tag; tab1 holds sellFragment (a BusinessFragment) and tab2 holds cadFragment.
	 */
	private HomeFragment homeFragment;
	private CadFragment cadFragment;
	private BusinessFragment sellFragment;
	private OwnerBusinessbuyFragment mBuyFragment;
	private OwnerFragment ownerFragment;
	/**
	 * Time of the last Back press that showed the exit toast; it starts at 0, so the first press
	 * always shows the toast.
	 */
	private long exitTime = 0;
	/**
	 * Index of the tab shown last, read by setAnimal to choose the slide direction.
	 */
	public int fragmentPosition = 0;

	private UpdateVersionHelper updateHelper;
	private UpdateBean updateBean;
	/**
	 * Set from the "is_update" extra that InitSpalishActivity.enterNext puts on the intent.
	 */
	private boolean is_update = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Screen width and height are stored only when the stored value is still 0, so they are
		// measured once and then reused.
		if (SesSharedReferences.getScreenWidth(getApplicationContext()) == 0)
			SesSharedReferences.setScreenWidth(getApplicationContext(),
					(getWindowManager().getDefaultDisplay().getWidth()));

		if (SesSharedReferences.getScreenHeight(getApplicationContext()) == 0)
			SesSharedReferences.setScreenHeight(getApplicationContext(),
					(getWindowManager().getDefaultDisplay().getHeight()));
		fragmentManager = getSupportFragmentManager();
		// After recreation the fragment manager already holds the old fragments, so they are
		// looked up by tag; leaving the fields null would make setTabSelection add a second copy
		// on top.
		if (savedInstanceState != null) {
			homeFragment = (HomeFragment) fragmentManager.findFragmentByTag("tab0");
			sellFragment = (BusinessFragment) fragmentManager.findFragmentByTag("tab1");
			cadFragment = (CadFragment) fragmentManager.findFragmentByTag("tab2");
			ownerFragment = (OwnerFragment) fragmentManager.findFragmentByTag("tab3");
		}
		initViewID();
		setTabSelection(0);

		// "update_content" is read only when the flag is true, because enterNext adds it only in
		// that case.
		is_update = getIntent().getBooleanExtra("is_update", false);
		if (is_update) {
			updateBean = (UpdateBean) getIntent().getSerializableExtra(
					"update_content");
		}

		// The update popup is built 500 ms after onCreate, and only when an update was passed in.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (is_update) {
					updateHelper = new UpdateVersionHelper(
							InitMainActivity.this);
					updateHelper.setUpdateBean(updateBean);
					updateHelper.initUpdatePop(InitMainActivity.this);
				}
			}
		}, 500);
		// After this, any broadcast with the "send_to_home_index" action switches this screen to
		// tab 0.
		startBrodCaster();
		qrApp.setCurrentContext(this);
	}

	/**
	 * 设置当前选中 的tab项
	 * 
	 * @param index
	 */
	public void setTabSelection(int index) {
		// 切换FRAGMENT需要做的操作
		clearSelection();
		// One transaction holds the animation, the hiding of all tabs and the showing of the
		// chosen one, so they are applied together.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		setAnimal(index, transaction);
		hideFragments(transaction);
		switch (index) {
		case 0:
			mImgHome.setImageResource(R.drawable.ic_home_press);
			mTextHome.setTextColor(
					getResources().getColor(R.color.bootom_bar_title_selecter));
			if (homeFragment == null) {
				// The tag given here must match the lookup in onCreate, or restoring after
				// recreation loses the fragment.
				homeFragment = new HomeFragment(this);
				transaction.add(R.id.fragment_home, homeFragment, "tab0");
			} else {
				transaction.show(homeFragment);
			}
			break;
		case 1:
			mImgBuy.setImageResource(R.drawable.ic_business_press);
			mTextBuy.setTextColor(getResources().getColor(
					R.color.bootom_bar_title_selecter));
			if (sellFragment == null) {
				sellFragment = new BusinessFragment(this, "");
				transaction.add(R.id.fragment_home, sellFragment, "tab1");
			} else {
				transaction.show(sellFragment);
			}
			break;
		case 2:
			mImg_Find.setImageResource(R.drawable.ic_card_press);
			mTextFind.setTextColor(
					getResources().getColor(R.color.bootom_bar_title_selecter));
			if (cadFragment == null) {
				cadFragment = new CadFragment(this);
				transaction.add(R.id.fragment_home, cadFragment, "tab2");
			} else {
				transaction.show(cadFragment);
				// initDatas runs only when an existing card fragment is shown again; a newly added
				// one gets no such call here.
				cadFragment.initDatas();
			}
			break;
		case 3:
			mImgOwn.setImageResource(R.drawable.ic_me_press);
			mTextOwn.setTextColor(
					getResources().getColor(R.color.bootom_bar_title_selecter));
			if (ownerFragment == null) {
				ownerFragment = new OwnerFragment();
				transaction.add(R.id.fragment_home, ownerFragment, "tab3");
			} else {
				transaction.show(ownerFragment);
				// As with the card tab, refreash is called only when an existing fragment is shown
				// again.
				ownerFragment.refreash();
			}
			break;
		default:
			break;
		}
		// Unlike commit, this does not throw when the activity's state was already saved, for
		// example when the receiver fires while the activity is stopped, but the change may then
		// be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 设置当前选中的tab项 并传进关键字
	 * 
	 * @param index
	 * @param keyWord
	 */
	public void setTabSelectionWithKeyWord(int index, String keyWord) {
		// 切换FRAGMENT需要做的操作
		clearSelection();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		setAnimal(index, transaction);
		hideFragments(transaction);
		// Whatever index is passed, this method always shows the business tab (tab1); index only
		// sets the slide direction and fragmentPosition.
		mImgBuy.setImageResource(R.drawable.ic_business_press);
		mTextBuy.setTextColor(
				getResources().getColor(R.color.bootom_bar_title_selecter));
		if (sellFragment == null) {
			sellFragment = new BusinessFragment(this, keyWord);
			transaction.add(R.id.fragment_home, sellFragment, "tab1");
		} else {
			// The keyword is set before the fragment is shown again; a new fragment gets it
			// through its constructor instead.
			sellFragment.setKeyWord(keyWord);
			transaction.show(sellFragment);
		}
		transaction.commitAllowingStateLoss();
	}

	private void setAnimal(int index, FragmentTransaction transaction) {
		// 切换动画判断
		if (index > fragmentPosition) {
			transaction.setCustomAnimations(R.anim.slide_in_from_left,
					R.anim.abc_fade_out);
		} else if (index < fragmentPosition) {
			transaction.setCustomAnimations(R.anim.slide_in_from_right,
					R.anim.abc_fade_out);
		}
		fragmentPosition = index;
	}

	/**
	 * Hides every fragment created so far, whichever tab it belongs to, so that after the chosen
	 * one is shown only it stays visible.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// 隐藏所有已创建的FRAGMENT
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (cadFragment != null) {
			transaction.hide(cadFragment);
		}

		if (sellFragment != null) {
			transaction.hide(sellFragment);
		}

		if (mBuyFragment != null) {
			transaction.hide(mBuyFragment);
		}

		if (ownerFragment != null) {
			transaction.hide(ownerFragment);
		}
	}

	/**
	 * Resets all four tab icons and titles to their normal look before the selected tab is
	 * highlighted.
	 */
	private void clearSelection() {
		// 清除当前选中项
		mTextHome.setTextColor(getResources().getColor(R.color.bootom_bar_title));
		mTextFind.setTextColor(getResources().getColor(R.color.bootom_bar_title));
		mTextBuy.setTextColor(getResources().getColor(R.color.bootom_bar_title));
		mTextOwn.setTextColor(getResources().getColor(R.color.bootom_bar_title));
		mImgHome.setImageResource(R.drawable.ic_home_normal);
		mImg_Find.setImageResource(R.drawable.ic_card_normal);
		mImgBuy.setImageResource(R.drawable.ic_business_normal);
		mImgOwn.setImageResource(R.drawable.ic_me_normal);
	}

	/**
	 * Must run before the first setTabSelection, since clearSelection uses these views.
	 */
	private void initViewID() {

		mLineHome = (LinearLayout) findViewById(R.id.home);
		mLineFind = (LinearLayout) findViewById(R.id.find);
		mAddOrder = (LinearLayout) findViewById(R.id.add);
		mLineBuy = (LinearLayout) findViewById(R.id.buy);
		mLineOwn = (LinearLayout) findViewById(R.id.owner);
		mImgHome = (ImageView) findViewById(R.id.home_img);
		mImg_Find = (ImageView) findViewById(R.id.find_img);
		mImgBuy = (ImageView) findViewById(R.id.buy_img);
		mImgOwn = (ImageView) findViewById(R.id.owner_img);
		mTextHome = (TextView) findViewById(R.id.home_title);
		mTextFind = (TextView) findViewById(R.id.find_title);
		mTextBuy = (TextView) findViewById(R.id.buy_title);
		mTextOwn = (TextView) findViewById(R.id.owner_title);

		mLineHome.setOnClickListener(this);
		mLineFind.setOnClickListener(this);
		mAddOrder.setOnClickListener(this);
		mLineBuy.setOnClickListener(this);
		mLineOwn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// R.id.buy opens tab 1 and R.id.find opens tab 2, so the view names do not follow the tab
		// contents.
		switch (v.getId()) {
		case R.id.home:
			setTabSelection(0);
			break;
		case R.id.buy://企业名片
			setTabSelection(1);
			break;
		case R.id.add:
			// A user who is not logged in is sent to the login screen; otherwise AddActivity opens
			// only while the network is available.
			if (!SesSharedReferences.getUsrLoginState(getApplicationContext())) {
				Intent intent = new Intent(InitMainActivity.this,
						InitLoginActivity.class);
				startActivity(intent);
			} else {
				if(!Utils.isNetworkAvailable(this)){
					XToast.showToast(this, "请连接您的网络");
					return;
				}
				statActivity(this, AddActivity.class);
			}
			break;
		case R.id.find://卡包
			setTabSelection(2);
			break;
		case R.id.owner:
			setTabSelection(3);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取状态栏高度
	 * 
	 * @return
	 */
	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the system's status_bar_height dimension and returns 0 when the resource id is
		// not found.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back resets the shared BUY_SELL_CHANGE flag and goes to exit(); super is skipped for
		// this key, so only exit() handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			XConstants.BUY_SELL_CHANGE = false;
			exit();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}

	/**
	 * 退出程序
	 */
	public void exit() {
		// Two presses within 2000 ms exit: a press at t stores t, and a second press at t+1500
		// gives 1500, which is not more than 2000, so the app closes.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
			// Ends the whole process after finishing this activity.
			System.exit(0);
		}
	}

	/**
	 * 广播接收 Activity之间传递数据
	 */
	private void startBrodCaster() {
		mReceiver = new mServiceUIReceiver();
		// Action string that other screens broadcast to send the user back to the home tab.
		IntentFilter mFilter = new IntentFilter("send_to_home_index");
		registerReceiver(mReceiver, mFilter);
	}

	public class mServiceUIReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Runs on the main thread through the registered receiver, so it can change fragments
			// directly.
			setTabSelection(0);
		}
	}

}
