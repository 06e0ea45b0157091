/*
 * Adapts the rows of a home screen list, each row being one of four kinds chosen by its
 * HomeDataBean's getmDataState: ad banner, daily-picks pager, recommended list or a "more" grid.
 * LoadingData replaces the row list and notifies the list view. LoadingRecommendData splits a
 * product list into three shared lists (first 8, next 4, the rest) that getView later binds into
 * child adapters, and it does not notify by itself. The ad row builds an AdvertisementHelper with
 * four fixed image URLs and auto-scrolls, pausing while touched, and setAdOnOff lets the host stop
 * or restart that scrolling. The poster, pager and indicator views live in adapter fields, so the
 * last inflated row of each kind is the one they refer to.
 */
package com.galrelin.ixdefen.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.entity.HomeDataBean;
import com.galrelin.ixdefen.entity.HomeKinds;
import com.galrelin.ixdefen.entity.HomeQualitGoodsCooksFloorHouseBean;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.utils.AdvertisementHelper;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.views.MyGridView;
import com.galrelin.ixdefen.views.MyListView;
import com.galrelin.ixdefen.widget.AutoScrollViewPager;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "ClickableViewAccessibility", "InflateParams", "UseSparseArrays" })
public class GoodsListAdapter extends BaseAdapter {
	Context context;
	Activity mActivity;
	List<HomeDataBean> kinds;
	LayoutInflater inflater;
	private BitmapNetUtils options;
	private HttpNetUtilsImpl httpClientImpl;
	List<GridView> homeGridView;
	List<HomeKinds> homeKindslist;
	ViewPager mPager;
	PageIndicator mIndicator;
	HomeKindsPageAdapter mAdapter;
	// Page index to GridView, rebuilt on each call to initHomeKindsView.
	private Map<Integer, GridView> HomeKindsMap;
	private int PageCount;
	private CardPageControl cardPageControl;
	// Float so the division in initHomeKindsView is not truncated: 7 items / 2.0 = 3.5, ceil gives
	// 4 pages.
	private static final float APP_PAGE_SIZE = 2.0f;// 每页显示的的文本块的个数
	public AutoScrollViewPager mPosterPager = null;// 广告图
	HomeQualityGoodsLedHouseAdapter homeQualityGoodsLedHouseAdapter;
	HomeQualityGoodsRecommandAdapter homeQualityGoodsRecommandAdapter;
	// These values are both row-type ids and getmDataState values; they must stay within 0..3 to
	// match getViewTypeCount.
	private static final int GOODS_AD = 0;// 广告数据类型
	private static final int GOODS_FINE = 1;// 每日精选数据类型
	private static final int GOODS_RECOMMAND = 2;// 推荐精选数据类型
	private static final int GOODS_MORE = 3;// 更多
	List<HomeQualitGoodsCooksFloorHouseBean> mDataTodayBoutique;
	List<HomeQualitGoodsCooksFloorHouseBean> mDataRecommend;
	List<HomeQualitGoodsCooksFloorHouseBean> mDataMore;
	List<HomeQualitGoodsCooksFloorHouseBean> mEverydayDataList;
	AdvertisementHelper advertisementHelper;
	FragmentManager manger;
	public GoodsListAdapter(List<HomeDataBean> kinds, Context context, Activity mActivity) {
		super();
		this.kinds = kinds;
		this.context = context;
		this.mActivity = mActivity;

		inflater = LayoutInflater.from(context);
		httpClientImpl = new HttpNetUtilsImpl();
		options = httpClientImpl.getDisplayImageOptions(context);
		// Created once and reused; getView hands them new data on each bind.
		homeQualityGoodsLedHouseAdapter = new HomeQualityGoodsLedHouseAdapter(context, "");
		homeQualityGoodsRecommandAdapter = new HomeQualityGoodsRecommandAdapter(context);
		mDataTodayBoutique = new ArrayList<HomeQualitGoodsCooksFloorHouseBean>();
		mDataRecommend = new ArrayList<HomeQualitGoodsCooksFloorHouseBean>();
		mDataMore = new ArrayList<HomeQualitGoodsCooksFloorHouseBean>();
	}

	public void LoadingData(List<HomeDataBean> Data) {
		this.kinds = Data;
		RefreashListData();
	}

