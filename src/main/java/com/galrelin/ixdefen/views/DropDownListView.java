/*
 * Tracks one pull gesture at a time: mDownY holds where the pull started, mPull the current pull
 * distance, and mRefreshing blocks new pulls until the caller finishes. Touch events are watched
 * here only to size the header; every event still reaches the list's own handling.
 */
package com.galrelin.ixdefen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * FooterListView with pull-to-refresh: pulling the list down from its top shows a header, and
 * releasing it past the threshold calls the drop-down listener. The caller ends the refresh with
 * onDropDownComplete, which hides the header again.
 */
public class DropDownListView extends FooterListView {

	public interface OnDropDownListener {
		void onDropDown();
	}

	private OnDropDownListener mOnDropDownListener;
	private LinearLayout mHeader;
	private TextView mHeaderText;
	private TextView mHeaderSecondText;
	/**
	 * -1 means no pull is being tracked.
	 */
	private float mDownY = -1;
	private int mPull;
	private boolean mRefreshing;
	private int mThreshold;

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60dp in pixels, e.g. 120 at density 2.
		mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
		mHeader = new LinearLayout(context);
		mHeader.setOrientation(LinearLayout.VERTICAL);
		mHeader.setGravity(Gravity.CENTER);
		mHeaderText = new TextView(context);
		mHeaderSecondText = new TextView(context);
		mHeader.addView(mHeaderText);
		mHeader.addView(mHeaderSecondText);
		// Added as not selectable, so taps on it never reach item clicks.
		addHeaderView(mHeader, null, false);
		showHeader(0);
	}

	public void setOnDropDownListener(OnDropDownListener onDropDownListener) {
		mOnDropDownListener = onDropDownListener;
	}

	public void setHeaderSecondText(CharSequence secondText) {
		mHeaderSecondText.setText(secondText);
	}

	public void onDropDownComplete() {
		mRefreshing = false;
		showHeader(0);
	}

	public void onDropDownComplete(CharSequence secondText) {
		setHeaderSecondText(secondText);
		onDropDownComplete();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, or with no listener, events go straight to the list.
		if (mOnDropDownListener != null && !mRefreshing) {
			// At the top only when the first visible row is the header and it is not scrolled
			// above the padding; an empty list counts as at the top.
			boolean atTop = getFirstVisiblePosition() == 0
					&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Anchored on the first event seen at the top, so a drag that starts mid-list
				// begins pulling once it reaches the top.
				if (mDownY < 0 && atTop) {
					mDownY = ev.getY();
				}
				if (mDownY >= 0) {
					// Pull is half the finger travel and the padding half the pull: moving 240px
					// gives pull 120 and 60px of padding; moving above the anchor gives 0.
					showHeader((int) Math.max(0, (ev.getY() - mDownY) / 2));
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDownY = -1;
				// Past the threshold the header stays open as refreshing until onDropDownComplete;
				// below it, the header closes.
				if (mPull >= mThreshold) {
					mRefreshing = true;
					mHeaderText.setText("正在刷新...");
					mHeader.setPadding(0, 0, 0, 0);
					mOnDropDownListener.onDropDown();
				} else {
					showHeader(0);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Shows the header pulled down by pull pixels; 0 hides it.
	 */
	private void showHeader(int pull) {
		mPull = pull;
		// With both texts gone and zero padding, the header takes no height.
		int visibility = pull > 0 ? View.VISIBLE : View.GONE;
		mHeaderText.setVisibility(visibility);
		mHeaderSecondText.setVisibility(visibility);
		mHeaderText.setText(pull >= mThreshold ? "松开刷新" : "下拉刷新");
		mHeader.setPadding(0, pull / 2, 0, 0);
	}
}
