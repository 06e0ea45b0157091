/*
 * Shows news in nine tabs, one HomeInformationListFragment per tab, with a TabPageIndicator
 * driving a ViewPager. A filter grid lists the same tab names; picking one highlights it, hides
 * the grid and jumps to that page. A title-bar menu offers Home and Messages. Whenever a page is
 * selected, its fragment runs firstLoading, and a delayed task does the same for page 0 about two
 * seconds after creation.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.CommonFragmentIndicatorViewPager;
import com.galrelin.ixdefen.common.CommonFragmentViewPager;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.fragment.HomeInformationListFragment;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.views.HomeSearchPop;
import com.galrelin.ixdefen.views.PopowindowError;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

//首页-资讯   
public class HomeInformationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private ViewPager mViewPager;
	private TabPageIndicator mIndicator;
	ArrayList<Fragment> mFragmentView;
	private ImageView imgDown;
	private LinearLayout lFilter;
	private GridView gridviewFilter;
	private View more;
	PopowindowError poOr;
	private PopupWindow mSelectorWindow;
	private HomeSearchPop homeSearchPop;
	private boolean popShow=false;//popwindow显示状态
	CommonAdapter<String> adapter;
	
	/**
	 * The order of these titles fixes the fragment index, the indicator title and the filter grid
	 * order, so grid position i and page i are always the same tab.
	 */
	private static String[] tabName = new String[] { "热点推荐", "行业资讯", "市场分析",
			"高端访问", "营销策划", "名企动态", "建材前沿", "政策趋势", "技术资料" };
	private List<String> list = Arrays.asList(tabName);
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		setContentView(R.layout.activity_home_information);
		initView();
		initTitle();
		initData();
		// Needs the fragments that initData has just built, since it hands mFragmentView to the
		// pager adapter.
		initPager();
		initAdapter();
		setClick();
		playData();
	}

	private void initView(){
		mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		imgDown = (ImageView) findViewById(R.id.img_down);
		lFilter = (LinearLayout) findViewById(R.id.layout_Filter);
		gridviewFilter = (GridView) findViewById(R.id.gridview_Filter);
		more=findViewById(R.id.right_horizontal);
	}
	//titlebar初始化
		private void initTitle(){
			TitlebarHelper.productSearchTitleTopInit(this, "资讯", "collection",new TitleTopCallBack(){
				@Override
				public void titleOp(int optype) {
					switch (optype) {
					// back
					case 5:
						finish();
						break;
					// Code 12 toggles the overflow menu: a shown menu is dismissed, otherwise the
					// menu is built or shown again.
					case 12:
						if(mSelectorWindow!=null&&popShow){
							mSelectorWindow.dismiss();
							popShow=false;
						}else{
							showPop();
						}
						break;
					default:
						break;
					}
				}
			});
		}
		private void showPop(){
			// Built on the first open with two icon entries and reused afterwards, shown below the
			// more button. Option 1 goes to the home screen and option 2 opens messages.
			if(mSelectorWindow==null){
				homeSearchPop=new HomeSearchPop();
				mSelectorWindow=homeSearchPop.creatSearchPop(this,R.drawable.home_more_bg, new String[]{"首页","消息"}, new int[]{R.drawable.product_search,R.drawable.msg_business},true,new DialogCallBack() {
					@Override
					public void opType(int opType) {
						switch (opType) {
						case 1:
							mSelectorWindow.dismiss();
							popShow=false;
							gotoHome();
							break;
						case 2:
							mSelectorWindow.dismiss();
							popShow=false;
							gotoMessageActivity();
							break;
						}
					}
				});
				mSelectorWindow.showAsDropDown(more);
				popShow=true;
			}else {
				mSelectorWindow.showAsDropDown(more);
				popShow=true;
			}
		}
	void setClick() {
		imgDown.setOnClickListener(this);
		lFilter.setOnClickListener(this);
	}
	private void initData() {
		if (mFragmentView == null) {
			mFragmentView = new ArrayList<Fragment>();
		}
		// Each call appends one fragment per tab, so fragment i belongs to tabName[i]. After a
		// recreation the pager's own fragments come back under its tags; those are the ones shown.
		for (int i = 0; i < tabName.length; i++) {
			Fragment restored = CommonFragmentViewPager.restored(getSupportFragmentManager(), R.id.pager, i);
			mFragmentView.add(restored != null ? restored : new HomeInformationListFragment(i, this));
		}
	}
	private void initAdapter() {
		adapter = new CommonAdapter<String>(this, list, R.layout.view_info_filt_item) {

			@Override
			public void convert(ViewHolder helper, String item, int position) {
				// Item 0 keeps the text colour set in the layout, and every other item gets
				// home_title.
				if (position != 0)
					((TextView) helper.getView(R.id.tv_filt_name))
							.setTextColor(getResources().getColor(
									R.color.home_title));
				helper.setText(R.id.tv_filt_name, list.get(position));
			}
		};
		gridviewFilter.setAdapter(adapter);
		gridviewFilter.setOnItemClickListener(this);
	}
	/**
	 * Colours only the grid children that are currently laid out, comparing each child index with
	 * position. With position 2, the third child turns tx_green and all the others turn
	 * home_title. Each child must be a RelativeLayout that contains tv_filt_name.
	 */
	void changeBtnTxtColor(int position) {
		for (int i = 0; i < gridviewFilter.getChildCount(); i++) {
			TextView cView = (TextView) ((RelativeLayout) gridviewFilter
					.getChildAt(i)).findViewById(R.id.tv_filt_name);
			if (i == position)
				cView.setTextColor(getResources().getColor(R.color.tx_green));
			else {
				cView.setTextColor(getResources().getColor(R.color.home_title));
			}

		}

	}

	// 给ViewPager，indicator，TabButton三者关联
	private void initPager() {
		CommonFragmentIndicatorViewPager pagerAdapter = new CommonFragmentIndicatorViewPager(
				getSupportFragmentManager(), mFragmentView, tabName);
		mViewPager.setAdapter(pagerAdapter);

		mIndicator.setViewPager(mViewPager);

		// Registered on the indicator instead of the pager, because setViewPager makes the
		// indicator the pager's page listener and it passes page events on to this one.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				mViewPager.setCurrentItem(position);
				((HomeInformationListFragment)mFragmentView.get(position)).
				firstLoading();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The arrow toggles the filter panel, and a tap on the panel itself closes it.
		switch (v.getId()) {
		case R.id.img_down:
			if (lFilter.isShown())
				lFilter.setVisibility(View.GONE);
			else
				lFilter.setVisibility(View.VISIBLE);
			break;
		case R.id.layout_Filter:
			lFilter.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid position is also the page index, because both follow tabName. When the page
		// changes, onPageSelected also calls firstLoading for it.
		changeBtnTxtColor(position);
		lFilter.setVisibility(View.GONE);
		mViewPager.setCurrentItem(position);
		((HomeInformationListFragment)mFragmentView.get(position)).
		firstLoading();
	}
	
	
	
	/**
	 * Runs once after 2000 ms on a Handler created on the main thread. It highlights grid item 0,
	 * hides the filter and selects page 0. If the pager is already on page 0, no selection event
	 * fires, so firstLoading is called directly here.
	 */
	public void playData(){
		Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
              
            	changeBtnTxtColor(0);
    			lFilter.setVisibility(View.GONE);
    			mViewPager.setCurrentItem(0);
    			((HomeInformationListFragment)mFragmentView.get(0)).
    			firstLoading();
            	
            }
        }, 2000);
	}
}
