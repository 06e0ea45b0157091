/*
 * Runs a two-tab tender screen. A `ViewPager` holds one `HomeTenderFragment` per tab, and two text
 * tabs with underlines sit above it. Swipes and tab clicks both go through `setCurrentItem`, which
 * colours the active tab, shows its underline and changes the title. In `onCreate`, `initTitle`
 * and `initView` run before `initAdapter`, because `initAdapter` styles the tabs straight away and
 * that needs both the title bar and the views.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonFragmentViewPager;
import com.galrelin.ixdefen.fragment.HomeTenderFragment;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.TitlebarHelper;

import java.util.ArrayList;

public class HomeTenderActivity extends BaseActivity {

    private ViewPager mViewPager;
    private TextView mLeftBt;
    private TextView mRightBt;
    private View rightLineView;
    private View leftLineView;
    private CommonFragmentViewPager mPagerAdapter;
    private ArrayList<Fragment> mFragmentList;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_home_tender);
        initTitle();
        initView();
        initAdapter();
        setClick();
    }

    private void initView() {
        mLeftBt = (TextView) findViewById(R.id.iBtLeft);
        mLeftBt.setText(getResources().getString(R.string.tender_notice));
        mRightBt = (TextView) findViewById(R.id.iBtRight);
        mRightBt.setText(getResources().getString(R.string.tender_suc));
        mViewPager = (ViewPager) findViewById(R.id.pager);
        leftLineView = findViewById(R.id.left_line);
        rightLineView = findViewById(R.id.right_line);
    }

    private void initTitle() {
        // Title bar action 5 closes the screen, and every other action code is ignored.
        TitlebarHelper.showSimpleTitle(this, 3,
                new TitleTopCallBack() {
                    @Override
                    public void titleOp(int optype) {
                        switch (optype) {
                            case 5:
                                finish();
                                break;
                            default:
                                break;
                        }
                    }
                }, new String[]{"招标"});

    }

    @SuppressLint("UseSparseArrays")
    private void initAdapter() {
        // The fragment list is built only once, with fragments numbered 0 and 1, one per tab.
        if (mFragmentList == null) {
            mFragmentList = new ArrayList<Fragment>();
            for (int i = 0; i < 2; i++) {
                mFragmentList.add(new HomeTenderFragment(i, this));
            }
        }
        mPagerAdapter = new CommonFragmentViewPager(getSupportFragmentManager(),
                mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);
        // The first tab is styled directly because the page listener is only attached after this.
        setCurrentItem(0);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                // Keeps the tab colours, underlines and title in step with the page reached by
                // swiping.
                setCurrentItem(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }


    private void setClick() {
        mLeftBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The tab styling is applied first and the pager moves next. The page change that
                // follows calls `setCurrentItem` again with the same index.
                setCurrentItem(0);
                mViewPager.setCurrentItem(0);
            }
        });
        mRightBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                setCurrentItem(2);
                mViewPager.setCurrentItem(2);
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void setCurrentItem(int item) {
        switch (item) {
            case 0:
                mLeftBt.setTextColor(getResources().getColor(R.color.tx_green));
                mRightBt.setTextColor(getResources().getColor(
                        R.color.default_ttile_1));
                leftLineView.setVisibility(View.VISIBLE);
                rightLineView.setVisibility(View.INVISIBLE);
                TitlebarHelper.changeSimpleTitle("招标");
                break;
            case 1:
                mLeftBt.setTextColor(getResources().getColor(
                        R.color.default_ttile_1));
                mRightBt.setTextColor(getResources().getColor(R.color.tx_green));
                leftLineView.setVisibility(View.INVISIBLE);
                rightLineView.setVisibility(View.VISIBLE);
                TitlebarHelper.changeSimpleTitle("中标");
                break;
        }
    }
}
