/*
 * Store-decoration chooser: it shows two preview images in a swipeable pager with dot indicators,
 * and the page currently shown is the candidate choice. Tapping the decoration button saves that
 * page index through SesSharedReferences and marks the matching page with a tag image. Shortly
 * after start, a delayed task marks the previously saved choice. The title bar offers back and a
 * toggleable popup menu leading to home or messages. onCreate must run initView first, because
 * setClick and initPoints read shopViewPager, lpoints and points, which it creates.
 */
package com.galrelin.ixdefen.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.adapter.InitFirstLoadingPagerAdapter;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.FileUtils;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.views.HomeSearchPop;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ShopDecorationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tracks whether the popup is on screen, so a second tap on the same title action closes it
     * instead of reopening it.
     */
    private boolean popShow = false;
    private PopupWindow mSelectorWindow;

    private HomeSearchPop homeSearchPop;

    private View more;
    private TextView btnDecoration;
    /**
     * Holds the index of the last selected page; the default of 0 matches the first page shown at
     * start.
     */
    int shop_decoration = 0;
    /**
     * viewpager 相关
     */
    InitFirstLoadingPagerAdapter mViewPagerAdapter;
    private ViewPager shopViewPager;
    /**
     * Page views keyed by position, 0 and 1, handed to the pager adapter.
     */
    Map<Integer, View> mViewPagerList;
    private LinearLayout lpoints;
    /**
     * Must equal the number of pages put in mViewPagerList, because it sizes both the dot row and
     * the highlight loop.
     */
    private int mAdCount = 2;
    private int index = 0;
    /**
     * Filled by initPoints with one dot per page, in page order, and read by onPageSelected to
     * recolor them.
     */
    private List<ImageView> points = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_decoration);
        initView();
        initTitle();
        setClick();
        initPoints(mAdCount, lpoints);
        showTag();
    }

    void initView() {
        lpoints = (LinearLayout) findViewById(R.id.points);
        btnDecoration = (TextView) findViewById(R.id.tv_decoration);
        more = findViewById(R.id.right_horizontal);
        // The guard makes the pages, bitmaps and adapter get built only once, even if initView is
        // called again.
        if (shopViewPager == null) {
            points = new LinkedList<ImageView>();
            shopViewPager = (ViewPager) findViewById(R.id.shopViewPager);
            shopViewPager.setVisibility(View.VISIBLE);
            View view1 = getLayoutInflater().inflate(R.layout.view_shop_decoration_viewpaer, null);
            ImageView bg1 = (ImageView) view1.findViewById(R.id.iImBg);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves the memory
            // the two full-screen previews take.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            InputStream is1 = this.getResources().openRawResource(
                    R.drawable.shop_decoration_1);
            InputStream is2 = this.getResources().openRawResource(
                    R.drawable.shop_decoration_2);
            Bitmap mBitMap1 = BitmapFactory.decodeStream(is1, null, opt);
            Bitmap mBitMap2 = BitmapFactory.decodeStream(is2, null, opt);
            // The streams are closed only after both decodes have finished; the decoded bitmaps no
            // longer need them.
            FileUtils.closeQuietly(is1);
            FileUtils.closeQuietly(is2);
            bg1.setImageBitmap(mBitMap1);
            View view2 = getLayoutInflater().inflate(R.layout.view_shop_decoration_viewpaer, null);
            ImageView bg2 = (ImageView) view2.findViewById(R.id.iImBg);
            bg2.setImageBitmap(mBitMap2);

            mViewPagerList = new HashMap<Integer, View>();
            mViewPagerList.put(0, view1);
            mViewPagerList.put(1, view2);
            mViewPagerAdapter = new InitFirstLoadingPagerAdapter(this, mViewPagerList);
            shopViewPager.setAdapter(mViewPagerAdapter);
        }

    }

    void setClick() {
        btnDecoration.setOnClickListener(this);
        shopViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The same page index serves both as the saved choice and as the dot to highlight.
                shop_decoration = position;
                index = position;
                // First every dot is set white, then one is set green; with two pages, position 1
                // gives 1 % 2 = 1, so the second dot lights.
                for (int i = 0; i < mAdCount; i++) {
                    points.get(i).setImageResource(R.drawable.ic_ad_white);
                }
                points.get(position % mAdCount).setImageResource(R.drawable.ic_ad_green);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initTitle() {
        TitlebarHelper.productSearchTitleTopInit(this,
                "店铺装修", "collection",
                new TitleTopCallBack() {
                    @Override
                    public void titleOp(int optype) {
                        switch (optype) {
                            case 5:
                                finish();
                                break;
                            case 12:
                                // When the popup is showing, this tap closes it; otherwise showPop
                                // builds or reshows it below the more button.
                                if (mSelectorWindow != null && popShow) {
                                    mSelectorWindow.dismiss();// 消失
                                    popShow = false;
                                } else {
                                    showPop();
                                }
                                break;
                        }
                    }

                });

    }

    private void showPop() {
        // The popup and its callback are built only on the first call; later calls just show the
        // same window again.
        if (mSelectorWindow == null) {
            homeSearchPop = new HomeSearchPop();
            mSelectorWindow = homeSearchPop.creatSearchPop(this, R.drawable.home_more_bg,
                    new String[]{"首页", "消息"}, new int[]{R.drawable.product_search,
                            R.drawable.msg_business}, true,
                    new DialogCallBack() {

                        @Override
                        public void opType(int opType) {
                            switch (opType) {
                                // 首页
                                case 1:
                                    mSelectorWindow.dismiss();
                                    popShow = false;
                                    gotoHome();
                                    break;

                                // 消息
                                case 2:
                                    mSelectorWindow.dismiss();
                                    popShow = false;
                                    gotoMessageActivity();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_decoration:
                saveShopDecorationType();
                break;
        }
    }

    void saveShopDecorationType() {
        // The choice is saved first and then the tag display is refreshed, so the screen matches
        // what is stored.
        SesSharedReferences.setShopDecoration(context, shop_decoration);
        showShopDecorationTagImg(shop_decoration);
    }

    void showShopDecorationTagImg(int type) {
        // The tag is shown only on the child whose index equals type and hidden on every other
        // child; a type with no matching child hides them all.
        for (int i = 0; i < shopViewPager.getChildCount(); i++) {
            RelativeLayout viewLayout = ((RelativeLayout) shopViewPager.getChildAt(i));
            ImageView iTag = (ImageView) viewLayout.findViewById(R.id.img_tag);
            if (type == i) {
                iTag.setVisibility(View.VISIBLE);
            } else {
                iTag.setVisibility(View.GONE);
            }
        }
    }

    public void initPoints(int count, LinearLayout pointsLayout) {
        // Clears any earlier dots so repeated calls don't stack extra indicators in the layout.
        if (pointsLayout.getChildCount() > 0) {
            pointsLayout.removeAllViews();
        }
        // LinearLayout.LayoutParams takes raw pixels, so each dot is 14x14 px with 8 px side
        // margins and 12 px top and bottom margins.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(14, 14);
        lp.setMargins(8, 12, 8, 12);
        for (int i = 0; i < count; i++) {
            ImageView point = new ImageView(this);
            point.setScaleType(ImageView.ScaleType.FIT_XY);

            // index % count picks the green dot; at start index is 0, so the first dot is green
            // and the rest are white.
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

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so the red dot reflects its current state after returning
        // from other screens.
        TitlebarHelper.showRedDot(findViewById(R.id.right_horizontal_red_dot));
    }

    public void showTag() {
        // The pager adds its page views during layout, so a lookup made directly in onCreate would
        // find no children; the 1000 ms delay runs it after that has happened.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showShopDecorationTagImg(SesSharedReferences.getShopDecoration(ShopDecorationActivity.this));
            }
        }, 1000);

    }
}
