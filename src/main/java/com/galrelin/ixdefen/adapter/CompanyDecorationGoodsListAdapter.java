/*
 * Renders a supplier shop page as a list whose rows come from the HomeDataBean list, and each
 * row's mDataState picks one of three layouts: an advertisement banner, a star-product grid or a
 * recommended-product grid. Product data arrives through LoadingGoodsData, which appends to the
 * shared recommended list and re-samples up to three star items from it. getView hands those two
 * lists to the two nested grid adapters each time the matching row is bound. The banner row builds
 * an AdvertisementHelper when it is inflated and keeps the pager reference, so setAdOnOff can
 * later pause or resume its scrolling.
 */
package com.galrelin.ixdefen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.BusinessProductDetailActivity;
import com.galrelin.ixdefen.entity.HomeDataBean;
import com.galrelin.ixdefen.entity.HomeKinds;
import com.galrelin.ixdefen.entity.ProductRecommendBean;
import com.galrelin.ixdefen.utils.AdvertisementHelper;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.views.MyGridView;
import com.galrelin.ixdefen.widget.AutoScrollViewPager;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * @描述 供货商家主页适配器
 */
@SuppressLint({ "ClickableViewAccessibility", "InflateParams",
		"UseSparseArrays" })
@SuppressWarnings("deprecation")
public class CompanyDecorationGoodsListAdapter extends BaseAdapter {

	// These values serve both as mDataState values and as view-type indices, so they must stay
	// within 0 to getViewTypeCount()-1.
	private final static int GOODS_AD = 0;// AD
	private final static int GOODS_STAR = 1;// 明星
	private final static int GOODS_RECOMMAND = 2;// 推荐

	/* 首页广告 */
	public AutoScrollViewPager mPosterPager = null;
	// Reassigned on every inflation of an ad row, so this field and mPosterPager refer to the most
	// recently created banner.
	AdvertisementHelper advertisementHelper;
	private CardPageControl cardPageControl;
	HomeKindsPageAdapter mAdapter;
	ViewPager mPager;
	List<GridView> homeGridView;
	List<HomeKinds> homeKindslist;
	FragmentManager manger;
	PageIndicator mIndicator;
	/* 列表数据 */
	List<HomeDataBean> kinds;
	Context context;
	LayoutInflater inflater;
	CompanyShopDecStarProAdapter companyShopDecStarProAdapter;
	CompanyShopDecRecProAdapter companyShopDecRecProAdapter;

	// mDataList collects every product passed to LoadingGoodsData until ClearData and backs the
	// recommended grid; mStarDataList holds the star picks drawn from it.
	List<ProductRecommendBean> mDataList;
	List<ProductRecommendBean> mStarDataList;

	View.OnClickListener onClickListener;

	// rows is stored by reference, and both child adapters are created once here and reused for
	// every bind.
	public CompanyDecorationGoodsListAdapter(List<HomeDataBean> rows,
			Context context, View.OnClickListener onClickListener) {
		super();
		kinds = rows;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		companyShopDecStarProAdapter = new CompanyShopDecStarProAdapter(context);
		companyShopDecRecProAdapter = new CompanyShopDecRecProAdapter(context);
		mDataList = new ArrayList<ProductRecommendBean>();
		mStarDataList = new ArrayList<ProductRecommendBean>();
		this.onClickListener = onClickListener;
	}

	/**
	 * @描述 开始加载数据
	 * */
	public void LoadingData(List<HomeDataBean> rows) {
		// Replacing the row list changes getCount and the view types, so the list must be
		// refreshed straight after.
		kinds = rows;
		RefreashListData();
	}