	// 加载首页刷新数据
	public void LoadingRecommendData(List<HomeQualitGoodsCooksFloorHouseBean> mRecommedDataList) {
		// Empties the previous split so repeated calls do not append duplicates.
		if (mDataMore != null && mDataMore.size() > 0) {
			mDataMore.clear();
		}
		if (mDataRecommend != null && mDataRecommend.size() > 0) {
			mDataRecommend.clear();
		}
		if (mDataTodayBoutique != null && mDataTodayBoutique.size() > 0) {
			mDataTodayBoutique.clear();
		}
		// The list must be non-empty because get(0) is read. When the first item has state 0: with
		// at most 8 items and an even count it moves to the end, so 6 stay 6; with an odd count it
		// is dropped, so 7 become 6; with more than 8 it is dropped. The caller's list is changed
		// in place.
		if (mRecommedDataList.size() <= 8) {
			if (mRecommedDataList.size() % 2 == 0) {
				if (mRecommedDataList.get(0).getState() == 0) {
					mRecommedDataList.add(mRecommedDataList.get(0));
					mRecommedDataList.remove(0);
				}
			} else {
				if (mRecommedDataList.get(0).getState() == 0) {
					mRecommedDataList.remove(0);
				}
			}
		} else {
			if (mRecommedDataList.get(0).getState() == 0) {
				mRecommedDataList.remove(0);

			}
		}

		// Split example: 15 items give indices 0-7 to the picks, 8-11 to the recommended list and
		// 12-14 to the "more" grid.
		for (int i = 0; i < mRecommedDataList.size(); i++) {
			if (i < 8) {
				mDataTodayBoutique.add(mRecommedDataList.get(i));
			} else if (i >= 8 && i < 12) {
				mDataRecommend.add(mRecommedDataList.get(i));
			} else if (i >= 12) {
				mDataMore.add(mRecommedDataList.get(i));
			}
		}
		this.mEverydayDataList = mRecommedDataList;
		XLog.LogOut("适配器中的：", mEverydayDataList.size() + "");

	}

	public void RefreashListData() {
		notifyDataSetChanged();
	}

	/**
	 * 初始化ViewPager
	 */
	private void initHomeKindsView() {
		// Each page shows APP_PAGE_SIZE items, so 8 picks make 4 pages.
		PageCount = (int) Math.ceil(mDataTodayBoutique.size() / APP_PAGE_SIZE);
		HomeKindsMap = new HashMap<Integer, GridView>();
		for (int i = 0; i < PageCount; i++) {
			GridView appPage = new GridView(context);
			// Every page adapter gets the whole picks list plus its own page index.
			HomeQualityFineGoodsGridAdapter adapter = new HomeQualityFineGoodsGridAdapter(mActivity, context, mDataTodayBoutique, i);
			appPage.setAdapter(adapter);
			appPage.setColumnWidth(1);
			appPage.setNumColumns(1);
			appPage.setSelector(new ColorDrawable(Color.WHITE));
			HomeKindsMap.put(i, appPage);
		}
	}

	@Override
	public int getCount() {
		return kinds.size();
	}

