/*
 * Runs a bottom tab bar in which four tabs swap fragments inside one shared container, and a fifth
 * button opens a separate add screen. onCreate saves the screen size, binds the views, selects tab
 * 0 and makes sure a CardInfo table exists. Each tab switch builds one transaction: it resets
 * every tab's look, picks a slide direction, hides every fragment created so far, then shows or
 * first adds the chosen fragment. Fragments are created once and kept for later visits.
 * onActivityResult passes an address code and a kinds string from a returned intent to the
 * business fragment.
 */
package com.galrelin.ixdefen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.db.CardInfo;
import com.galrelin.ixdefen.fragment.CadFragment;
import com.galrelin.ixdefen.fragment.HomeFragment;
import com.galrelin.ixdefen.fragment.OwnerFragment;
import com.galrelin.ixdefen.fragment.BusinessFragment;
import com.galrelin.ixdefen.fragment.OwnerBusinessbuyFragment;
import com.galrelin.ixdefen.network.netutils.exception.DbException;
import com.galrelin.ixdefen.qrApp;
import com.galrelin.ixdefen.views.AddNewOrder;
import com.galrelin.ixdefen.views.DialogAnimal;

/**
 * 框架布局
 * 
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	// 定义按钮属性
	LinearLayout mLineHome, mLineFind, mAddOrder, mLineBuy, mLineOwn;
	/**
	 * mImg_Find and mTextFind belong to tab index 2, and mImgBuy and mTextBuy belong to tab index
	 * 1, so the index order differs from the layout order of the names.
	 */
	ImageView mImgHome, mImg_Find, mImgBuy, mImgOwn;
	TextView mTextHome, mTextFind, mTextBuy, mTextOwn;

	// Fragment控制

	public int fragmentPosition = 0;
	FragmentManager fragmentManager;
	private HomeFragment homeFragment;
	private CadFragment cadFragment;
	private BusinessFragment sellFragment;
	private OwnerBusinessbuyFragment mBuyFragment;
	// 底边的添加按钮
	AddNewOrder pwAddView;
	// 定义等待窗口
	DialogAnimal dialog;
	private Handler mHandler;

	private OwnerFragment ownerFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

        // Width and height are saved only while the stored value is 0, so the size read on the
        // first launch, in whatever orientation it had, is kept on later launches.
        if(SesSharedReferences.getScreenWidth(getApplicationContext())==0){
            SesSharedReferences.setScreenWidth(getApplicationContext(), getWindowManager().getDefaultDisplay().getWidth());
        }
        if(SesSharedReferences.getScreenHeight(getApplicationContext())==0){
            SesSharedReferences.setScreenHeight(getApplicationContext(),getWindowManager().getDefaultDisplay().getHeight());
        }

		// Must be set before setTabSelection, which begins a transaction on it.
		fragmentManager = getSupportFragmentManager();

		// Must run before setTabSelection, because clearSelection and the switch cases use the
		// image and text fields.
		initViewID();
		// 第一次默认选择首页
		setTabSelection(0);

		try {
			// A DbException is only printed, and the activity keeps running without the table.
			qrApp.getDbInstance().createTableIfNotExist(CardInfo.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	// 设置选择的Fragment
	private void setTabSelection(int index) {
		// Puts all four tabs back to their normal look; the matching case then marks one tab as
		// pressed.
		clearSelection();
		// 开一个事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Custom animations apply only to operations added after them in the transaction, so this
		// call comes before the hide and show steps.
		setAnimal(index, transaction);
        // All fragments share R.id.fragment_home. Without hiding them first, earlier fragments
        // would stay visible under the one being shown.
        hideFragments(transaction);

        switch (index) {
        case 0:// 首页
            mImgHome.setImageResource(R.drawable.ic_home_press);
            mTextHome.setTextColor(getResources().getColor(
                    R.color.bootom_bar_title_selecter));
            // The first visit adds the fragment, and later visits show the same instance, so its
            // state survives tab switches.
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                transaction.add(R.id.fragment_home, homeFragment);
            } else {
                transaction.show(homeFragment);
            }
            break;
        case 1:// 供应
            mImgBuy.setImageResource(R.drawable.ic_business_press);
            mTextBuy.setTextColor(getResources().getColor(
                    R.color.bootom_bar_title_selecter));
            if (sellFragment == null) {
    			sellFragment = new BusinessFragment(null, null);
                transaction.add(R.id.fragment_home, sellFragment);
            } else {
                transaction.show(sellFragment);
            }
            break;
        case 2:// 找车
            mImg_Find.setImageResource(R.drawable.ic_card_press);
            mTextFind.setTextColor(getResources().getColor(
                    R.color.bootom_bar_title_selecter));
            if (cadFragment == null) {
            	cadFragment = new CadFragment();
                transaction.add(R.id.fragment_home, cadFragment);
            } else {
                transaction.show(cadFragment);
                // initDatas runs only on repeat visits; a newly added fragment is left to load on
                // its own.
                cadFragment.initDatas();
            }
            break;


        case 3:// 我的
            mImgOwn.setImageResource(R.drawable.ic_me_press);
            mTextOwn.setTextColor(getResources().getColor(
                    R.color.bootom_bar_title_selecter));
            if (ownerFragment == null) {
                ownerFragment = new OwnerFragment();
                transaction.add(R.id.fragment_home, ownerFragment);
            } else {
                transaction.show(ownerFragment);
                // refreash, like initDatas for tab 2, runs only when the kept instance is shown
                // again.
                ownerFragment.refreash();
            }
            break;
        // An index outside 0 to 3 leaves every tab unpressed and every fragment hidden, and the
        // transaction is still committed.
        default:

            break;
        }

        // Allows the commit even after the activity state has been saved; the change can then be
        // lost if the activity is restored.
        transaction.commitAllowingStateLoss();

    }

    /**
     * 设置显示动画方式
     * 
     * @param index
     * @param transaction
     */
    private void setAnimal(int index, FragmentTransaction transaction) {
        // Example: moving from 0 to 3 slides in from the left, and moving from 3 to 1 slides in
        // from the right. Selecting the same index sets no custom animation.
        if (index > fragmentPosition) {
            transaction.setCustomAnimations(
                    R.anim.slide_in_from_left,
                    R.anim.abc_fade_out);
        } else if (index < fragmentPosition) {
            transaction.setCustomAnimations(
                    R.anim.slide_in_from_right,
                    R.anim.abc_fade_out);
        }
        // Updated on every call, including when the index is unchanged.
        fragmentPosition = index;
    }

	// 隐藏Fragment
	private void hideFragments(FragmentTransaction transaction) {
		if (homeFragment != null)
			transaction.hide(homeFragment);
		if (cadFragment != null)
			transaction.hide(cadFragment);
		if (sellFragment != null)
			transaction.hide(sellFragment);
		if (mBuyFragment != null)
			transaction.hide(mBuyFragment);
		if (ownerFragment != null)
			transaction.hide(ownerFragment);

	}

	// 清除按钮选择
	private void clearSelection() {
		// 设置字体颜色
		mTextHome.setTextColor(getResources().getColor(R.color.bootom_bar_title));
		mTextFind.setTextColor(getResources().getColor(R.color.bootom_bar_title));
		mTextBuy.setTextColor(getResources().getColor(R.color.bootom_bar_title));
		mTextOwn.setTextColor(getResources().getColor(R.color.bootom_bar_title));
		// 设置图片
		mImgHome.setImageResource(R.drawable.ic_home_normal);
		mImg_Find.setImageResource(R.drawable.ic_card_normal);
		mImgBuy.setImageResource(R.drawable.ic_business_normal);
		mImgOwn.setImageResource(R.drawable.ic_me_normal);

	}

	// 初始化控件
	private void initViewID() {
		// 5个Linear
		mLineHome = (LinearLayout) findViewById(R.id.home);
		mLineFind = (LinearLayout) findViewById(R.id.find);
		mAddOrder = (LinearLayout) findViewById(R.id.add);
		mLineBuy = (LinearLayout) findViewById(R.id.buy);
		mLineOwn = (LinearLayout) findViewById(R.id.owner);

		// 四个图片
		mImgHome = (ImageView) findViewById(R.id.home_img);
		mImg_Find = (ImageView) findViewById(R.id.find_img);
		mImgBuy = (ImageView) findViewById(R.id.buy_img);
		mImgOwn = (ImageView) findViewById(R.id.owner_img);

		// 四个按钮的文字
		mTextHome = (TextView) findViewById(R.id.home_title);
		mTextFind = (TextView) findViewById(R.id.find_title);
		mTextBuy = (TextView) findViewById(R.id.buy_title);
		mTextOwn = (TextView) findViewById(R.id.owner_title);

		// 添加监听器
		mLineHome.setOnClickListener(this);
		mLineFind.setOnClickListener(this);
		mAddOrder.setOnClickListener(this);
		mLineBuy.setOnClickListener(this);
		mLineOwn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The view ids map to tabs as home 0, buy 1, find 2 and owner 3.
		case R.id.home:
			setTabSelection(0);
			break;
		case R.id.buy:

			setTabSelection(1);

			break;
		case R.id.add:
			// Opens AddActivity without changing the selected tab or fragmentPosition.
			statActivity(this, AddActivity.class);
			break;
		case R.id.find:
			setTabSelection(2);
			break;
		case R.id.owner:
			setTabSelection(3);
			break;
		default:
			break;
		}
	}

	// 获取屏幕宽度
	private DisplayMetrics getWindowMetrice() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		// Fills the metrics from the default display of this window.
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

		return outMetrics;
	}

	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform dimension by name; if the id is not found, the result stays 0.
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// Resets the shared BUY_SELL_CHANGE flag when leaving with the back key.
		XConstants.BUY_SELL_CHANGE = false;
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Data is forwarded only for RESULT_OK with a "data" extra equal to "ok"; requestCode is
		// not checked.
		if (resultCode == Activity.RESULT_OK) {

			if (data.getStringExtra("data") != null) {
				if (data.getStringExtra("data").equals(
						"ok")) {
					String mAddress = null;
					String kinds = null;

					try {
						// A missing addressCode defaults to 0 and becomes null. Any other code
						// becomes its decimal string, for example 110000 gives "110000".
						int address = data.getIntExtra("addressCode", 0);

						kinds = data.getStringExtra("kinds");
						mAddress = null;
						if (address != 0) {
							mAddress = address + "";
						}

						// sellFragment exists only once tab 1 has been opened. Before that, the
						// resulting exception is caught below and ignored.
						sellFragment.getSelecterData(mAddress, kinds);

					} catch (Exception e) {

					}

				} 

			}

		}

	}
}
