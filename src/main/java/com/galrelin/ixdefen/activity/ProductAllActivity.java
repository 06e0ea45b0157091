/*
 * Shows a company's products in three swipeable tabs, overall, new and by price, each a fragment
 * built from the company id and product name passed in the intent. The header tabs and the pages
 * share indices 0, 1 and 2: tapping a header selects its page, and swiping calls updateTitleView
 * to highlight the matching header. The price header also toggles an ascending or descending order
 * kept in its view tag and broadcasts that order. The title bar's right button toggles a lazily
 * built popup menu leading to home and messages, and onResume refreshes the red dot beside that
 * button.
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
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
import com.galrelin.ixdefen.fragment.MultipleFragment;
import com.galrelin.ixdefen.fragment.NewProductFragment;
import com.galrelin.ixdefen.fragment.PriceProductFragment;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.views.HomeSearchPop;

import java.util.ArrayList;

/**
 * 全部商品界面
 */
public class ProductAllActivity extends BaseActivity {

	/** viewPager控件 */
	private ViewPager viewPager;
	/** 单品适配器 */
	private CommonFragmentViewPager adapter;

	/** fragment 集合 */
	private ArrayList<Fragment> fragments;

	/** 单品 */
	private MultipleFragment multipleFragment;
	/** 新品 */
	private NewProductFragment newProductFragment;
	/** 价格Fragment */
	private PriceProductFragment priceProductFragment;

	/**
	 * Header tab views for indices 0, 1 and 2, matching the page order in fragments.
	 */
	private View complexView;
	private View newView;
	private View priceView;

	private TextView complexTextView;
	private TextView newTextView;
	private TextView priceTextView;

	/**
	 * Underlines made visible only under the selected tab.
	 */
	private View complexLineView;
	private View newLineView;
	private View priceLineView;

	/** fragment的个数 */
	private int pageCount = 3;

	/** 公司Id */
	private String companyId;
	/** 商品名称 */
	private String productName;

	private View more;

	/**
	 * Built once by showPop and reused afterwards; popShow records whether it was last shown or
	 * dismissed.
	 */
	private PopupWindow mSelectorWindow;

	private HomeSearchPop homeSearchPop;

	/**
	 * Set when the popup is shown and cleared when the title button or a menu item dismisses it.
	 */
	private boolean popShow = false;