	@Override
	public Object getItem(int position) {
		return kinds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Any getmDataState outside 0..3 is reported as the ad type.
		int viewType = GOODS_AD;
		switch (kinds.get(position).getmDataState()) {
		case GOODS_AD:
			viewType = GOODS_AD;
			break;
		case GOODS_FINE:
			viewType = GOODS_FINE;
			break;
		case GOODS_RECOMMAND:
			viewType = GOODS_RECOMMAND;
			break;
		case GOODS_MORE:
			viewType = GOODS_MORE;
			break;
		default:
			break;
		}
		return viewType;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	// Inflates the layout for a row kind; returns null for any other value.
	public View createViewByMessage(int viewType) {
		View returnView = null;
		switch (viewType) {
		case GOODS_AD:
			returnView = inflater.inflate(R.layout.home_list_ad_item, null);
			break;
		case GOODS_FINE:
			returnView = inflater.inflate(R.layout.activity_home_goods_head, null);
			break;
		case GOODS_RECOMMAND:
			returnView = inflater.inflate(R.layout.activity_home_goods_center, null);
			break;
		case GOODS_MORE:
			returnView = inflater.inflate(R.layout.activity_home_goods_foot, null);
			break;
		default:
			break;
		}

		return returnView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder itemHolder;
		if (convertView == null) {
			itemHolder = new ViewHolder();
			// The layout is chosen from the row's state, and only the views of that kind are
			// looked up.
			convertView = createViewByMessage(kinds.get(position).getmDataState());
			if (kinds.get(position).getmDataState() == GOODS_AD) {
				mPosterPager = (AutoScrollViewPager) convertView.findViewById(R.id.poster_pager);
				itemHolder.homeKindsDot = (LinearLayout) convertView.findViewById(R.id.points);
				advertisementHelper = new AdvertisementHelper(context, mPosterPager, itemHolder.homeKindsDot);
				// Ad URLs are set only when the ad row is first inflated, not on rebinding a
				// recycled view.
				ADinit();
			}
			if (kinds.get(position).getmDataState() == GOODS_FINE) {
				mPager = (ViewPager) convertView.findViewById(R.id.pager);
				mIndicator = (CirclePageIndicator) convertView.findViewById(R.id.indicator);
			}
			if (kinds.get(position).getmDataState() == GOODS_RECOMMAND) {
				itemHolder.img_one = (ImageView) convertView.findViewById(R.id.img_one);
				itemHolder.img_two = (ImageView) convertView.findViewById(R.id.img_two);
				itemHolder.list_recommended = (MyListView) convertView.findViewById(R.id.list_recommended);
			}
			if (kinds.get(position).getmDataState() == GOODS_MORE) {
				itemHolder.gridview = (MyGridView) convertView.findViewById(R.id.gridview);
			}
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (ViewHolder) convertView.getTag();
		}
		if (kinds.get(position).getmDataState() == GOODS_AD) {
			if (mPosterPager != null) {
				// A press stops auto-scroll and move or release restarts it; returning false lets
				// the pager still handle the swipe.
				mPosterPager.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							mPosterPager.stopAutoScroll();
							break;
						case MotionEvent.ACTION_UP:
							mPosterPager.startAutoScroll();
							break;
						case MotionEvent.ACTION_MOVE:
							mPosterPager.startAutoScroll();
							break;
						default:
							break;
						}
						return false;
					}
				});
			}
			mPosterPager.startAutoScroll();
		}
		if (kinds.get(position).getmDataState() == GOODS_FINE) {
			// Pager pages and adapter are rebuilt on every bind of the picks row, from the current
			// mDataTodayBoutique.
			initHomeKindsView();
			mAdapter = new HomeKindsPageAdapter(context, HomeKindsMap);
			mPager.setAdapter(mAdapter);
			mIndicator.setViewPager(mPager);

		}
		if (kinds.get(position).getmDataState() == GOODS_RECOMMAND) {

			// Recommended and "more" rows push the latest split lists into the shared child
			// adapters.
			homeQualityGoodsRecommandAdapter.setData(mDataRecommend);
			itemHolder.list_recommended.setAdapter(homeQualityGoodsRecommandAdapter);
		}
		if (kinds.get(position).getmDataState() == GOODS_MORE) {
			homeQualityGoodsLedHouseAdapter.setReafreashData(mDataMore);
			itemHolder.gridview.setAdapter(homeQualityGoodsLedHouseAdapter);
		}
		return convertView;
	}

	// Feeds four fixed image URLs to the ad helper.
	public void ADinit() {
		List<String> urls = new ArrayList<String>();
		urls.add("http://a.hiphotos.baidu.com/image/pic/item/2cf5e0fe9925bc31944ef93b5bdf8db1cb137006.jpg");
		urls.add("http://b.hiphotos.baidu.com/image/pic/item/83025aafa40f4bfbda1967f7064f78f0f6361843.jpg");
		urls.add("http://g.hiphotos.baidu.com/image/pic/item/ac4bd11373f08202445b689c4efbfbedaa641b43.jpg");
		urls.add("http://e.hiphotos.baidu.com/image/pic/item/902397dda144ad34c53e7e24d5a20cf430ad8594.jpg");
		advertisementHelper.setADUrls(urls);
	}

	/*** 开启/停止广告的轮播 */
	public void setAdOnOff(Boolean onOff) {
		// true stops the banner's auto-scroll and false restarts it; with no poster pager yet,
		// nothing happens.
		if (onOff && mPosterPager != null) {
			mPosterPager.stopAutoScroll();
		} else {
			if (!onOff && mPosterPager != null) {
				mPosterPager.startAutoScroll();
			}
		}
	}

	// Forwards the selected page index to cardPageControl.selectPage.
	class HomeKindsListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			cardPageControl.selectPage(position);
		}
	}

	// Only the fields for the row's kind are filled; the others stay null.
	public static class ViewHolder {

		private LinearLayout homeKindsDot;
		private ImageView img_one;
		private ImageView img_two;
		private MyListView list_recommended;
		private MyGridView gridview;
	}

	/**
	 * 设置view的宽度
	 * 
	 * @param relativeLayout
	 */
	public void setViewWidth(RelativeLayout relativeLayout) {
		ViewGroup.LayoutParams lp = relativeLayout.getLayoutParams();
		// Example: a 1080-pixel-wide screen gives a width of 270.
		lp.width = SesSharedReferences.getScreenWidth(context) / 4; // 控件的宽设为屏幕宽度的四分之一
		relativeLayout.setLayoutParams(lp);
	}

}
