package com.galrelin.ixdefen.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView with a pinned header: once the hide view has scrolled out of sight the show view
 * (a copy of the tab strip kept at the top) is shown, and hidden again when scrolling back.
 * The listener hears each switch.
 */
public class ShopScollView extends ScrollView {

	public interface OnScrollListener {
		void onScroll(boolean isShow);
	}

	/**
	 * true while the show view is pinned at the top.
	 */
	public boolean isTopShow = false;
	private OnScrollListener onScrollListener;
	private View hideView;
	private View showView;

	public ShopScollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	public void listenerFlowViewScrollState(View hideView, View showView) {
		this.hideView = hideView;
		this.showView = showView;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (hideView == null) {
			return;
		}
		boolean show = t >= hideView.getBottom();
		if (show != isTopShow) {
			isTopShow = show;
			showView.setVisibility(show ? View.VISIBLE : View.GONE);
			if (onScrollListener != null) {
				onScrollListener.onScroll(show);
			}
		}
	}
}
