/*
 * Shows the company case page as an empty state. It inflates the layout, finds its list view, and
 * fills the page with the empty-page image and text through PageEmptyHelper; no data is requested.
 */
package com.galrelin.ixdefen.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.utils.PageEmptyHelper;
import com.galrelin.ixdefen.views.FooterListView;

/**
 * 企业案例
 *
 */

public class ShopShowFragment extends BaseFragment {

	private FooterListView listView;
	private String companyId;

	public ShopShowFragment(String companyId) {
		this.companyId  = companyId;
	}

	public ShopShowFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_shop_show, null);
		initView(view);
		showEmptyPage(view);
		return view;
	}

	private void initView(View view) {
		listView = (FooterListView) view.findViewById(R.id.show_listView);
	}

	/**
	 * 页面无数据UI
	 */
	private void showEmptyPage(View v) {
		// Passes the whole inflated root view, along with the drawable and string resource ids for
		// the empty case page.
		PageEmptyHelper.PageEmptyShow(v, R.drawable.show_page_empty, R.string.company_show_empty);
	}
}
