/*
 * A vertical LinearLayout stacks a header TextView, the list or grid built by the subclass, and a
 * footer TextView. The header and footer start at zero height and are shown by changing the height
 * in their layout params. Touches are intercepted once startsPull decides a pull has begun. From
 * then on, onTouchEvent grows a bar by half the finger's travel and, on release, starts a refresh
 * or a load. The refreshing and loading flags block any new pull or load until the matching
 * complete method clears them.
 */
package com.ixdefen.pro.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list or grid with a header above it and a footer below it. Pulling down at the top and
 * letting go past the threshold refreshes; with scroll loading, coming to rest at the end loads
 * more, and with pull loading so does pulling up there. Loading stops once setHasMoreData(false),
 * and the footer then says so at the end. Each load lasts until its onPull...RefreshComplete.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

    /**
     * Each callback fires once per refresh or load started. The matching complete method must be
     * called afterwards, or no further pull or load can start.
     */
    public interface OnRefreshListener<V extends AbsListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    /**
     * The bar height, in pixels, that a release must reach to trigger: 60 dp, for example 180 px
     * at density 3.
     */
    private final int threshold;
    private OnRefreshListener<T> refreshListener;
    private AbsListView.OnScrollListener scrollListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    private boolean hasMoreData = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pulling;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        header = bar(context, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        footer = bar(context, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        // This runs inside the base constructor, before any subclass fields are initialised, so an
        // override must not rely on them.
        refreshableView = createRefreshableView(context);
        // Scroll events are handled here first and then forwarded to the listener from
        // setOnScrollListener; setting a listener directly on the inner view would stop scroll
        // loading.
        refreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A load starts when scrolling settles or flings, that is in any state but touch
                // scroll, with the end in view; startLoading ignores the call while a refresh or
                // load is running.
                if (scrollState != SCROLL_STATE_TOUCH_SCROLL && scrollLoadEnabled && hasMoreData && isAtEnd()) {
                    startLoading();
                }
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The footer is re-evaluated on every scroll, so the no-more footer appears or
                // hides as the end comes into view.
                updateFooter();
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        // The header and footer begin with zero height, and the inner view takes all remaining
        // space through its weight of 1.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context);

    /**
     * The gravity keeps the text next to the list as the bar grows: at the bottom of the header
     * and at the top of the footer.
     */
    private static TextView bar(Context context, int gravity) {
        TextView bar = new TextView(context);
        bar.setGravity(gravity);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        bar.setPadding(0, padding, 0, padding);
        return bar;
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    /**
     * Scroll events of the inner view; scroll loading keeps working.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
        updateFooter();
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        updateFooter();
    }

    /**
     * Collapses the header and allows pulls and scroll loading again.
     */
    public void onPullDownRefreshComplete() {
        refreshing = false;
        setHeight(header, 0);
    }

    /**
     * Clears loading; updateFooter then hides the footer or switches it to the no-more text.
     */
    public void onPullUpRefreshComplete() {
        loading = false;
        updateFooter();
    }

    private boolean isAtTop() {
        Adapter adapter = refreshableView.getAdapter();
        // An absent or empty adapter counts as the top, so an empty list can still be pulled down.
        // Otherwise the first item must be visible, with its top not above the top padding.
        return adapter == null || adapter.isEmpty() || refreshableView.getFirstVisiblePosition() == 0
                && (refreshableView.getChildCount() == 0
                || refreshableView.getChildAt(0).getTop() >= refreshableView.getPaddingTop());
    }

    private boolean isAtEnd() {
        Adapter adapter = refreshableView.getAdapter();
        int count = refreshableView.getChildCount();
        // Mirrors isAtTop: the last item must be visible, with its bottom inside the bottom
        // padding. With no children laid out, the position check alone decides.
        return adapter == null || adapter.isEmpty() || refreshableView.getLastVisiblePosition() == adapter.getCount() - 1
                && (count == 0 || refreshableView.getChildAt(count - 1).getBottom()
                <= refreshableView.getHeight() - refreshableView.getPaddingBottom());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The start point is recorded on every down, so later moves measure travel from it; the
        // down itself still goes to the list.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = 0;
            return false;
        }
        // Moves are taken from the list only once startsPull sees a pull begin, and onTouchEvent
        // then receives the rest of the gesture.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsPull(ev.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // dy is measured from the last down, which onInterceptTouchEvent records even when a child
        // takes that down.
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startsPull(dy)) {
                    // The bar height is half the travel in the pull's direction. Multiplying by
                    // pulling makes upward travel positive, so a 300 px drag gives a 150 px bar,
                    // and moving back past the start clamps the height to 0.
                    int height = (int) Math.max(0, dy * pulling / 2);
                    // With a 180 px threshold, the finger must travel 360 px before the release
                    // text shows.
                    boolean over = height >= threshold;
                    if (pulling > 0) {
                        header.setText(over ? "松开刷新" : "下拉刷新");
                        setHeight(header, height);
                    } else {
                        footer.setText(over ? "松开加载更多" : "上拉加载更多");
                        setHeight(footer, height);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only an up past the threshold triggers; a cancel always just collapses the bar.
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP && dy * pulling / 2 >= threshold;
                if (pulling > 0 && release) {
                    startRefreshing();
                } else if (pulling > 0) {
                    setHeight(header, 0);
                } else if (pulling < 0 && release) {
                    startLoading();
                } else {
                    // A pull-up that falls short, or a gesture with no pull, restores the footer
                    // that updateFooter derives from the current state.
                    updateFooter();
                }
                // Cleared so that the next gesture must pass startsPull again.
                pulling = 0;
                break;
        }
        return true;
    }

    /**
     * A pull starts once the finger has moved past the touch slop, down at the top or up at the
     * end, while nothing is loading.
     */
    private boolean startsPull(float dy) {
        // Once pulling is set it stays for the whole gesture, so the first move past the slop
        // fixes the direction. No pull can start while a refresh or load is running.
        if (pulling == 0 && !refreshing && !loading) {
            if (dy > touchSlop && pullRefreshEnabled && isAtTop()) {
                pulling = 1;
            } else if (-dy > touchSlop && pullLoadEnabled && hasMoreData && isAtEnd()) {
                pulling = -1;
            }
        }
        return pulling != 0;
    }

    private void startRefreshing() {
        refreshing = true;
        header.setText("正在刷新...");
        // The header stays at threshold height while refreshing, until onPullDownRefreshComplete
        // collapses it.
        setHeight(header, threshold);
        if (refreshListener != null) {
            refreshListener.onPullDownToRefresh(this);
        }
    }

    private void startLoading() {
        // This also guards scroll-driven loads, so a scroll that settles during a load cannot
        // start a second one.
        if (refreshing || loading) {
            return;
        }
        loading = true;
        updateFooter();
        if (refreshListener != null) {
            refreshListener.onPullUpToRefresh(this);
        }
    }

    /**
     * The footer shows while loading, and "no more" at the end of a non-empty list once there is no
     * more to load.
     */
    private void updateFooter() {
        Adapter adapter = refreshableView.getAdapter();
        // noMore needs scroll loading on, no more data, a non-empty list and its end in view.
        boolean noMore = scrollLoadEnabled && !hasMoreData && adapter != null && !adapter.isEmpty() && isAtEnd();
        footer.setText(loading ? "正在加载..." : "没有更多数据了");
        // While loading, the footer wraps its text; otherwise it shows only when noMore holds and
        // collapses to zero in every other case.
        setHeight(footer, loading || noMore ? ViewGroup.LayoutParams.WRAP_CONTENT : 0);
    }

    private static void setHeight(TextView bar, int height) {
        ViewGroup.LayoutParams params = bar.getLayoutParams();
        // setLayoutParams, and the layout pass it requests, are skipped when the height is
        // unchanged. A bar that has no params yet is left as is.
        if (params != null && params.height != height) {
            params.height = height;
            bar.setLayoutParams(params);
        }
    }
}
