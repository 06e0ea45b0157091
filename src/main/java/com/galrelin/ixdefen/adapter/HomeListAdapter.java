/*
 * Feeds the home-screen ListView with eight kinds of rows, choosing each row's layout from the
 * data-state number of its HomeDataBean. getView inflates a layout only when no recycled view is
 * passed in, caches that layout's child views in a ViewHolder, and on every call re-binds data and
 * click listeners that start other activities. The ad row and the category row build their own
 * pagers when their views are created. The recommended-product rows read mEverydayDataList at
 * index position minus six, so LoadingRecommendData must fill that list before those rows are
 * bound. setUpDownFlag and setAdOnOff change state that the next bind of the title row, or the ad
 * pager, then uses.
 */
package com.galrelin.ixdefen.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.BusinessProductDetailActivity;
import com.galrelin.ixdefen.activity.CollectionSpecialActiviy;
import com.galrelin.ixdefen.activity.CompanyRealShoperListActivity;
import com.galrelin.ixdefen.activity.HomeAllProductSortActivity;
import com.galrelin.ixdefen.activity.HomeExhibitionActivity;
import com.galrelin.ixdefen.activity.HomeInformationActivity;
import com.galrelin.ixdefen.activity.HomeTenderActivity;
import com.galrelin.ixdefen.activity.InitMainActivity;
import com.galrelin.ixdefen.entity.HomeDataBean;
import com.galrelin.ixdefen.entity.HomeEverydayRecommendBean;
import com.galrelin.ixdefen.entity.HomeKinds;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.utils.AdvertisementHelper;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.views.HomeQualityGoodsLEDView;
import com.galrelin.ixdefen.widget.AutoScrollViewPager;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({ "ClickableViewAccessibility", "InflateParams", "UseSparseArrays" })
public class HomeListAdapter extends BaseAdapter {

	// Set only when an ad row's view is created, and null before that; the touch listener, the end
	// of each ad-row bind and setAdOnOff all drive this same pager.
	public AutoScrollViewPager mPosterPager = null;
	Activity                   mHomeFragmentActivity;
	// Source of every row; getCount, getItem and each branch of getView read it, and LoadingData
	// replaces it as a whole.
	List<HomeDataBean>              kinds;
	Context                    context;
	LayoutInflater             inflater;

	// Image loader taken from httpClientImpl in the constructor; display(view, url) puts a remote
	// image into an ImageView for the recommended rows.
	private BitmapNetUtils          options;
	private HttpNetUtilsImpl        httpClientImpl;

	// The view-type values run from 0 to 7, and each equals the data-state number that selects it
	// (state 3 gives type 3, state 4 gives type 4), which is why getView can pass the raw state to
	// createViewByMessage.
	private static final int HOME_AD = 0;
	private static final int HOME_INDUSTRY_BUSINESS = 1;
	private static final int HOME_KINDS_VIEW = 2;
	private static final int HOME_FEATURE_VIEW = 4;
	private static final int HOME_EVERYDAY_RECOMMEND_VIEW = 3;


	private static final int HOME_FEATURE1_TITLE = 5;
	private static final int HOME_LIST_20_RECOMEND_VIEW = 6;
	private static final int HOME_LISTVIEW_BOTTOM_TITLE = 7;

	// Maps a page index to its one-column GridView; initHomeKindsView rebuilds it and the category
	// ViewPager's adapter reads it.
	private Map<Integer,GridView> HomeKindsMap;
	HomeKindsPageAdapter mAdapter;
	ViewPager mPager;
	List<GridView> homeGridView;
	// Kept as a float so the division in initHomeKindsView yields a fraction that Math.ceil can
	// round up to cover a partial last page.
	private final static float APP_PAGE_SIZE=8.0f;
	private int PageCount;
    
	private CardPageControl cardPageControl;
	PageIndicator mIndicator;
	List<HomeKinds> homeKindslist;
	FragmentManager manger;
	// Chooses which text and arrow the title row shows; true until setUpDownFlag changes it.
	private Boolean mUpDown = true;
	
