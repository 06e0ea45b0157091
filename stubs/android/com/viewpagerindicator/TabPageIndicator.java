package com.viewpagerindicator;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for ViewPagerIndicator's TabPageIndicator: a scrolling row of tabs titled from the
 * pager adapter's page titles, the current one selected. Tapping a tab selects its page.
 * setViewPager makes it the pager's page-change listener, and it passes every page change on to
 * the listener given to setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements PageIndicator, ViewPager.OnPageChangeListener {
    private static final ColorStateList TAB_COLORS = new ColorStateList(
            new int[][] { { android.R.attr.state_selected }, {} }, new int[] { 0xFF1AAD19, 0xFF666666 });

    private final LinearLayout tabs;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener listener;

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setViewPager(ViewPager view) {
        pager = view;
        view.setOnPageChangeListener(this);
        tabs.removeAllViews();
        PagerAdapter adapter = view.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        // A pager with no adapter just gives no tabs, whereas the library's setViewPager throws
        // IllegalStateException for it.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            // Tab styles from the theme are ignored, so every tab gets these fixed colours and
            // 12dp side padding.
            tab.setTextColor(TAB_COLORS);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        select(view.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == position);
        }
        View tab = tabs.getChildAt(position);
        if (tab != null) {
            // The scroll runs at once on the tab's current position, which is still 0 before the
            // first layout; the library posts it to run after layout.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