	/** 按价格排序 向上 */
	private ImageView priceUpArrow;
	/** 向下 */
	private ImageView priceDownArrow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_product);
		init();
		// Must run before initView, which passes companyId and productName into the three fragment
		// constructors.
		getPreData();
		initTitle();
		initView();
		setClick();
	}

	/**
	 * 初始化数据
	 */
	private void init() {

		fragments = new ArrayList<Fragment>();

	}

	/**
	 * 获取数据
	 */
	private void getPreData() {
		companyId = getIntent().getStringExtra("companyId");
		productName = getIntent().getStringExtra("productName");

	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {

		TitlebarHelper.showLeftShowMiddleAndRight(this, "全部商品", "product_all",
				new TitleTopCallBack() {

					@Override
					public void titleOp(int optype) {
						switch (optype) {
						case 5:

							finish();
							break;

						// Option 13 toggles the popup: it is shown if it was never built or is
						// marked hidden, otherwise it is dismissed.
						case 13:

							if (mSelectorWindow == null || !popShow) {

								showPop();

							} else {

								mSelectorWindow.dismiss();
								popShow = false;
							}
							break;

						default:
							break;
						}
					}
				});

	}

	/**
	 * 初始化控件
	 */
	private void initView() {

		complexView = findViewById(R.id.company_index);
		newView = findViewById(R.id.company_new_product);
		priceView = findViewById(R.id.company_price);
		// The tag holds the price sort state and starts at 2, so the first tap on the price tab
		// selects order 1.
		priceView.setTag(2);

		complexTextView = (TextView) findViewById(R.id.company_index_tx);
		newTextView = (TextView) findViewById(R.id.company_new_tx);
		priceTextView = (TextView) findViewById(R.id.company_price_tx);

		complexLineView = findViewById(R.id.first_line);
		newLineView = findViewById(R.id.second_line);
		priceLineView = findViewById(R.id.third_line);

		viewPager = (ViewPager) findViewById(R.id.product_viewPager);

		// Added in the order 0 overall, 1 new, 2 price; updateTitleView and the header clicks rely
		// on these indices.
		multipleFragment = new MultipleFragment(companyId, productName);
		fragments.add(multipleFragment);

		newProductFragment = new NewProductFragment(companyId, productName);
		fragments.add(newProductFragment);

		priceProductFragment = new PriceProductFragment(companyId, productName);
		fragments.add(priceProductFragment);
		adapter = new CommonFragmentViewPager(getSupportFragmentManager(),
				fragments);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);

		more = findViewById(R.id.right_horizontal);
		
		priceUpArrow = (ImageView) findViewById(R.id.order_by_overplus_day_up);
		priceDownArrow = (ImageView) findViewById(R.id.order_by_overplus_day_down);
	}

	/**
	 * 设置监听器
	 */
	private void setClick() {
		complexView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets the fragment's index field before its page is shown.
				multipleFragment.index = 0;
				updateTitleView(0);
				viewPager.setCurrentItem(0);
			}
		});

		newView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				priceProductFragment.index = 0;
				updateTitleView(1);
				viewPager.setCurrentItem(1);
			}
		});

		priceView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: tag 2 gives order 1, stores tag 1 and turns the down arrow green. The
				// next tap reads 1, gives order 2, stores 2 and turns the up arrow green. The
				// order sent is therefore always the newly stored tag.
				updateTitleView(2);
				int order = 0;

				if (1 == (Integer) priceView.getTag()) {
					order = 2;
					priceView.setTag(2);
					priceUpArrow.setBackgroundResource(R.drawable.shang_green);
					priceDownArrow.setBackgroundResource(R.drawable.xia_gray);

				} else if ( 2 == (Integer) priceView.getTag()) {
					order = 1;
					priceView.setTag(1);
					priceDownArrow.setBackgroundResource(R.drawable.xia_green);
					priceUpArrow.setBackgroundResource(R.drawable.shang_gray);
				}

				// The order goes out as a broadcast with index 0 alongside it, before the pager
				// switches to the price page.
				Intent intent = new Intent("product_price_change");
				intent.putExtra("order", order);
				intent.putExtra("index", 0);
				sendBroadcast(intent);
				viewPager.setCurrentItem(2);
			}
		});

		// Keeps the header highlight in step when the user swipes instead of tapping a header.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				updateTitleView(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * 更新头部标题
	 * 
	 * @param type
	 */
	private void updateTitleView(int type) {

		// Each case colours the chosen tab tx_green with its underline visible and resets the
		// other two; any other value leaves the headers unchanged.
		switch (type) {
		case 0:
			complexTextView.setTextColor(getResources().getColor(
					R.color.tx_green));
			complexLineView.setVisibility(View.VISIBLE);

			newTextView.setTextColor(getResources().getColor(
					R.color.default_ttile_1));
			newLineView.setVisibility(View.INVISIBLE);

			priceTextView.setTextColor(getResources().getColor(
					R.color.default_ttile_1));
			priceLineView.setVisibility(View.INVISIBLE);

			break;
		case 1:
			complexTextView.setTextColor(getResources().getColor(
					R.color.default_ttile_1));
			complexLineView.setVisibility(View.INVISIBLE);

			newTextView.setTextColor(getResources().getColor(
					R.color.tx_green));
			newLineView.setVisibility(View.VISIBLE);

			priceTextView.setTextColor(getResources().getColor(
					R.color.default_ttile_1));
			priceLineView.setVisibility(View.INVISIBLE);
			break;

		case 2:
			complexTextView.setTextColor(getResources().getColor(
					R.color.default_ttile_1));
			complexLineView.setVisibility(View.INVISIBLE);

			newTextView.setTextColor(getResources().getColor(
					R.color.default_ttile_1));
			newLineView.setVisibility(View.INVISIBLE);

			priceTextView.setTextColor(getResources().getColor(
					R.color.tx_green));
			priceLineView.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/***
	 * 显示与子pop
	 */
	private void showPop() {
		// The first call builds the popup with two items whose callbacks report 1 and 2; later
		// calls only show the existing popup under the more view.
		if (mSelectorWindow == null) {

			homeSearchPop = new HomeSearchPop();

			mSelectorWindow = homeSearchPop.creatSearchPop(this,
					R.drawable.home_more_bg, new String[] { "首页",
							"消息"}, new int[] {
							R.drawable.product_search,
							R.drawable.msg_business}, true,
					new DialogCallBack() {

						@Override
						public void opType(int opType) {
							switch (opType) {
							// Each item dismisses the popup and clears popShow before navigating,
							// so the next title tap shows it again.
							case 1:
								mSelectorWindow.dismiss();
								popShow = false;
								gotoHome();
								break;

							case 2:
								mSelectorWindow.dismiss();
								popShow = false;
								gotoMessageActivity();
								break;

							default:
								break;
							}
						}
					});
			mSelectorWindow.showAsDropDown(more);
			popShow = true;
		} else {
			mSelectorWindow.showAsDropDown(more);

			popShow = true;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so the dot is redrawn each time the screen returns to the
		// foreground.
		TitlebarHelper.showRedDot(findViewById(R.id.right_horizontal_red_dot));
	}
}
