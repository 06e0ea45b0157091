package com.galrelin.ixdefen.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over a fixed list of fragments, one page each, in list order.
 */
public class CommonFragmentViewPager extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;

	public CommonFragmentViewPager(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	/**
	 * The fragment the system restored for a pager's page after a recreation, or null: the adapter
	 * files each page under this tag.
	 */
	public static Fragment restored(FragmentManager fm, int pagerId, int position) {
		return fm.findFragmentByTag("android:switcher:" + pagerId + ":" + position);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
