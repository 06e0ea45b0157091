/*
 * Shows a product list as a two-page ViewPager: page 0 is a ProductListFragment and page 1 is a
 * ProductListOderByPriceFragment. The launch intent decides whether both pages list a search
 * keyword or a category. The left tab, the center price tab and page swipes switch pages, and the
 * price tab also flips the sort value. The right tab opens a filter screen whose result reloads
 * both pages. The state, orderby and CurrentMode fields are shared by these handlers: state picks
 * which fragment a display-mode change refreshes, and initFragmentData reapplies the current mode
 * after every reload.
 */
package com.galrelin.ixdefen.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonFragmentViewPager;
import com.galrelin.ixdefen.entity.ProductListingListDataBean;
import com.galrelin.ixdefen.fragment.ProductListFragment;
import com.galrelin.ixdefen.fragment.ProductListOderByPriceFragment;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.interfaces.getRecallBackSure;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.HomeSearchPop;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品列表
 * 传值：search 为 1 表示是从搜索进来的
 */
public class BusinessProductDisplayListActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener {
    private LinearLayout mSearch, mCenterBt;
    private TextView mLeftBt, mTxCenterPrice, mRightBt, mTxSearchName;
    private ImageView mImCenterPriceArrows, mImgChange;

    /**
     * Display-mode flag, toggled by chageListMode. A value of 1 goes with showType 1 in the
     * fragments and 0 goes with showType 2, so it is the inverse of the argument last passed to
     * setCurrentView.
     */
    private int CurrentMode = 1;
    /**
     * Sort value sent to page 0 on every reload. The center tab sets it to "1" or "2", and
     * moveToPrice sets it to "1", so page 0 can be reloaded with a price sort after the price tab
     * was used.
     */
    private String orderby = "3";
    /**
     * Filter values, with "" meaning no filter. They are sent to the filter screen and to both
     * fragments' setParams, and only onActivityResult refills them.
     */
    public String addressCode = "";
    public String address = "";
    public String leftPrice = "";
    public String rightPrice = "";

    public ProductListingListDataBean bean = null;
    private static final int FILTER_REQUEST_CODE = 0x110;
    /**
     * Active page: 1 for page 0 and 2 for page 1. setCurrentView uses it to choose which fragment
     * gets the new display mode.
     */
    private int state = 1;
    private ViewPager viewPager;
    private View leftLine, centerLine, moreImg;
    private CommonFragmentViewPager productListAdapter;
    private ArrayList<Fragment> fragments;
    private ProductListFragment productListFragment;
    private ProductListOderByPriceFragment priceProductListFragment;

    private String classifyId;

    mServiceUIReceiver mReceiver;

    /**
     * 0:表示分类进入 ;1:表示搜索进入
     */
    public int currentView = 0;

    /**
     * 获取当前搜索的内容
     */
    public String searchKeyword = "";

    /**
     * 重新加载
     */
    private boolean isReloading = false;

    private boolean is_from_home_search = false;

    /**
     * Tracks whether the title popup is showing, so title op 12 can alternate between dismissing
     * and showing it.
     */
    private boolean popShow = false;

    /**
     * When true, the next key event is handed to listener instead of normal handling.
     */
    public Boolean isShowAnyWindow = false;
    private PopupWindow mSelectorWindow;
    DialogFlower dialog;
    public getRecallBackSure listener;
    List<ProductListingListDataBean> mProductList;

