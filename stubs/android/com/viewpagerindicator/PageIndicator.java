package com.viewpagerindicator;

import android.support.v4.view.ViewPager;

/**
 * Stand-in for ViewPagerIndicator's PageIndicator: a view that follows a ViewPager's pages.
 */
public interface PageIndicator {
    void setViewPager(ViewPager view);
}
