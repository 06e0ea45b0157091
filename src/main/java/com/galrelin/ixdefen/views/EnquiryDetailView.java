/*
 * Two-tab detail screen: a ViewPager holds a left and a right enquiry fragment built from id, mode
 * and address. Two tab labels switch pages and change colour, and a thin white underline slides
 * between the tabs as the pager scrolls. The constructor inflates the layout, injects the
 * annotated views and click handlers through ViewNetUtils, sets up the pager and highlights tab 0.
 * The underline can only be sized once the labels have been measured, so onMeasure records both
 * label positions and adds the underline the first time they are non-zero. A delayed handler
 * message then reapplies its layout params, and onPageScrolled moves it by changing its left
 * margin.
 */
package com.galrelin.ixdefen.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.common.CommonFragmentViewPager;
import com.galrelin.ixdefen.fragment.BusinessEnquiryDetailRightFragment;
import com.galrelin.ixdefen.fragment.BusinessEnquiryDetialLeftFragment;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;

import java.util.ArrayList;

public class EnquiryDetailView extends LinearLayout {
	@ViewInject(R.id.iLtNavLine)
	private LinearLayout mLtNavLine;

	@ViewInject(R.id.iTxLeft)
	private TextView mLeft;

	@ViewInject(R.id.iTxRight)
	private TextView mRight;

	@ViewInject(R.id.Vp)
	private ViewPager mViewPAger;

	/**
	 * Left x of the left and right tab labels, refreshed on every measure. Their difference is the
	 * distance the underline travels for one page.
	 */
	private int LeftPosition;

	private int RightPosition;

	/**
	 * Set once the underline has been added. Until then onPageScrolled ignores scroll events,
	 * because params is only created in initLineScroll.
	 */
	private Boolean isNavLineAdded = false;

	/**
	 * Last selected page index, updated in onPageSelected. onPageScrolled compares it with the
	 * scrolled page to tell which way the user is dragging.
	 */
	private int CurrentPosition = 0;

	FragmentActivity mActivity;

	CommonFragmentViewPager mViewPagerAdapter;

	ArrayList<Fragment> mFragmentList;

	View mNavLineView;

	LinearLayout.LayoutParams params;

	Context context;

	private String id;

	private String mode;

	private String address;

	LayoutInflater inflater;

	View view;

	@SuppressLint({ "InflateParams", "HandlerLeak" })
	public EnquiryDetailView(Context context, FragmentActivity mActivity,
			String id, String mode, String address) {
		super(context);
		this.mActivity = mActivity;
		this.context = context;
		this.id = id;
		this.mode = mode;
		this.address = address;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.view_enquiry_detail, null);
		this.addView(view);
		// Injection has to run before initViewPagerAdapter and setCurrentView, because both use
		// mViewPAger, mLeft and mRight.
		ViewNetUtils.inject(this, view);
		initViewPagerAdapter();
		setCurrentView(0);
		// The handler is assigned at the end of the constructor. initLineScroll, which posts to
		// it, only runs from onMeasure after construction has finished.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// Message 1 arrives 300 ms after the underline was added; it reapplies the
					// underline's params and postInvalidate requests a redraw.
					mNavLineView.setLayoutParams(params);
					mNavLineView.postInvalidate();
					break;
				default:
					break;
				}
			}
		};
	}

	Handler handler;

	private void initViewPagerAdapter() {
		// A plain LinearLayout serves as the underline. It is created here but only attached to
		// mLtNavLine in initLineScroll.
		mNavLineView = new LinearLayout(getContext());
		// The list and adapter are built only when null, so a repeat call reuses them. The order
		// of the list fixes the page indices: 0 is the left fragment and 1 the right, matching
		// setCurrentView and the tab click handlers.
		if (mFragmentList == null) {
			mFragmentList = new ArrayList<Fragment>();
			mFragmentList.add(new BusinessEnquiryDetialLeftFragment(id, mode,
					address));
			mFragmentList
					.add(new BusinessEnquiryDetailRightFragment(id, mode));
		}
		if (mViewPagerAdapter == null) {
			mViewPagerAdapter = new CommonFragmentViewPager(
					mActivity.getSupportFragmentManager(), mFragmentList);
		}
		mViewPAger.setAdapter(mViewPagerAdapter);
		mViewPAger.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int postion) {
				setCurrentView(postion);
				CurrentPosition = postion;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				if (!isNavLineAdded) {
				} else {
					// arg0 is the index of the leftmost visible page and arg1 the fraction
					// scrolled past it. With LeftPosition 20 and RightPosition 200 (distance 180),
					// dragging back from page 1 gives arg0 0, and arg1 0.25 yields 180 - 0.75*180
					// + 20 = 65. Dragging forward from page 0 with arg1 0.5 yields 0 + 90 + 20 =
					// 110.
					if (CurrentPosition > arg0) {
						params.leftMargin = (int) (CurrentPosition
								* (RightPosition - LeftPosition) - (1 - arg1)
								* (RightPosition - LeftPosition))
								+ mLeft.getLeft();
					} else {
						params.leftMargin = (int) (CurrentPosition
								* (RightPosition - LeftPosition) + (RightPosition - LeftPosition)
								* arg1)
								+ mLeft.getLeft();
					}
					mNavLineView.setLayoutParams(params);
				}
			}

			@Override
			public void onPageScrollStateChanged(int postion) {

			}
		});
	}

	/**
	 * The selected tab turns white and the other default_gray. Positions other than 0 and 1 leave
	 * both colours unchanged.
	 */
	private void setCurrentView(int position) {
		switch (position) {
		case 0:
			mRight.setTextColor(getResources().getColor(R.color.default_gray));
			mLeft.setTextColor(getResources().getColor(R.color.white));
			break;
		case 1:
			mLeft.setTextColor(getResources().getColor(R.color.default_gray));
			mRight.setTextColor(getResources().getColor(R.color.white));
			break;
		default:
			break;
		}
	}

	/**
	 * Creates the underline 2 pixels tall with the left label's width, starts it under the left
	 * label and attaches it. onMeasure calls this once, guarded by isNavLineAdded.
	 */
	private void initLineScroll() {
		params = new LayoutParams(mLeft.getWidth(), 2);
		params.leftMargin = mLeft.getLeft();
		mNavLineView.setLayoutParams(params);
		mNavLineView.setBackgroundColor(getResources().getColor(R.color.white));
		mLtNavLine.addView(mNavLineView);
		handler.sendEmptyMessageDelayed(1, 300);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		LeftPosition = mLeft.getLeft();
		RightPosition = mRight.getLeft();
		// Waits until the left label has a non-zero position and width, so the underline's size
		// and margin come from a real layout.
		if ((LeftPosition != 0) && !isNavLineAdded && mLeft.getWidth() != 0) {
			isNavLineAdded = true;
			initLineScroll();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Bound by ViewNetUtils.inject. Changing the page fires onPageSelected, which recolours the
	 * tabs and updates CurrentPosition.
	 */
	@OnClick({ R.id.iTxLeft })
	private void onLeftTab(View view) {
		mViewPAger.setCurrentItem(0);
	}

	@OnClick({ R.id.iTxRight })
	private void onRightTab(View view) {
		mViewPAger.setCurrentItem(1);
	}

	/**
	 * Back closes the hosting activity rather than just this view.
	 */
	@OnClick({ R.id.iTxBack })
	private void onBack(View view) {
		mActivity.finish();
	}
}
