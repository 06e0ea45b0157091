package com.galrelin.ixdefen.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that turns to the next page every interval while auto scroll runs. At the last page,
 * slide border mode 1 goes round to the first page; any other mode stays there.
 */
public class AutoScrollViewPager extends ViewPager {
	private long interval = 4000;
	private int slideBorderMode = 0;
	private boolean autoScroll = false;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				int item = getCurrentItem() + 1;
				if (item < getAdapter().getCount()) {
					setCurrentItem(item, true);
				} else if (slideBorderMode == 1) {
					setCurrentItem(0, false);
				}
			}
			postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	public void startAutoScroll() {
		removeCallbacks(next);
		autoScroll = true;
		postDelayed(next, interval);
	}

	public void stopAutoScroll() {
		autoScroll = false;
		removeCallbacks(next);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (autoScroll) {
			startAutoScroll();
		}
	}
}