	/**
	 * @描述 更新数据
	 * */
	public void LoadingGoodsData(List<ProductRecommendBean> list){
		Random ran = new Random();
		
		// New products are appended rather than replacing the old ones, so the star picks below
		// are drawn from everything loaded so far.
		mDataList.addAll(list);  
		
		if (mStarDataList != null) {
			mStarDataList.clear();
		}
		
		// With more than three products, three distinct indices are drawn by retrying until they
		// differ; for example, with size 5 and a first pick of 2, the second loop repeats until it
		// draws something other than 2. With three or fewer products, all of them are copied, so
		// the star row shows between 0 and 3 items.
		if(mDataList.size()>3){
			// 随机取三个不同的商品
			int around_1 = ran.nextInt(mDataList.size());
			
			mStarDataList.add(mDataList.get(around_1));
			
			int around_2 = 0;
			do{
				around_2 = ran.nextInt(mDataList.size());
			} while(around_1 == around_2);
			
			mStarDataList.add(mDataList.get(around_2));
			
			int around_3 = 0;
			do{
				around_3 = ran.nextInt(mDataList.size());
			} while(around_1 == around_3 || around_2 == around_3);
			mStarDataList.add(mDataList.get(around_3));
		} else{
			mStarDataList.addAll(mDataList);
		}
		
		// The refresh re-runs getView, which pushes both lists into the grid adapters.
		notifyDataSetChanged();
		XLog.LogOut("适配器中的：", "" + mDataList.size());
	}
	