	// Null until LoadingRecommendData runs; entry i supplies the recommended row at list position
	// i + 6.
	List<HomeEverydayRecommendBean>  mEverydayDataList;  //设置一个存放推荐数据的集合
	
	AdvertisementHelper advertisementHelper;

	// 为ListView设置数据
	public HomeListAdapter(List<HomeDataBean> rows, Context context,InitMainActivity act) {
		// The list reference is stored as given, so later changes to that list show up after the
		// next notifyDataSetChanged.
		kinds               = rows;
		this.context        = context;
		mHomeFragmentActivity = act;
		inflater            = LayoutInflater.from(context);

		// The image options and the category data are ready before the first row is bound; the
		// category data is rebuilt again whenever a category row view is created.
		httpClientImpl      = new HttpNetUtilsImpl();
		options             = httpClientImpl.getDisplayImageOptions(context);
		initHomeKindsData();
	}

	// 为ListView分批加载数据
	public void LoadingData(List<HomeDataBean> rows) {
		// Swaps in the new row list and then notifies, so the ListView asks getCount and getView
		// again for every visible row.
		kinds = rows;
		RefreashListData();
	}
	
	// 为首页推荐加载数据，size等于0代表没取到数据
	public void LoadingRecommendData(List<HomeEverydayRecommendBean> mRecommedDataList){
		// Does not notify the ListView, so the new entries appear only on the next refresh; a null
		// list throws a NullPointerException at size() in the log call.
		mEverydayDataList = mRecommedDataList;
		XLog.LogOut("适配器中的：",mEverydayDataList.size()+"");
	}

	public void RefreashListData() {
		this.notifyDataSetChanged();
	}

	// The change shows only when the title row is next bound, because this method does not refresh
	// the list; a null Boolean throws a NullPointerException when it is unboxed.
	public void setUpDownFlag(Boolean value) {
		if (value) {
			mUpDown = true;
		}else {
			mUpDown = false;
		}
	}


	private void initHomeKindsData() {
		// Builds one HomeKinds entry per index from three parallel arrays holding image, name and
		// description, and starts from a fresh list on each call.
		homeKindslist = new ArrayList<HomeKinds>();
		int[] mHomeJCImg = {R.drawable.home_jcsc_zhuangshifucai,
				R.drawable.home_jcsc_shicai,
				R.drawable.home_jcsc_muye,
				R.drawable.home_jcsc_boli,
				R.drawable.home_jcsc_taoci,
				R.drawable.home_jcsc_shimiancailiao,
				R.drawable.home_jcsc_diaodinggeduan,
				R.drawable.home_jcsc_diban,
				R.drawable.home_jcsc_louti,
				R.drawable.home_jcsc_menchuang,
				R.drawable.home_jcsc_wujin,
				R.drawable.home_jcsc_tuliao,
				R.drawable.home_jcsc_kaiguanchazuo,
				R.drawable.home_jcsc_zhaoming,
				R.drawable.home_jcsc_qiangzhiditan,
				R.drawable.home_jcsc_chuanglian,
				R.drawable.home_jcsc_chuguidianqi,
				R.drawable.home_jcsc_weiyujieju,
				R.drawable.home_jcsc_dianliao,
				R.drawable.home_jcsc_guancai,
				R.drawable.home_jcsc_fangshui,
				R.drawable.home_jcsc_baowenxisheng,
				R.drawable.home_jcsc_jienenghuanbao,
				R.drawable.home_jcsc_xinxingcailiao
		};

		String[] mHomeNames = {"装饰辅料",
				"石材",
				"木业",
				"玻璃",
				"建筑陶瓷",
				"饰面材料",
				"吊顶隔断",
				"地板",
				"楼梯",
				"门窗",
				"五金",
				"涂料",
				"开关插座","照明设备","墙纸地毯",
				"窗帘","厨房设备","卫浴洁具","电料",
				"管材","防水防火","保温吸声","节能环保","新型材料"};

		String[] mHomeContent = {"水泥、腻子、钢材","天然石材、人造石材",
				"木皮、木板、家具","建筑玻璃、装饰玻璃","瓦片、瓷砖、马赛克","线条、饰面板、石膏",
				"装饰吊顶、隔墙隔断","木质地板、功能地板","楼梯、栏杆、扶手","门窗系统、幕墙产品","门锁、地弹簧、螺丝",
				"墙漆、木漆、地坪漆","开关、插座、控制器","室内灯具、室外灯具","墙纸、地毯、地垫","窗帘、窗纱、布艺",
				"橱柜、水槽、电器","洗面器、水嘴、马桶","电线电缆、电工电气","电线管、给排水管","卷材、涂料、堵漏材",
				"保温隔热、吸声隔声","太阳能、新型采暖","新型建筑、装饰材料"};

		// The entry count is the shorter of the image and name arrays, while the description array
		// is read at the same indices, so it must be at least that long; with 24 items in each
		// array, 24 entries are built.
		int length = (mHomeJCImg.length < mHomeNames.length) ? mHomeJCImg.length : mHomeNames.length;
		for (int i = 0; i < length; i ++) {
			HomeKinds data = new HomeKinds();
			data.setHomeKindsName(mHomeNames[i]);
			data.setHomeKindsUrlId(mHomeJCImg[i]);
			data.setHomeKindsContent(mHomeContent[i]);
			homeKindslist.add(data);
		}

	}

