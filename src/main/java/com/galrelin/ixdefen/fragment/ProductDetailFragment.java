/*
 * Fills a product detail screen from an inflated layout: ViewNetUtils.inject sets the @ViewInject
 * fields from the view and binds the @OnClick method. After injection, the main frame is made to
 * take all touches, and a three-page recommendation pager with a circle indicator is built.
 * Injection must come first, because both setup steps use the injected views.
 */
package com.galrelin.ixdefen.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.adapter.ProductDetailPagerAdapter;
import com.galrelin.ixdefen.base.BaseFragment;
import com.galrelin.ixdefen.entity.ShopRecommendDetail;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductDetailFragment extends BaseFragment {

	/**
	 * Bound by id, and the same id routes clicks to OnBack.
	 */
	@ViewInject(R.id.iLiack)
	private RelativeLayout mBack;

	ProductDetailPagerAdapter mShopAdapter;
	private List<ShopRecommendDetail> mShopRecommendList;
	/**
	 * Pager pages keyed by position 0 to 2, handed to ProductDetailPagerAdapter.
	 */
	private HashMap<Integer, View> mHashMap;
	@ViewInject(R.id.indicator)
	private CirclePageIndicator mIndicator;
	@ViewInject(R.id.iBtEnquiry)
	private Button mBtEnquiry;
	@ViewInject(R.id.pager)
	private ViewPager mRecommendViewPager;

	@ViewInject(R.id.iFtMain)
	private FrameLayout mFtLayout;
	View view;

	
	private FragmentManager manager;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflates without a parent, then injects into the returned view, so the annotated fields
		// are set only from here on.
		view = inflater.inflate(R.layout.activity_detail_product, null);
		ViewNetUtils.inject(this,view);
		initOnTouch();
		initViewPager();
		return view;
	}
	

	private void initOnTouch() {
		// Returning true takes every touch on mFtLayout, so none pass through to the views beneath
		// it.
		mFtLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	/**
	 * 初始化推荐店铺分页
	 */
	@SuppressLint({ "InflateParams", "UseSparseArrays" })
	private void initViewPager() {
		String url = "http://c.picphotos.baidu.com/album/s%3D1100%3Bq%3D90/sign=3ba57d7f227f9e2f743519092f00d255/3b292df5e0fe9925261fa6c931a85edf8db1711c.jpg";
		// Only on the first call, this builds ten items, each with the same URL for its left,
		// center and right images.
		if (null == mShopRecommendList) {
			mShopRecommendList = new ArrayList<ShopRecommendDetail>();
			for (int i = 0; i < 10; i++) {
				ShopRecommendDetail item = new ShopRecommendDetail();
				item.setmShopImgUrlL(url);
				item.setmShopImgUrlC(url);
				item.setmShopImgUrlR(url);
			}
		}
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// The map is reused across calls; the puts below replace keys 0 to 2, so it keeps three
		// pages.
		if (null == mHashMap) {
			mHashMap = new HashMap<Integer, View>();
		}
		// Each page is inflated separately, since a view can have only one parent in the pager.
		LinearLayout view = (LinearLayout) inflater.inflate(
				R.layout.item_gv_product_detail_recommend_shop, null);
		LinearLayout view1 = (LinearLayout) inflater.inflate(
				R.layout.item_gv_product_detail_recommend_shop, null);
		LinearLayout view2 = (LinearLayout) inflater.inflate(
				R.layout.item_gv_product_detail_recommend_shop, null);
		mHashMap.put(0, view);
		mHashMap.put(1, view1);
		mHashMap.put(2, view2);
		mShopAdapter = new ProductDetailPagerAdapter(getActivity(), mHashMap);
		mRecommendViewPager.setAdapter(mShopAdapter);
		// Each callback is empty, so a page change does no work here.
		mRecommendViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int arg0) {
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}

				});
		// Runs after setAdapter, because the indicator reads its page count from the pager's
		// adapter.
		mIndicator.setViewPager(mRecommendViewPager);

	}

	/**
	 * Holds three image slots for one page's left, center and right images.
	 */
	public class ViewHolder {
		private ImageView mLeftImg;
		private ImageView mCenterImg;
		private ImageView mRighImg;
	}

	/**
	 * Invoked through the injected click binding and hands off to the activity's back handling,
	 * matching the system back key.
	 */
	@OnClick(R.id.iLiack)
	private void OnBack(View v) {
		getActivity().onBackPressed();
	}
}