	/**
	 * @描述 清空数据
	 * */
	public void ClearData() {
		// Only mDataList is emptied here; mStarDataList keeps its picks until the next
		// LoadingGoodsData call.
		if (mDataList != null) {
			
			mDataList.clear(); 
			
			notifyDataSetChanged();
		}
	}
	/**
	 * @描述 刷新适配器
	 * **/
	public void RefreashListData() {
		notifyDataSetChanged();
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
		// A state outside 0 to 2 keeps the initial 0 and is reported as the ad type.
		int type = 0;
		switch (kinds.get(position).getmDataState()) {
		case 0:
			type = GOODS_AD;
			break;
		case 1:
			type = GOODS_STAR;
			break;
		case 2:
			type = GOODS_RECOMMAND;
			break;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		// This must equal the number of distinct types getItemViewType returns, so the list hands
		// back a recycled view only to a row of the same type.
		return 3;
	}

	// Returns null for a viewType outside the three row types.
	public View createViewByMessage(int viewType) {
		View view = null;
		switch (viewType) {
		case GOODS_AD:
			view = inflater.inflate(R.layout.home_list_ad_item, null);
			break;
		case GOODS_STAR:
			view = inflater.inflate(R.layout.item_shop_decoration_star_product, null);
			break;
		case GOODS_RECOMMAND:
			view = inflater
					.inflate(R.layout.item_shop_decoration_fine_product, null);
			break;
		}
		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// On first inflation, the child views for this row's type are looked up once, their
		// listeners are attached, and the holder is stored in the view tag. A recycled view always
		// matches the type, so its holder already has the right fields.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = createViewByMessage(kinds.get(position).getmDataState());
			if (kinds.get(position).getmDataState() == GOODS_AD) {
				mPosterPager = (AutoScrollViewPager) convertView
						.findViewById(R.id.poster_pager);
				holder.homeKindsDot = (LinearLayout) convertView.findViewById(R.id.points);
				// A new helper is built for each inflated banner, and ADinit must run after this
				// assignment because it feeds the helper.
				advertisementHelper = new AdvertisementHelper(context,mPosterPager,holder.homeKindsDot);
				ADinit();
			}
			if (kinds.get(position).getmDataState() == GOODS_STAR) {
				holder.starMore =  (TextView) convertView
						.findViewById(R.id.tv_star_more);
				holder.gridviewStar = (MyGridView) convertView
						.findViewById(R.id.gridview_star);
				holder.starMore.setOnClickListener(onClickListener);
				// Each grid cell carries its product ID under R.id.PRODUCT_ID, set by the child
				// adapter, and that ID is sent to the detail screen.
				holder.gridviewStar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 打开商品详情
						Intent mIntent = new Intent(context,
								BusinessProductDetailActivity.class);
						mIntent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW,
								(String) view.getTag(R.id.PRODUCT_ID));
						context.startActivity(mIntent);
					}
				});

			}
			if (kinds.get(position).getmDataState() == GOODS_RECOMMAND) {
				holder.recommendedMore = (TextView) convertView.findViewById(R.id.tv_recommended_more);
				holder.gridviewRecommended = (MyGridView) convertView.findViewById(R.id.gridview_recommended);
				holder.recommendedMore.setOnClickListener(onClickListener);
				holder.gridviewRecommended.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
							// 打开商品详情
							Intent mIntent = new Intent(context, BusinessProductDetailActivity.class);
							mIntent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, (String) view.getTag(R.id.PRODUCT_ID));
							context.startActivity(mIntent);
						}
				});

			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The touch handling is reinstalled on every bind. A press pauses auto-scroll, while lift
		// and drag resume it, and returning false leaves the swipe handling to the pager.
		if (kinds.get(position).getmDataState() == GOODS_AD) {
			if (mPosterPager != null) {
				mPosterPager.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent ev) {
						switch (ev.getAction()) {
						case MotionEvent.ACTION_DOWN:
							mPosterPager.stopAutoScroll();
							break;
						case MotionEvent.ACTION_UP:
							// 开始滚动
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
		if (kinds.get(position).getmDataState() == GOODS_STAR) {
			// The same child adapter is re-pointed at the current list on each bind, and setData
			// refreshes it.
			companyShopDecStarProAdapter.setData(mStarDataList);
			holder.gridviewStar.setAdapter(companyShopDecStarProAdapter);
		}
		if (kinds.get(position).getmDataState() == GOODS_RECOMMAND) {
			companyShopDecRecProAdapter.setData(mDataList);
			holder.gridviewRecommended.setAdapter(companyShopDecRecProAdapter);
		}
		return convertView;
	}

	// Holds fields for all three row types, but only those of the row's own type are filled.
	public static class ViewHolder {
		private LinearLayout homeKindsDot;
		private TextView recommendedMore, starMore;
		private MyGridView gridviewRecommended, gridviewStar;
	}

	// Supplies a fixed list of four image addresses to the banner helper.
	public void ADinit() {
		List<String> images = new ArrayList<String>(); // 图片地址
		images.add("http://a.hiphotos.baidu.com/image/pic/item/2cf5e0fe9925bc31944ef93b5bdf8db1cb137006.jpg");
		images.add("http://b.hiphotos.baidu.com/image/pic/item/83025aafa40f4bfbda1967f7064f78f0f6361843.jpg");
		images.add("http://g.hiphotos.baidu.com/image/pic/item/ac4bd11373f08202445b689c4efbfbedaa641b43.jpg");
		images.add("http://e.hiphotos.baidu.com/image/pic/item/902397dda144ad34c53e7e24d5a20cf430ad8594.jpg");
		advertisementHelper.setADUrls(images);
	}
	
	/**
	 * 
	 * @描述 开启关闭轮训
	 * **/
	public void setAdOnOff(Boolean falg){
		// true stops scrolling and false starts it; before any ad row has been inflated, nothing
		// happens.
		if (falg) {
			if (mPosterPager!=null) {
				mPosterPager.stopAutoScroll();
			}
		}else {
			if (mPosterPager!=null) {
				mPosterPager.startAutoScroll();
			}
		}
	}
	
	/**
	 * @描述 设置控件宽度为屏幕宽度的1/4
	 * **/
    public void setViewWidth(RelativeLayout relativeLayout){
    	// For example, a screen width of 1080 gives a width of 270.
    	ViewGroup.LayoutParams lp = relativeLayout.getLayoutParams();
    	lp.width =SesSharedReferences.getScreenWidth(context)/4;
    	relativeLayout.setLayoutParams(lp);
    }
	
	/**
	 * @描述 制作list点点
	 */
	class HomeKindsListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Keeps the page dots in step with the pager; cardPageControl must be set before a page is
		 * selected.
		 */
		@Override
		public void onPageSelected(int position) {
			cardPageControl.selectPage(position);
		}

	}

}