	private void initHomeKindsView() {
		// Example: 24 entries / 8.0 = 3.0, giving 3 pages; 25 entries would give ceil(3.125) = 4
		// pages, the last holding one entry.
		PageCount = (int) Math.ceil(homeKindslist.size()/ APP_PAGE_SIZE);
		HomeKindsMap=new HashMap<Integer, GridView>();
		for(int i=0;i<PageCount;i++){
			// Each page is its own one-column GridView whose adapter receives the full category
			// list together with the page index i.
			GridView appPage=new GridView(context);
			HomeKindsGridAdapter adapter = new HomeKindsGridAdapter(mHomeFragmentActivity,context, homeKindslist, i);
			appPage.setAdapter(adapter);
			appPage.setColumnWidth(1);
			appPage.setNumColumns(1);
			appPage.setSelector(new ColorDrawable(Color.WHITE));
			HomeKindsMap.put(i, appPage);
		}
	}

	@Override
	public int getCount() {
		// One list row per HomeDataBean.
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
		// A data state outside 0 to 7 keeps the starting value 0, so that row is reported as the
		// ad type.
		int ViewType = 0;
		switch (kinds.get(position).getmDataState()) {
		case 0:
            ViewType = HOME_AD;
			break;
			
        case 1:
        	ViewType = HOME_INDUSTRY_BUSINESS;
			break;
			
        case 2:
        	ViewType = HOME_KINDS_VIEW;
			break;
			
        case 3:
        	ViewType = HOME_EVERYDAY_RECOMMEND_VIEW;
			break;
			
        case 4:
        	ViewType = HOME_FEATURE_VIEW;
			break;
			
        case 5:
        	ViewType = HOME_FEATURE1_TITLE;
			break;
			
		case 6:
		    ViewType = HOME_LIST_20_RECOMEND_VIEW;
			break;
		case 7:
			ViewType = HOME_LISTVIEW_BOTTOM_TITLE;
			
		default:
			break;
		}
		return ViewType;
	}

	@Override
	public int getViewTypeCount() {
		// Eight types match the values 0 to 7. The ListView recycles a view only into a row of the
		// same type, so a reused holder already has the fields that type needs.
		return 8;
	}

