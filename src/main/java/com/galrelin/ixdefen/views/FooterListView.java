package com.galrelin.ixdefen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ListView with a "load more" footer. A tap on the footer, or a scroll to the bottom while
 * auto-load is on, calls the bottom listener and shows the footer as loading. The caller sets
 * setHasMore / setHasNet for the result and ends each load with onBottomComplete. With no more
 * pages the footer shows "no more" only if setShowFooterWhenNoMore(true), otherwise it takes no
 * space.
 */
public class FooterListView extends ListView implements AbsListView.OnScrollListener {
	private LinearLayout mFooter;
	private ProgressBar mFooterProgress;
	private TextView mFooterText;
	private View.OnClickListener mOnBottomListener;
	private AbsListView.OnScrollListener mOnScrollListener;
	private boolean mHasMore = true;
	private boolean mHasNet = true;
	private boolean mAutoLoadOnBottom = false;
	private boolean mShowFooterWhenNoMore = false;
	private boolean mLoading = false;
	private int mScrollState = SCROLL_STATE_IDLE;

	public FooterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFooter = new LinearLayout(context);
		mFooter.setGravity(Gravity.CENTER);
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterText = new TextView(context);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		mFooterText.setPadding(padding, padding, padding, padding);
		mFooter.addView(mFooterProgress);
		mFooter.addView(mFooterText);
		mFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mLoading && (mHasMore || !mHasNet)) {
					onBottom();
				}
			}
		});
		addFooterView(mFooter, null, false);
		super.setOnScrollListener(this);
		updateFooter();
	}

	public void setOnBottomListener(View.OnClickListener onBottomListener) {
		mOnBottomListener = onBottomListener;
	}

	/**
	 * Ends the running load; the footer then shows the state set by the setters.
	 */
	public void onBottomComplete() {
		mLoading = false;
		updateFooter();
	}

	public void setHasMore(boolean hasMore) {
		mHasMore = hasMore;
		updateFooter();
	}

	/**
	 * false shows "no network, tap to retry" on the footer.
	 */
	public void setHasNet(boolean hasNet) {
		mHasNet = hasNet;
		updateFooter();
	}

	public void setAutoLoadOnBottom(boolean autoLoadOnBottom) {
		mAutoLoadOnBottom = autoLoadOnBottom;
	}

	public void setShowFooterWhenNoMore(boolean showFooterWhenNoMore) {
		mShowFooterWhenNoMore = showFooterWhenNoMore;
		updateFooter();
	}

	/**
	 * The caller's listener is kept beside the list's own, which watches for the bottom.
	 */
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		mOnScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a scroll by the user loads: the first layout of a short list does not.
		if (mAutoLoadOnBottom && mHasMore && mHasNet && !mLoading && mScrollState != SCROLL_STATE_IDLE
				&& firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
			onBottom();
		}
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	private void onBottom() {
		if (mOnBottomListener == null) {
			return;
		}
		mLoading = true;
		updateFooter();
		mOnBottomListener.onClick(this);
	}

	private void updateFooter() {
		String text;
		if (mLoading) {
			text = "加载中...";
		} else if (!mHasNet) {
			text = "网络不可用，点击重试";
		} else if (mHasMore) {
			text = "点击加载更多";
		} else {
			text = mShowFooterWhenNoMore ? "没有更多了" : null;
		}
		mFooterProgress.setVisibility(mLoading ? View.VISIBLE : View.GONE);
		mFooterText.setVisibility(text == null ? View.GONE : View.VISIBLE);
		mFooterText.setText(text);
	}
}
