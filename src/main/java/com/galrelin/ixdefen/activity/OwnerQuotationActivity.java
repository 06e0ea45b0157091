/*
 * Hosts four list fragments in one container and switches between them with two text buttons. The
 * boolean extra "value" decides whether the buttons map to tabs 2 and 3 or to tabs 0 and 1, and
 * sets the title and button labels to match. Fragments are created lazily, added under the tags
 * "tab0" to "tab3", and then only shown or hidden. After recreation they are looked up again by
 * those tags, so existing ones are reused rather than added twice.
 */
package com.galrelin.ixdefen.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.fragment.OwnerGetEnquiryBillFragment;
import com.galrelin.ixdefen.fragment.OwnerGetQuoteBillFragment;
import com.galrelin.ixdefen.fragment.OwnerSendEnquiryBillFragment;
import com.galrelin.ixdefen.fragment.OwnerSendQuoteBillFragment;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.TitlebarHelper;

/**
 * 卖家报价单
 *
 */
@ContentView(R.layout.activity_owner_quotation)
public class OwnerQuotationActivity extends BaseActivity {
	/**
	 * Fragment for tab 0, restored by tag "tab0"; the next three fields follow the same scheme for
	 * tabs 1 to 3.
	 */
	Fragment mOneFragment;
	Fragment mTwoFragment;
	Fragment mThreeFragment;
	Fragment mFourFragment;
	private String title;
	private Boolean isSeller = false;
	/**
	 * Tab indexes the left and right buttons open. getPreActivityData sets them to 2 and 3 when
	 * the "value" extra is true.
	 */
	private int mLeftValue = 0;
	private int mRightValue = 1;

	@ViewInject(R.id.iMainContainer)
	private FrameLayout mContainer;
	@ViewInject(R.id.iTxLeft)
	private TextView mTxLeftButton;
	@ViewInject(R.id.iTxRight)
	private TextView mTxRightButton;
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// A non-null bundle means the FragmentManager may already hold the tagged fragments.
		// Reusing them keeps setTabSelection from adding duplicates over the restored ones.
		if (saveInstance != null) {
			FragmentManager fm = getSupportFragmentManager();
			mOneFragment = fm.findFragmentByTag("tab0");
			mTwoFragment = fm.findFragmentByTag("tab1");
			mThreeFragment = fm.findFragmentByTag("tab2");
			mFourFragment = fm.findFragmentByTag("tab3");
		}
		ViewNetUtils.inject(this);
		// Must follow inject, since it writes to the injected button views, and precede initTitle,
		// which reads the title it sets.
		getPreActivityData();// 获取前一页面数据
		initTitle();// 初始化头部区域
		gotoLeftView();
	}

	private void initTitle() {
		// 3: title only; 5: back
		TitlebarHelper.showSimpleTitle(this, 3, new TitleTopCallBack() {
			@Override
			public void titleOp(int optype) {
				switch (optype) {
				case 5:
					finish();
					break;
				default:
					break;
				}

			}
		}, new String[]{title});

	}

	/**
	 * Without the "value" extra the default false is used, which selects tabs 0 and 1.
	 */
	private void getPreActivityData() {// 根据不同的身份获取不同权限
		isSeller = getIntent().getBooleanExtra("value", false);
		if (isSeller) {
			
			mLeftValue = 2;
			mRightValue = 3;
			title = "我的报价单管理";
			mTxLeftButton.setText("收到的询价单");
			mTxRightButton.setText("发出的报价单");
		} else {
			
			mLeftValue = 0;
			mRightValue = 1;
			title = "我的询价单管理";
			mTxLeftButton.setText("收到的报价单");
			mTxRightButton.setText("发出的求购单");
		}

	}


	/**
	 * Every existing fragment is hidden first, then the chosen one is added if new or shown if it
	 * exists. An index outside 0 to 3 leaves all fragments hidden.
	 */
	private void setTabSelection(int index) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// 隐藏所有的Fragment,防止重叠
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (mOneFragment == null) {
				// Only this fragment receives the user id from SesSharedReferences; the other
				// three are built from the two contexts alone.
				mOneFragment = new OwnerGetQuoteBillFragment(
						getApplicationContext(),OwnerQuotationActivity.this,SesSharedReferences.getUserId(getApplicationContext()));
				transaction.add(R.id.iMainContainer, mOneFragment, "tab0");
			} else {
				transaction.show(mOneFragment);
			}
			break;
		case 1:
			if (mTwoFragment == null) {

				mTwoFragment = new OwnerSendEnquiryBillFragment(
						getApplicationContext(),OwnerQuotationActivity.this);
				transaction.add(R.id.iMainContainer, mTwoFragment, "tab1");
			} else {
				transaction.show(mTwoFragment);
			}
			break;
		case 2:
			if (mThreeFragment == null) {
				mThreeFragment = new OwnerGetEnquiryBillFragment(
						getApplicationContext(),OwnerQuotationActivity.this);
				transaction.add(R.id.iMainContainer, mThreeFragment, "tab2");
			} else {
				transaction.show(mThreeFragment);
			}
			break;
		case 3:
			if (mFourFragment == null) {
				mFourFragment = new OwnerSendQuoteBillFragment(
						getApplicationContext(),OwnerQuotationActivity.this);
				transaction.add(R.id.iMainContainer, mFourFragment, "tab3");
			} else {
				transaction.show(mFourFragment);
			}
			break;
		default:
			break;
		}
		// commitAllowingStateLoss commits even after the activity's state has been saved, at the
		// risk of that change being lost on restore.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 隐藏所有的Fragment,防止重叠
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (mOneFragment != null) {
			transaction.hide(mOneFragment);
		}
		if (mTwoFragment != null) {
			transaction.hide(mTwoFragment);
		}
		if (mThreeFragment != null) {
			transaction.hide(mThreeFragment);
		}
		if (mFourFragment != null) {
			transaction.hide(mFourFragment);
		}

	}

	@OnClick(R.id.iTxLeft)
	private void OnLeft(View view) {
		gotoLeftView();
	}

	/**
	 * Highlights the left button, greys the right one and shows the fragment at mLeftValue.
	 * onCreate calls it so the left tab is shown on start.
	 */
	private void gotoLeftView() {
		mTxLeftButton
				.setTextColor(getResources().getColor(R.color.tx_green));
		mTxRightButton.setTextColor(getResources().getColor(
				R.color.default_content));
		setTabSelection(mLeftValue);
	}

	@OnClick(R.id.iTxRight)
	private void OnRight(View view) {
		gotoRightView();
	}

	/**
	 * Mirror of gotoLeftView for the right button and mRightValue.
	 */
	private void gotoRightView() {
		mTxLeftButton.setTextColor(getResources().getColor(
				R.color.default_content));
		mTxRightButton.setTextColor(getResources().getColor(R.color.tx_green));
		setTabSelection(mRightValue);
	}

	@OnClick(R.id.iIBack)
	public void onBack(View v) {
		finish();
	}
}