	// Inflates the layout for one view type without a parent; a value outside 0 to 7 returns null.
	public View createViewByMessage(int viewType) {

		View view = null;
		
		switch(viewType) {
		
		case HOME_AD:
			view = inflater.inflate(R.layout.home_list_ad_item, null);
			break;
			
		case HOME_INDUSTRY_BUSINESS:
			view = inflater.inflate(R.layout.home_list_industry_business_item, null);
			break;
			
		case HOME_KINDS_VIEW:
			view = inflater.inflate(R.layout.home_list_kinds_item, null);
			break;
						
		case HOME_EVERYDAY_RECOMMEND_VIEW:
			view = inflater.inflate(R.layout.home_list_everyday_recomend_item, null);
			break;
			
		case HOME_FEATURE_VIEW:
			view = inflater.inflate(R.layout.home_list_feature_item, null);
			break;
			
		case HOME_FEATURE1_TITLE:
			view = inflater.inflate(R.layout.home_list_everyday_recomend_tx, null);
			break;
			
		case HOME_LIST_20_RECOMEND_VIEW:
			view = inflater.inflate(R.layout.home_list_new_20_recomend, null);
			break;

		case HOME_LISTVIEW_BOTTOM_TITLE:
			view = inflater.inflate(R.layout.bottom_recommend_tx, null);
			break;
			
		default:
			break;
		}
		
		return view;
	}




	


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// Child lookups and one-time setup happen only when there is no recycled view; data and
		// listeners are bound below on every call.
		if (convertView == null) {

			holder = new ViewHolder();
			// The raw data state is passed as the view type; this works because each state number
			// equals its type constant.
			convertView = createViewByMessage(kinds.get(position).getmDataState());
			
			
			if (kinds.get(position).getmDataState() == HOME_INDUSTRY_BUSINESS) {
				holder.relatinoLeibie = (RelativeLayout) convertView.findViewById(R.id.relatino_leibie);
				holder.relatinoZixun = (RelativeLayout) convertView.findViewById(R.id.relatino_zixun);
				holder.relatinoZhanhui = (RelativeLayout) convertView.findViewById(R.id.relatino_zhanhui);
				holder.relatinoZhaobiao = (RelativeLayout) convertView.findViewById(R.id.relatino_zhaobiao);
				holder.relatinoCaiji = (RelativeLayout) convertView.findViewById(R.id.relatino_caiji);
				
				//设置当前布局的宽度为屏幕宽度的1/4
				setViewWidth(holder.relatinoLeibie);
				setViewWidth(holder.relatinoZixun);
				setViewWidth(holder.relatinoZhanhui);
				setViewWidth(holder.relatinoZhaobiao);
				setViewWidth(holder.relatinoCaiji);
			}
			
			if (kinds.get(position).getmDataState() == HOME_KINDS_VIEW) {

				// Each new category row view rebuilds the category list and its GridView pages, so
				// mAdapter, mPager and mIndicator always refer to the most recently created row.
				initHomeKindsData();
				initHomeKindsView();
				
				mAdapter = new HomeKindsPageAdapter(context, HomeKindsMap);
				
				mPager = (ViewPager) convertView.findViewById(R.id.pager);
				
				mPager.setAdapter(mAdapter);
				// The indicator is attached only after the pager has its adapter, because the
				// indicator reads its pages from that adapter.
				mIndicator = (CirclePageIndicator) convertView.findViewById(R.id.indicator);
				//设置viewpager
				mIndicator.setViewPager(mPager);
			}
			if (kinds.get(position).getmDataState() == HOME_FEATURE_VIEW) {
				holder.GoodShopOne = (ImageView) convertView.findViewById(R.id.img_one);
				holder.GoodShopTwo  = (ImageView) convertView.findViewById(R.id.img_two);
				holder.GoodShopThree = (ImageView) convertView.findViewById(R.id.img_three);
				holder.GoodShopFour = (ImageView) convertView.findViewById(R.id.img_four);
				holder.GoodShopFive = (ImageView) convertView.findViewById(R.id.img_five);
				holder.GoodShopSix = (ImageView) convertView.findViewById(R.id.img_six);
				holder.GoodShopSeven = (ImageView) convertView.findViewById(R.id.img_seven);
				holder.GoodShopEight = (ImageView) convertView.findViewById(R.id.img_eight);
			}
			if (kinds.get(position).getmDataState() == HOME_AD) {
				mPosterPager = (AutoScrollViewPager) convertView.findViewById(R.id.poster_pager);
				holder.homeKindsDot = (LinearLayout) convertView.findViewById(R.id.points);
				// The helper must exist before ADinit runs, because ADinit passes the image URLs
				// to it; the dot container holds the page markers.
				advertisementHelper = new AdvertisementHelper(context, mPosterPager, holder.homeKindsDot);
				ADinit();
			}
			if (kinds.get(position).getmDataState() == HOME_EVERYDAY_RECOMMEND_VIEW) {
				holder.mCharacteristicLeft1 = (ImageView) convertView.findViewById(R.id.iImLeft1);
				holder.mCharacteristicLeft2 = (ImageView) convertView.findViewById(R.id.iImLeft2);
				holder.mCharacteristicRight  = (ImageView) convertView.findViewById(R.id.iImRight);
			}
			
			if (kinds.get(position).getmDataState() == HOME_FEATURE1_TITLE) {
				holder.mUpDownFlash = (TextView) convertView.findViewById(R.id.today);
			}

			if (kinds.get(position).getmDataState() == HOME_LIST_20_RECOMEND_VIEW) {
				holder.mEverydayImgL = (ImageView) convertView.findViewById(R.id.img_left);
				holder.mEverydayImgR = (ImageView) convertView.findViewById(R.id.img_right);
				holder.mEveryDayTitleL = (TextView) convertView.findViewById(R.id.iTxTitleL);
				holder.mEveryDayTitleR = (TextView) convertView.findViewById(R.id.iTxTitleR);
				holder.mEveryDayPriceL = (TextView) convertView.findViewById(R.id.iTxPriceL);
				holder.mEveryDayPriceR = (TextView) convertView.findViewById(R.id.iTxPriceR);
				holder.mEveryLeft      = (RelativeLayout) convertView.findViewById(R.id.iRtEveryDayRecommendLeft);
				holder.mEveryRight     = (RelativeLayout) convertView.findViewById(R.id.iRtEveryDayRecommendRight);
				
			}
			
			
			
			// The holder rides on the view as its tag, so a recycled view skips the findViewById
			// calls.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		
		//监听首页展会列表
		if (kinds.get(position).getmDataState() == HOME_INDUSTRY_BUSINESS) {
			
			// Listeners are set again on every bind because each anonymous class captures the
			// current final position; each of the five tiles starts one activity with no extras.
			holder.relatinoZhanhui.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,HomeExhibitionActivity.class);
					mHomeFragmentActivity.startActivity(intent);
				}
			});
			
			
		    holder.relatinoZixun.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,HomeInformationActivity.class);
					mHomeFragmentActivity.startActivity(intent);
				}
			});
		    
		    holder.relatinoZhaobiao.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,HomeTenderActivity.class);
					mHomeFragmentActivity.startActivity(intent);
				}
			});
		    
			
			holder.relatinoLeibie.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,HomeAllProductSortActivity.class);
					mHomeFragmentActivity.startActivity(intent);
				}
			});
			
			holder.relatinoCaiji.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,CollectionSpecialActiviy.class);
					mHomeFragmentActivity.startActivity(intent);
				}
			});

		}
		
	
	
		
		// 图片设置监听---触屏态\离开  
		if (kinds.get(position).getmDataState() == HOME_AD) {
			if (mPosterPager != null) {
				// Pauses automatic paging while a finger is down and resumes it on move or
				// release, so the user can swipe by hand without the pager jumping.
				mPosterPager.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
	
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							/* 停止播放本图片 */
							mPosterPager.stopAutoScroll();
							break;
	
						case MotionEvent.ACTION_UP:
						/* 手指抬起继续播放图片 */
							mPosterPager.startAutoScroll();
							break;
	
						case MotionEvent.ACTION_MOVE:
							mPosterPager.startAutoScroll();
							break;
	
						}
						// Returning false leaves the event unconsumed, so the pager still gets it
						// and can handle the swipe.
						return false;
					}
				});
			}
			// Auto-scroll restarts each time the ad row is bound, for example after it scrolls
			// back into view.
			mPosterPager.startAutoScroll();
		}
		
		if (kinds.get(position).getmDataState() == HOME_INDUSTRY_BUSINESS) {
			
		}
		
		if (kinds.get(position).getmDataState() == HOME_KINDS_VIEW) {
		} 
		
		if (kinds.get(position).getmDataState() == HOME_FEATURE_VIEW) {
			// All eight image tiles open the same list activity; they differ only in the fixed
			// string put under the "value" extra.
			holder.GoodShopOne.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CompanyRealShoperListActivity.class);
					intent.putExtra("value", "大理石");
					mHomeFragmentActivity.startActivity(intent);
				}
			});
			
			holder.GoodShopTwo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CompanyRealShoperListActivity.class);
					intent.putExtra("value", "固装家具");
					mHomeFragmentActivity.startActivity(intent);
				}
			});
			
			holder.GoodShopThree.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CompanyRealShoperListActivity.class);
					intent.putExtra("value", "瓷砖");
					mHomeFragmentActivity.startActivity(intent);
				}
			});
			
			holder.GoodShopFour.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CompanyRealShoperListActivity.class);
					intent.putExtra("value", "乳胶漆");
					mHomeFragmentActivity.startActivity(intent);
				}
			});
			
			holder.GoodShopFive.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CompanyRealShoperListActivity.class);
					intent.putExtra("value", "吊灯");
					mHomeFragmentActivity.startActivity(intent);
				}
			});
			
			holder.GoodShopSix.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CompanyRealShoperListActivity.class);
					intent.putExtra("value", "门锁");
					mHomeFragmentActivity.startActivity(intent);
				}
			});
			
			holder.GoodShopSeven.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CompanyRealShoperListActivity.class);
					intent.putExtra("value", "厨具");
					mHomeFragmentActivity.startActivity(intent);
				}
			});
			
			holder.GoodShopEight.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CompanyRealShoperListActivity.class);
					intent.putExtra("value", "座便器");
					mHomeFragmentActivity.startActivity(intent);
				}
			});
			
			
		}
		
		if (kinds.get(position).getmDataState() == HOME_EVERYDAY_RECOMMEND_VIEW) {
			
			// The three images open the same view class and differ only in the
			// go_to_common_activity extra: -1 for the first left image, 0 for the right image and
			// 1 for the second left image.
			holder.mCharacteristicLeft1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, HomeQualityGoodsLEDView.class);
					intent.putExtra("go_to_common_activity", -1);
					mHomeFragmentActivity.startActivity(intent);
				}
			});
			
			holder.mCharacteristicRight.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, HomeQualityGoodsLEDView.class);
					intent.putExtra("go_to_common_activity", 0);
					mHomeFragmentActivity.startActivity(intent);
				}
			});
			
			holder.mCharacteristicLeft2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, HomeQualityGoodsLEDView.class);
					intent.putExtra("go_to_common_activity", 1);
					mHomeFragmentActivity.startActivity(intent);
				}
			});
 		}
		if (kinds.get(position).getmDataState() == HOME_FEATURE1_TITLE) {
			// True shows the up arrow with the refresh prompt; false shows the down arrow with the
			// recommendation heading.
			if (mUpDown) {
			   holder.mUpDownFlash.setText("  请刷新获取专属推荐");
			   Drawable drawable = convertView.getResources().getDrawable(R.drawable.home_tuijian_tuoyuan_up);
			   // setCompoundDrawables draws only within the drawable's bounds, so the bounds are
			   // set to its minimum size first.
			   drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			   holder.mUpDownFlash.setCompoundDrawables(drawable, null, null, null);
			   
			}else {
				Drawable drawable = convertView.getResources().getDrawable(R.drawable.home_tuijian_tuoyuan_down);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holder.mUpDownFlash.setCompoundDrawables(drawable, null, null, null);
				holder.mUpDownFlash.setText("  你的每日专属推荐");
			}
		}
		
		if (kinds.get(position).getmDataState() == HOME_LIST_20_RECOMEND_VIEW) {
			
			// Recommended rows begin at list position 6, so position 6 reads entry 0 and position
			// 9 reads entry 3; the list must hold at least position - 5 entries. The left cell is
			// filled only when both its title and its price are non-empty.
			if (!TextUtils.isEmpty(mEverydayDataList.get(position - 6).getmTitleL())
					&& !TextUtils.isEmpty(mEverydayDataList.get(position - 6).getmPriceL())) {
				
				// The tag records the shown title; the visibility step below reads it to decide
				// whether this cell appears.
				holder.mEveryLeft.setTag(mEverydayDataList.get(position -6).getmTitleL());
				
				String imgUrlL = mEverydayDataList.get(position - 6).getmImgUrlL();
				if (imgUrlL != null && !TextUtils.isEmpty(imgUrlL)) {
					
					options.display(holder.mEverydayImgL, imgUrlL);
				}
				
				String mTitleL = mEverydayDataList.get(position - 6).getmTitleL();
				if (mTitleL != null && !TextUtils.isEmpty(mTitleL)) {
					
					
				}
				
				holder.mEveryDayTitleL.setText(mTitleL);
				String price = mEverydayDataList.get(position - 6).getmPriceL();
				if (!TextUtils.isEmpty(price)) {
					
					// A price equal to the fixed marker string is shown unchanged; any other price
					// gets a currency prefix, so "120" becomes "¥ 120".
					if(price.equals("面议")){
						
						holder.mEveryDayPriceL.setText(price);
					}else{
					
					holder.mEveryDayPriceL.setText("¥ " + price);}
					
					
				}
			}
			else {
				
				// An empty tag hides the cell below. Its image and texts keep whatever a recycled
				// view last showed, but they stay out of sight.
				holder.mEveryLeft.setTag("");
				
			}
			
			
			if (!TextUtils.isEmpty(mEverydayDataList.get(position - 6).getmTitleR())
					&& !TextUtils.isEmpty(mEverydayDataList.get(position - 6).getmPriceR())) {
				
				// The right cell follows the same rules as the left, and also checks the title and
				// price for null before using them.
				holder.mEveryRight.setTag(mEverydayDataList.get(position -6).getmTitleR());
				
				String imgUrlR = mEverydayDataList.get(position - 6).getmImgUrlR();
				if (imgUrlR != null && !TextUtils.isEmpty(imgUrlR)) {
					
					options.display(holder.mEverydayImgR, imgUrlR);
				}
				String mTitleR = mEverydayDataList.get(position - 6).getmTitleR();
				if (mTitleR != null && !TextUtils.isEmpty(mTitleR)) {
					
					holder.mEveryDayTitleR.setText(mTitleR);
				}
				
				String mPriceR = mEverydayDataList.get(position - 6).getmPriceR();
				if (mPriceR != null && !TextUtils.isEmpty(mPriceR)) {
					
					if(mPriceR.equals("面议")){
						
						holder.mEveryDayPriceR.setText(mPriceR);
					}else{
					
					holder.mEveryDayPriceR.setText("¥ " + mPriceR);}
				
				}
			}else {
				
				holder.mEveryRight.setTag("");
				
			}
			
			// Hidden cells use INVISIBLE rather than GONE, so they keep their space and the
			// visible cell stays in its column.
			if ( TextUtils.isEmpty(holder.mEveryLeft.getTag().toString()) ) {
				holder.mEveryLeft.setVisibility(View.INVISIBLE);				
			}else {
				holder.mEveryLeft.setVisibility(View.VISIBLE);
			}
			
			if ( TextUtils.isEmpty(holder.mEveryRight.getTag().toString()) ) {
				holder.mEveryRight.setVisibility(View.INVISIBLE);
				
			}else {
				holder.mEveryRight.setVisibility(View.VISIBLE);
			}
			
			// The product id is read from the list when the click happens, not when the row is
			// bound, so it reflects the list's contents at click time.
			holder.mEveryLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(context,BusinessProductDetailActivity.class);
					mIntent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, mEverydayDataList.get(position - 6).getmProductIdL());
					
					
					mHomeFragmentActivity.startActivity(mIntent);
				}
			});
			
			holder.mEveryRight.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A click on the right cell does nothing when its product id is null.
					if (mEverydayDataList.get(position - 6).getmProductIdR() != null) {
						
						Intent mIntent = new Intent(context,BusinessProductDetailActivity.class);
						mIntent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, mEverydayDataList.get(position - 6).getmProductIdR());
						mHomeFragmentActivity.startActivity(mIntent);
					}
				}
			});
		}
		
		
		return convertView;
	}

	// Passes three fixed image URLs to the helper; it is called each time an ad row view is
	// created.
	public void ADinit() {
		
		List<String> urls = new ArrayList<String>();
		urls.add("http://img.shop.example/resource/userfiles/1/images/ad/2015/12/1449161771759058456.jpg");
		urls.add("http://img.shop.example/resource/userfiles/1/images/ad/2015/12/1449183933393062906.jpg");
		urls.add("http://img.shop.example/resource/userfiles/1/images/ad/2015/12/1449184067433073290.jpg");
		advertisementHelper.setADUrls(urls);
		
	}

	// One holder type serves every row type; only the fields for the row's own type are filled,
	// and the rest stay null.
	public static class ViewHolder {
		protected ImageView                  homeContentImg = null;
		protected TextView                   homeContentText = null;
		protected ViewPager                  homeKindsViewPager = null;
		protected LinearLayout               homeKindsDot = null;
		protected TextView                   mUpDownFlash = null;
		protected ImageView                  mEverydayImgL = null;
		protected ImageView                  mEverydayImgR = null;
		protected TextView                   mEveryDayTitleL = null;
		protected TextView                   mEveryDayTitleR = null;
		protected TextView                   mEveryDayPriceL = null;
		protected TextView                   mEveryDayPriceR = null;
		protected RelativeLayout             mEveryLeft = null;
		protected RelativeLayout             mEveryRight = null;
		protected ImageView                  mCharacteristicLeft1 = null;
		protected ImageView                  mCharacteristicLeft2 = null;
		protected ImageView                  mCharacteristicRight = null;
		protected ImageView                  GoodShopOne = null;
		protected ImageView                  GoodShopTwo = null;
		protected ImageView                  GoodShopThree = null;
		protected ImageView                  GoodShopFour = null;
		protected ImageView                  GoodShopFive = null;
		protected ImageView                  GoodShopSix = null;
		protected ImageView                  GoodShopSeven = null;
		protected ImageView                  GoodShopEight = null;
		protected RelativeLayout             relatinoLeibie = null;
		protected RelativeLayout             relatinoZixun = null;
		protected RelativeLayout             relatinoZhanhui = null;
		protected RelativeLayout             relatinoZhaobiao = null;
		protected RelativeLayout             relatinoCaiji = null;
	}
	
	/**
	 * 由于首页Gridview平分为4块，设置当前view的宽度
	 * 
	 * @param relativeLayout
	 * 
	 */
	
	public void setViewWidth(RelativeLayout relativeLayout){
		// Sets each tile to a quarter of the screen width using integer division, so a
		// 1080-pixel-wide screen gives 270 pixels per tile.
		ViewGroup.LayoutParams lp=relativeLayout.getLayoutParams();
		/*传递过来的view的宽度*/
		lp.width = SesSharedReferences.getScreenWidth(context)/4;
		relativeLayout.setLayoutParams(lp);
		
	}
	
	
	// Forwards the index of each newly selected page to cardPageControl and ignores the scroll
	// callbacks.
	class HomeKindsListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int pagePosition) {
			cardPageControl.selectPage(pagePosition);
		}
	
	
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
	
	
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
	
	// true stops and false starts automatic paging; nothing happens before an ad row has created
	// the pager, and a null flag throws a NullPointerException when it is unboxed.
	public void setAdOnOff(Boolean flag) {
		if (flag && mPosterPager != null) {
		    mPosterPager.stopAutoScroll();
		}else if (!flag && mPosterPager != null){
			mPosterPager.startAutoScroll();
		}
	}
	
}