    List<ProductListingListDataBean> mPriceProductList;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_product_display_list);
        bean = new ProductListingListDataBean();
        fragments = new ArrayList<Fragment>();
        // Must run before initView, because both fragments are built from currentView and
        // searchKeyword.
        getCurrentViewState();
        initView();
        initTitle();
        startBrodCaster();
        setCurrentPosition(0);
        setClick();
    }

    /**
     * Also reads is_from_home_search, which onBackPressed uses to return RESULT_OK.
     */
    private void getCurrentViewState() {
        // search 1 means a keyword search. Any other value reads category data instead, and
        // classifyId stays null in the search case.
        currentView = getIntent().getIntExtra("search", 0);
        if (currentView == 1) {
            searchKeyword = getIntent().getStringExtra("searchValue");
        } else {
            classifyId = getIntent().getStringExtra(
                    XConstants.PRODUCT_ONE_KINDS_TO_LIST_DATA);
        }
        is_from_home_search = getIntent().getBooleanExtra("is_from_home_search", false);
    }

    /**
     * Binds the tab views, then builds the two pages in adapter order, so list index equals page
     * index. Each page gets the filter fields, which are all still "" at this point.
     */
    private void initView() {
        mSearch = (LinearLayout) findViewById(R.id.iLtSearch);// 搜索框

        mLeftBt = (TextView) findViewById(R.id.iBtLeft);// 左侧综合
        leftLine = findViewById(R.id.left_line);
        mTxSearchName = (TextView) findViewById(R.id.iTxEnqueryTitle);
        mCenterBt = (LinearLayout) findViewById(R.id.iRtCenter);// 中间价格按钮
        mTxCenterPrice = (TextView) findViewById(R.id.iTxCenterPrice);// 中间的TextView
        centerLine = findViewById(R.id.center_line);
        mImCenterPriceArrows = (ImageView) findViewById(R.id.iImCenterPriceArrows);

        mRightBt = (TextView) findViewById(R.id.iBtRight);// 右侧区域
        mImgChange = (ImageView) findViewById(R.id.right_horizontal_img1);
        moreImg = findViewById(R.id.right_horizontal);

        // Page 0 uses the shared orderby, starting at "3". Page 1 always starts with sort "1".
        // After a recreation the pager's own fragments come back under its tags; those are the
        // ones shown, so they are the ones given the parameters.
        Fragment restored = CommonFragmentViewPager.restored(getSupportFragmentManager(), R.id.productListViewPager, 0);
        productListFragment = restored != null ? (ProductListFragment) restored : new ProductListFragment(currentView, searchKeyword);

        productListFragment.setParams(orderby, leftPrice, rightPrice,
                addressCode, classifyId);
        fragments.add(productListFragment);
        restored = CommonFragmentViewPager.restored(getSupportFragmentManager(), R.id.productListViewPager, 1);
        priceProductListFragment = restored != null ? (ProductListOderByPriceFragment) restored : new ProductListOderByPriceFragment(currentView, searchKeyword);
        priceProductListFragment.setParams("1", leftPrice, rightPrice,
                addressCode, classifyId);
        fragments.add(priceProductListFragment);
        viewPager = (ViewPager) findViewById(R.id.productListViewPager);
        productListAdapter = new CommonFragmentViewPager(getSupportFragmentManager(), fragments);
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(productListAdapter);

        viewPager.setOnPageChangeListener(this);
        // The dialog is created only once, so a repeated call keeps the existing instance.
        if (dialog == null)
            dialog = new DialogFlower(this, R.style.DialogTheme);
        // Only search mode shows the keyword in the title text.
        if (currentView == 1) {
            mTxSearchName.setText(searchKeyword);
        }

    }

    /**
     * Sets the initial list-mode icon to match CurrentMode 1 and routes title bar actions. Op 2
     * opens search, op 5 finishes with RESULT_OK, op 8 toggles list mode and op 12 toggles the
     * popup.
     */
    private void initTitle() {
        mImgChange.setImageResource(R.drawable.product_right1);
        TitlebarHelper.productSearchTitleTopInit(this, "搜索产品", "product_kind",
                new TitleTopCallBack() {

                    @Override
                    public void titleOp(int optype) {
                        switch (optype) {
                            case 2:
                                gotoSearchActivity();
                                break;
                            case 5:
                                setResult(RESULT_OK);
                                finish();
                                break;
                            case 8:
                                chageListMode();
                                break;
                            case 12:
                                // The popup is dismissed only when it exists and popShow says it
                                // is visible; otherwise showPop creates it or shows it again.
                                if (mSelectorWindow != null && popShow) {
                                    mSelectorWindow.dismiss();
                                    popShow = false;
                                } else {
                                    showPop();
                                }
                                break;
                            default:
                                break;
                        }

                    }
                });
    }

    /**
     * Colors the three tabs so the one at position is green and shows the price arrow only for
     * position 1. Case 2 also gives the right tab a white background. onCreate calls it only with
     * 0.
     */
    private void setCurrentPosition(int position) {
        switch (position) {
            case 0:
                mLeftBt.setTextColor(getResources().getColor(R.color.tx_green));
                mTxCenterPrice.setTextColor(getResources().getColor(
                        R.color.default_ttile_1));
                mRightBt.setTextColor(getResources().getColor(
                        R.color.default_ttile_1));
                mImCenterPriceArrows.setVisibility(View.GONE);
                break;
            case 1:
                mLeftBt.setTextColor(getResources().getColor(
                        R.color.default_ttile_1));
                mImCenterPriceArrows.setVisibility(View.VISIBLE);
                mTxCenterPrice.setTextColor(getResources().getColor(
                        R.color.tx_green));
                mRightBt.setTextColor(getResources().getColor(
                        R.color.default_ttile_1));
                break;
            case 2:
                mRightBt.setBackgroundResource(R.color.white);
                mLeftBt.setTextColor(getResources().getColor(
                        R.color.default_ttile_1));
                mTxCenterPrice.setTextColor(getResources().getColor(
                        R.color.default_ttile_1));
                mRightBt.setTextColor(getResources().getColor(
                        R.color.tx_green));
                mImCenterPriceArrows.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }

    /**
     * Case 0 sets CurrentMode to 1 and showType 1; case 1 sets CurrentMode to 0 and showType 2.
     * Only the fragment chosen by state is changed and redrawn. For example, with state 2 and
     * states 1, the price fragment gets showTpe 2 and page 0 is left alone.
     */
    private void setCurrentView(int states) {
        switch (states) {
            case 0:
                CurrentMode = 1;
                mImgChange.setImageResource(R.drawable.product_right1);
                if (state == 1) {
                    productListFragment.showType = 1;
                    productListFragment.dispalyData();
                } else {
                    priceProductListFragment.showTpe = 1;
                    priceProductListFragment.dispalyData();
                }
                break;
            case 1:
                CurrentMode = 0;
                mImgChange.setImageResource(R.drawable.product_right2);
                if (state == 1) {
                    productListFragment.showType = 2;
                    productListFragment.dispalyData();
                } else {

                    priceProductListFragment.showTpe = 2;
                    priceProductListFragment.dispalyData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Wires the left tab, the search box, the filter tab and the price tab.
     */
    private void setClick() {
        mLeftBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Updates the tab look and state right away, because setCurrentItem fires
                // onPageSelected only if the page actually changes.
                moveToMul();
                state = 1;
                viewPager.setCurrentItem(0);
            }
        });

        // Opens the same search screen, with the same extra, as title op 2.
        mSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(BusinessProductDisplayListActivity.this, HomeSearchActivity.class);
                i.putExtra("product", true);
                startActivity(i);
            }
        });

        mRightBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the filter screen with the current region and price range. The chosen
                // values come back through onActivityResult under FILTER_REQUEST_CODE.
                Intent i = new Intent(BusinessProductDisplayListActivity.this,
                        ProductShiftActivity.class);
                i.putExtra("address", address);
                i.putExtra("addresCode", addressCode);
                i.putExtra("leftprice", leftPrice);
                i.putExtra("rightprice", rightPrice);
                startActivityForResult(i, FILTER_REQUEST_CODE);

            }
        });
        // Flips the price sort, reloads page 1 with it, then shows page 1.
        mCenterBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XLog.LogOut("click_right", "click_right");

                // The first tap turns the initial "3" into "1". Later taps alternate: "1" becomes
                // "2", and "2" becomes "1". The arrow image follows the new value.
                if (orderby.equals("3") || orderby.equals("2")) {
                    orderby = "1";
                    mImCenterPriceArrows
                            .setImageResource(R.drawable.home_gongsijieshao_jiantou);
                } else {
                    orderby = "2";
                    mImCenterPriceArrows
                            .setImageResource(R.drawable.home_gongsijieshao_jiantouxia);
                }
                // State is set before the reload so that initFragmentData's setCurrentView call
                // refreshes the price fragment, not page 0.
                state = 2;
                initFragmentData(2, orderby, leftPrice, rightPrice, addressCode,
                        classifyId);
                // When this actually changes the page, onPageSelected runs moveToPrice, which sets
                // orderby to "1", so the chosen sort is restored afterwards.
                String chosenOrderby = orderby;
                viewPager.setCurrentItem(1);
                orderby = chosenOrderby;

            }
        });

    }


    /**
     * Stores the callback that onKeyDown invokes while isShowAnyWindow is true.
     */
    public void setOnBackListener(getRecallBackSure listener) {
        this.listener = listener;
    }

    /**
     * Registers the refresh receiver for the lifetime of the activity; onDestroy unregisters it.
     */
    private void startBrodCaster() {
        mReceiver = new mServiceUIReceiver();
        IntentFilter mFilter = new IntentFilter("send_to_product_list_refreash_action");
        registerReceiver(mReceiver, mFilter);
    }

    /**
     * Handles the refresh broadcast. currentView is overwritten from every broadcast, but only
     * search broadcasts (search 1) change the keyword, reload page 0 with the current orderby and
     * switch to page 0.
     */
    public class mServiceUIReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            currentView = intent.getIntExtra("search", 0);
            if (currentView == 1) {
                searchKeyword = intent.getStringExtra("searchValue");
                mTxSearchName.setText(searchKeyword);
                initFragmentData(1, orderby, leftPrice, rightPrice,
                        addressCode, classifyId);
                viewPager.setCurrentItem(0);
            }


        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        TitlebarHelper.showRedDot(findViewById(R.id.right_horizontal_red_dot));
    }

    /**
     * Returns true whenever the window branch or the back-stack branch runs, so the key is
     * consumed. Any other key event goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;

        // Any key, not only back, closes the window state through listener with code 1.
        if (isShowAnyWindow) {
            isShowAnyWindow = false;
            listener.getCallBack(1);
        } else {
            FragmentManager fm = this.getSupportFragmentManager();
            int count = fm.getBackStackEntryCount();
            // Back pops a fragment back-stack entry first, if any exist, before the activity
            // handles it.
            if (keyCode == KeyEvent.KEYCODE_BACK && count > 0) {
                fm.popBackStack();
            } else {
                flag = super.onKeyDown(keyCode, event);
            }
        }
        return flag;

    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK before finishing; super.onBackPressed still runs afterwards.
        if (is_from_home_search) {
            setResult(RESULT_OK);
            finish();
        }
        super.onBackPressed();
    }


    @Override
    protected void onActivityResult(int requestcode, int resultcode,
                                    Intent data) {
        super.onActivityResult(requestcode, resultcode, data);
        // Only a successful return from the filter screen is handled; other results leave the
        // filters unchanged.
        if (RESULT_OK == resultcode && requestcode == FILTER_REQUEST_CODE) {
            isReloading = true;
            addressCode = data.getStringExtra("addressCode");
            // A code of "0" from the filter screen is stored as "", the same as no region filter.
            if ("0".equals(addressCode)) {
                addressCode = "";
            }
            address = data.getStringExtra("address");
            leftPrice = data.getStringExtra("leftprice");
            rightPrice = data.getStringExtra("rightprice");

            // Page 0 is reloaded with the current orderby, while page 1 is reset to sort "1" with
            // the new filters.
            initFragmentData(1, orderby, leftPrice, rightPrice, addressCode,
                    classifyId);
            initFragmentData(2, "1", leftPrice, rightPrice, addressCode,
                    classifyId);
            // Returns to page 0; a page change makes onPageSelected call moveToMul.
            viewPager.setCurrentItem(0);
        }

    }

    /**
     * Toggles the mode: CurrentMode 0 goes through setCurrentView(0) to 1, and 1 goes through
     * setCurrentView(1) to 0. Other values do nothing.
     */
    private void chageListMode() {
        if (CurrentMode == 0) {
            setCurrentView(0);
        } else if (CurrentMode == 1) {
            setCurrentView(1);
        }
    }

    private HomeSearchPop homeSearchPop;

    /**
     * Builds the popup only on first use and reuses it after that; both paths show it under the
     * more icon and set popShow.
     */
    private void showPop() {
        if (mSelectorWindow == null) {
            homeSearchPop = new HomeSearchPop();
            mSelectorWindow = homeSearchPop.creatSearchPop(this, R.drawable.home_more_bg,
                    new String[]{"首页", "消息"}, new int[]{
                            R.drawable.product_search, R.drawable.msg_business},
                    true, new DialogCallBack() {

                        @Override
                        public void opType(int opType) {
                            switch (opType) {
                                // Unlike option 2, this option leaves popShow true, so the next
                                // title op 12 takes the dismiss branch.
                                case 1:
                                    mSelectorWindow.dismiss();
                                    gotoHome();
                                    break;
                                case 2:
                                    mSelectorWindow.dismiss();
                                    popShow = false;
                                    gotoMessageActivity();
                                    break;
                            }

                        }
                    });
            mSelectorWindow.showAsDropDown(moreImg);
            popShow = true;
        } else {
            mSelectorWindow.showAsDropDown(moreImg);
            popShow = true;
        }

    }

    private void gotoSearchActivity() {
        Intent intent = new Intent(this, HomeSearchActivity.class);
        intent.putExtra("product", true);
        startActivity(intent);
    }

    /**
     * Unregisters only if startBrodCaster created the receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null)
            unregisterReceiver(mReceiver);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int index, float arg1, int arg2) {

    }

    /**
     * Keeps the tab highlight and state in step with swipes. Selecting page 1 also resets orderby
     * to "1" through moveToPrice.
     */
    @Override
    public void onPageSelected(int index) {
        switch (index) {
            case 0:
                moveToMul();
                break;
            case 1:
                moveToPrice();
                break;
            default:
                break;
        }
    }

    /**
     * Type 1 resets page 0 and type 2 resets page 1. Each reset sets new params, sets index back
     * to 0, clears the loaded list and calls initData, so loading starts again from the first page
     * of results. Other type values skip the reload but still reapply the mode.
     */
    private void initFragmentData(int type, String orderby2, String leftPrice2,
                                  String rightPrice2, String addressCode2, String classifyId2) {
        switch (type) {
            case 1:

                productListFragment.setParams(orderby2, leftPrice2, rightPrice2,
                        addressCode2, classifyId2);
                productListFragment.index = 0;
                productListFragment.mProductList.clear();
                productListFragment.initData();
                break;
            case 2:
                priceProductListFragment.setParams(orderby2, leftPrice2, rightPrice2, addressCode2, classifyId2);
                priceProductListFragment.index = 0;
                priceProductListFragment.mProductList.clear();
                priceProductListFragment.initData();
                break;
            default:
                break;
        }

        // Reapplies the current CurrentMode without toggling it: 1 goes through setCurrentView(0),
        // which sets it to 1 again. The fragment refreshed is the one chosen by state, not by
        // type.
        if (CurrentMode == 1) {
            setCurrentView(0);
        } else if (CurrentMode == 0) {
            setCurrentView(1);
        }
    }

    /**
     * Marks page 1 active and sets orderby to "1", which the center tab's click handler saves
     * before and restores after the page change. It also highlights the price tab and its
     * underline and shows the arrow.
     */
    private void moveToPrice() {
        state = 2;
        orderby = "1";
        mTxCenterPrice.setTextColor(getResources().getColor(R.color.tx_green));
        centerLine.setVisibility(View.VISIBLE);
        mImCenterPriceArrows.setVisibility(View.VISIBLE);
        mLeftBt.setTextColor(getResources().getColor(R.color.default_ttile_1));
        leftLine.setVisibility(View.INVISIBLE);
    }


    /**
     * Marks page 0 active and highlights the left tab and its underline; orderby is left
     * unchanged.
     */
    private void moveToMul() {
        state = 1;
        mTxCenterPrice.setTextColor(getResources().getColor(R.color.default_ttile_1));
        centerLine.setVisibility(View.INVISIBLE);
        mLeftBt.setTextColor(getResources().getColor(R.color.tx_green));
        leftLine.setVisibility(View.VISIBLE);
    }


}
