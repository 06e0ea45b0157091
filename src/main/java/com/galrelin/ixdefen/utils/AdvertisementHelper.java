/*
 * Runs an endlessly scrolling, auto-advancing banner of images from URLs, with a row of indicator
 * dots. setADUrls copies the URLs and creates the image loader, then calls DisplayAD. DisplayAD
 * rebuilds the dots and installs the adapter. The adapter reports an effectively unlimited page
 * count and maps every page position onto an image with position modulo mAdCount. The page
 * listener maps positions the same way to pick the dot to highlight. The field index is shared
 * between the listener and the dot builder, so a redraw keeps the current dot.
 */
package com.galrelin.ixdefen.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.widget.AutoScrollViewPager;

import java.util.LinkedList;
import java.util.List;

/**
 * 广告控件
 * 
 *
 */
public class AdvertisementHelper {

	// ====================控件============================
	/**
	 * 广告Pager
	 */
	private AutoScrollViewPager mPosterPager = null;

	private Context mContext;
	private BitmapNetUtils bitmapUtils = null;

	/**
	 * 当前位置
	 */
	private int index = 0;

	/**
	 * 广告图URL
	 */
	private List<String> posterImage = null;

	/**
	 * 点list
	 */
	private List<ImageView> points = null;

	/**
	 * 当前广告图个数
	 */
	private int mAdCount;

	/**
	 * 点容器
	 */
	private LinearLayout lpoints;

	/**
	 * 广告间隔时间
	 */
	private int interval = 4000;

	/**
	 * 广告类
	 * 
	 * @param context
	 * @param autoScrollViewPager
	 * @param pointsLayout
	 */
	public AdvertisementHelper(Context context,
			AutoScrollViewPager autoScrollViewPager, LinearLayout pointsLayout) {
		mContext = context;
		mPosterPager = autoScrollViewPager;
		lpoints = pointsLayout;
	}

	/**
	 * 设置广告URL
	 * 
	 * @param links
	 */
	public void setADUrls(List<String> links) {

		// Every call rebuilds the lists, so earlier URLs are discarded. links must be non-empty,
		// because pages and dots are chosen by position modulo the count.
		points = new LinkedList<ImageView>();
		posterImage = new LinkedList<String>();

		bitmapUtils = new BitmapNetUtils(mContext, mContext.getCacheDir()
				.getPath(), 1024, 1024);

		for (String string : links) {
			posterImage.add(string);
		}

		mAdCount = posterImage.size();

		DisplayAD();
	}

	/**
	 * 显示广告
	 */
	public void DisplayAD() {
		ADinitPoints(mAdCount, lpoints);

		ADinitPoster(mAdCount);
	}

	/**
	 * 初始化广告点
	 * 
	 * @param count
	 * @param pointsLayout
	 */
	public void ADinitPoints(int count, LinearLayout pointsLayout) {
		// Old dots are cleared first so repeated DisplayAD calls do not stack extra indicators.
		points.clear();
		if (pointsLayout.getChildCount() > 0) {
			pointsLayout.removeAllViews();
		}
		
		// One LayoutParams object, sized in pixels, is shared by every dot.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(14, 14);
		lp.setMargins(8, 12, 8, 12);

		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(mContext);

			point.setScaleType(ImageView.ScaleType.FIT_XY);

			// The highlighted dot follows the last selected page; for example, index 7 with 3 ads
			// makes dot 1 green.
			if (i == index % count) {
				point.setImageResource(R.drawable.ic_ad_green);
			} else {
				point.setImageResource(R.drawable.ic_ad_white);
			}

			point.setLayoutParams(lp);
			points.add(point);
			pointsLayout.addView(point);
		}
	}

	/**
	 * 初始化广告
	 * 
	 * @param count
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void ADinitPoster(int count) {
		mPosterPager.setAdapter(new PosterPagerAdapter());
		// 从中间位置开始，以便向两个方向循环滑动
		mPosterPager.setCurrentItem(count * 500);

		mPosterPager.setInterval(interval);
		mPosterPager.setOnPageChangeListener(new PosterPageChange());

		mPosterPager.setSlideBorderMode(1);

	}

	/**
	 * 广告点击
	 * 
	 *
	 */
	class PosterClickListener implements View.OnClickListener {
		private int position;

		public PosterClickListener(int position) {
			this.position = position;
		}

		@SuppressLint("ShowToast")
		public void onClick(View arg0) {
			// Tapping any poster halts automatic scrolling.
			mPosterPager.stopAutoScroll();
		}
	}

	/**
	 * 广告页面改变事件监听器
	 * 
	 *
	 */
	class PosterPageChange implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * The raw position is kept in index so a later ADinitPoints call highlights the same dot.
		 * All dots are reset before the current one turns green.
		 */
		public void onPageSelected(int position) {
			index = position;
			for (int i = 0; i < mAdCount; i++) {
				points.get(i).setImageResource(R.drawable.ic_ad_white);
			}
			points.get(position % mAdCount)
					.setImageResource(R.drawable.ic_ad_green);
		}

	}

	/**
	 * 广告适配器
	 * 
	 *
	 */
	class PosterPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The huge count lets the user keep swiping in either direction; the modulo in
			// instantiateItem cycles through the real images.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(mContext);
			imageView.setAdjustViewBounds(true); // 设置ImageView自动调整边界大小，能够适应各种尺寸
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// 设置ImageView的显示尺寸
			ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			imageView.setLayoutParams(params);
			// Position 1501 with 3 ads loads image 1501 % 3 = 1.
			bitmapUtils.display(imageView,
					posterImage.get(position % mAdCount));

			((ViewPager) container).addView(imageView);
			// The listener gets the image index, not the raw page position.
			imageView
					.setOnClickListener(new PosterClickListener(position
					% mAdCount));
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView((ImageView) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the ImageView itself as the page key, so identity comparison
			// is enough.
			return arg0 == arg1;
		}

	}
}
