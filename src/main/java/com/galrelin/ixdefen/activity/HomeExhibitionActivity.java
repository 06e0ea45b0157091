/*
 * Shows exhibitions on two swipeable pages, in progress and history, each one a
 * HomeExhibitonListFragment, with a tab bar above them and a drop-down menu for choosing one of
 * three exhibition kinds. onCreate must run initView before initAdapter and setClick, because both
 * use the views that initView finds. Tab taps, swipes and the initial selection all pass through
 * setCurrentItem, which keeps pageCurrent and the tab styling in step. Choosing a kind in the menu
 * clears and reloads only the fragment on the current page, and pageCurrent decides both which
 * fragment that is and which list kind it loads.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonFragmentViewPager;
import com.galrelin.ixdefen.fragment.HomeExhibitonListFragment;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.views.HomeSearchPop;

import java.util.ArrayList;

//首页-展会（进行中、历史）
public class HomeExhibitionActivity extends BaseActivity {
	private ViewPager mViewPager;
	private ArrayList<Fragment> mFragmentList;
	private CommonFragmentViewPager mPagerAdapter;//fragment适配器
	private TextView mLeftBt; // 进行中展会
	private TextView mRightBt; // 历史展会
	private View leftLine; // 下划线
	private View rightLine; // 下划线
	private View back;//顶部title返回键
	private ImageView exhibitionImg;//展会顶部下拉按钮
	private TextView mExhibitionTxt;
	
	View view;
	private View title;//展会页title
	private PopupWindow mSelectorWindow;
	private HomeSearchPop homeSearchPop;
	private boolean popShow=false;
	/**
	 * Index of the shown page, 0 or 1. Both setCurrentItem and onPageSelected write it, and
	 * updateFragmentData reads it.
	 */
	private int pageCurrent=0;//当前页
	/**
	 * Labels for the kind menu. Menu option n (1 to 3) shows titles[n-1] in mExhibitionTxt, and
	 * titles[0] is the label at start.
	 */
	String[] titles=new String[]{"国内展会","国外展会","合作展会"};
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		setContentView(R.layout.activity_home_exhibition);
		initView();
		initAdapter();
		setClick();
	}
	private void initView() {
		title=findViewById(R.id.exhibitionType);
		mViewPager = (ViewPager) findViewById(R.id.iVgExhibition);
		mLeftBt = (TextView) findViewById(R.id.iBtLeft);
		mLeftBt.setText(getResources().getText(R.string.exhibition_ing));
		mRightBt = (TextView) findViewById(R.id.iBtRight);
		mRightBt.setText(getResources().getString(R.string.exhibition_history));
		leftLine = findViewById(R.id.left_line);
		rightLine = findViewById(R.id.right_line);
		exhibitionImg=(ImageView) findViewById(R.id.exhibitionImg);//展会顶部下拉按钮
		mExhibitionTxt=(TextView) findViewById(R.id.exhibitionTxt);
		mExhibitionTxt.setText(titles[0]);
		back=findViewById(R.id.iLiack);//顶部title返回键
	}
	
	@SuppressLint("UseSparseArrays")
	private void initAdapter() {
		if(mFragmentList==null){
			mFragmentList=new ArrayList<Fragment>();
			// Exactly two pages are built: index 0 is in-progress exhibitions and index 1 is
			// history. This matches mLeftBt/mRightBt and the two cases in setCurrentItem. Each
			// fragment receives its index.
			// After a recreation the pager's own fragments come back under its tags; those are
			// the ones shown, so they are the ones updateFragmentData must reach.
			for(int i=0;i<2;i++){
				Fragment restored = CommonFragmentViewPager.restored(getSupportFragmentManager(), R.id.iVgExhibition, i);
				mFragmentList.add(restored != null ? restored : new HomeExhibitonListFragment(i, getApplicationContext(),this));
			}
		}
		mPagerAdapter=new CommonFragmentViewPager(getSupportFragmentManager(), mFragmentList);
			mViewPager.setAdapter(mPagerAdapter);
			// The page listener is attached only after these calls, so the tab styling for page 0
			// has to be applied directly here.
			setCurrentItem(0);
			mViewPager.setCurrentItem(0);
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					public void onPageSelected(int position) {					
						pageCurrent=position;
						 setCurrentItem(position);
					}
					public void onPageScrolled(int arg0, float arg1, int arg2) {}
					public void onPageScrollStateChanged(int arg0) {}
				});
			
	}
	
	
	private void setClick(){
		mLeftBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Styles the tab at once. If the pager actually moves, onPageSelected applies the
				// same styling again; if the pager is already on this page, this call is the only
				// one that styles it.
				setCurrentItem(0);
				mViewPager.setCurrentItem(0);
			}
		});
		mRightBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setCurrentItem(1);
				mViewPager.setCurrentItem(1);
			}
		});
		//展会类型选择（国内、国外、合作）
		title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// popShow is set true in showPop and cleared whenever the window is dismissed here or from the menu.
				if(mSelectorWindow!=null&&popShow){
					mSelectorWindow.dismiss();
					exhibitionImg.setImageResource(R.drawable.ic_down_arrow);
					popShow=false;
				}else{
					exhibitionImg.setImageResource(R.drawable.ic_up_arrow);
					showPop();
				}
			}
		});
		//返回键
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * Gives the chosen tab green text and a visible underline, and gives the other tab the default
	 * colour and a hidden underline. Any item other than 0 or 1 only updates pageCurrent.
	 */
	private void setCurrentItem(int item) {
		pageCurrent=item;
		switch (item) {
		case 0:
			mLeftBt.setTextColor(getResources().getColor(R.color.tx_green));
			mRightBt.setTextColor(getResources().getColor(R.color.default_ttile_1));
			leftLine.setVisibility(View.VISIBLE);
			rightLine.setVisibility(View.INVISIBLE);
			break;
		case 1:
			mLeftBt.setTextColor(getResources().getColor(R.color.default_ttile_1));
			mRightBt.setTextColor(getResources().getColor(R.color.tx_green));
			leftLine.setVisibility(View.INVISIBLE);
			rightLine.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	private void showPop(){
		// The popup is built on the first open and the same window is reused for every later open,
		// always anchored below the title bar.
		if(mSelectorWindow==null){
			homeSearchPop=new HomeSearchPop();
			mSelectorWindow=homeSearchPop.creatSearchPop(this,R.drawable.home_more_bg,titles, null,false,new DialogCallBack() {
				@Override
				public void opType(int opType) {
					// Each option runs in the same order: dismiss, reset the arrow, clear popShow,
					// reload the current page with the option's type code, then update the label.
					// For example, option 2 reloads with {302} and shows titles[1].
					switch (opType) {
					case 1:
						mSelectorWindow.dismiss();
						exhibitionImg.setImageResource(R.drawable.ic_down_arrow);
						popShow=false;
						updateFragmentData(new int[]{301});
						mExhibitionTxt.setText(titles[0]);
						break;
					case 2:
						mSelectorWindow.dismiss();
						exhibitionImg.setImageResource(R.drawable.ic_down_arrow);
						popShow=false;
						updateFragmentData(new int[]{302});
						mExhibitionTxt.setText(titles[1]);
						break;
					case 3:
						mSelectorWindow.dismiss();
						exhibitionImg.setImageResource(R.drawable.ic_down_arrow);
						popShow=false;
						updateFragmentData(new int[]{303});
						mExhibitionTxt.setText(titles[2]);
						break;
					}
				}
			});
			mSelectorWindow.showAsDropDown(title);
			popShow=true;
		}else {
			mSelectorWindow.showAsDropDown(title);
			popShow=true;
		}
	}

	/**
	 * Resets the current page's fragment before loading: paging position goes back to 0, state is
	 * set to the page index and the list is emptied, so the new kind replaces the old rows instead
	 * of adding to them. The first argument is 1 on page 0 and 2 on page 1, so option 1 on the
	 * history page calls loadingNetData(2, {301}).
	 */
	private void updateFragmentData(int[] type){
		HomeExhibitonListFragment fragment=(HomeExhibitonListFragment) mFragmentList.get(pageCurrent);
		fragment.nowPosition=0;
		fragment.state=pageCurrent;
		fragment.mListData.clear();
		fragment.loadingNetData(pageCurrent==0?1:2,type);
	}
}
