package com.galrelin.ixdefen.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * Fragment pages with a title each, for a tab indicator bound to the pager.
 */
public class CommonFragmentIndicatorViewPager extends CommonFragmentViewPager {
	private String[] titles;

	public CommonFragmentIndicatorViewPager(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
		super(fm, fragments);
		this.titles = titles;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
