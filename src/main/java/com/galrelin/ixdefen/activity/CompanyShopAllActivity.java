/*
 * Shows one company's products as a paged two-column list, with a default order and a price order
 * that toggles between two modes. onCreate reads the company id and name from the launching
 * Intent, builds a DynamicBox around the list for the loading, offline and no-data states, and
 * then requests the first page. Each request goes through
 * HomeEverydayRecommendBean.getCompanyAllProduct with mHandler, whose messages append rows to
 * mListData and rebind the adapter through displayData. Scrolling to the bottom asks for the next
 * page unless nowCount has reached count. Each sort change resets the page index, clears the rows
 * and starts again from page one.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonAdapter;
import com.galrelin.ixdefen.common.ViewHolder;
import com.galrelin.ixdefen.entity.HomeEverydayRecommendBean;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.FooterListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.dynamicbox.DynamicBox;

/**
 * 企业产品信息界面
 */
@ContentView(R.layout.activity_shop_all)
public class CompanyShopAllActivity extends BaseActivity {

    @ViewInject(R.id.iEtInput)
    private TextView companyName;                                                      //企业名称

    @ViewInject(R.id.iLtbanner2)
    private LinearLayout mLiBanner2;                                                   //第二个选择条

    @ViewInject(R.id.iImArrow)
    private ImageView mArrow;                                                          //添加箭头

    @ViewInject(R.id.iBtCenterBanner)
    private Button mBtLeftNew;                                                         //个性化选择

    @ViewInject(R.id.iRtRightTimeShift)
    private RelativeLayout mRtRightTimeShift;                                          //右侧默认布局

    @ViewInject(R.id.iTxRightTimeShift)
    private TextView mTxRightTimeShift;                                                //右侧价格

    @ViewInject(R.id.iListViewData)
    private FooterListView mListView;                                                  //商品列表

    /**
     * Page number of the last request. loadingNetData raises it before sending, so 0 means nothing
     * has been requested yet and the first online request asks for page 1; a failure reply lowers
     * it again so the same page is asked for next time.
     */
    private int mCurrentIndex = 0;                                                     //当前页,翻页机制

    /**
     * Sort mode sent with each request. setLeftState sets 0 and setRightState alternates between 1
     * and 2, so starting at 1 makes the first load use the same mode as the first price tap.
     */
    private int sortMode = 1;                                                   //默认网络返回方式

    /**
     * Decides which mode the next price tap picks: false gives 1, true gives 2.
     */
    private Boolean isPriceChange = false;                                             //价格变更状态

    CommonAdapter<HomeEverydayRecommendBean> adapter;                                  //商品信息适配器

    /**
     * Rows bound to the list; replies append to it, while retry and sort changes clear it.
     */
    private List<HomeEverydayRecommendBean> mListData;                                 //最新上架商品数据

    /**
     * count and nowCount are static, so they are shared by every instance of this activity and
     * outlive it. The shown code only resets nowCount to 0 and never assigns count, while the
     * bottom listener compares the two to decide whether to page further.
     */
    public static int count = 0;                                                       //总数

    public static int nowCount = 0;                                                    //当前数

    private HomeEverydayRecommendBean bean;                                            //最新推荐数据

    private String companyId = null;                                             //企业编号

    private String mPrecompanyName = null;                                             //企业名称

    /**
     * Set by the retry button so that, if the network is still down, loadingNetData resets the
     * index to 0 instead of keeping the old one.
     */
    private boolean is_retry = false;                                                  //判断是否点击重试按钮

    // 加载数据状态显示
    DynamicBox box;

    /**
     * The order matters: views must be injected before initView uses mListView, and bean and the
     * Intent extras must be ready before firstinit sends the first request.
     */
    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // View注入
        ViewNetUtils.inject(this);
        bean = new HomeEverydayRecommendBean();
        // 获取外界传递的数据
        getPreActivityData();
        // 初始化界面
        initView();
        // 界面初始化
        firstinit();
    }

    // 外界存储数据
    private void getPreActivityData() {
        Intent intent = getIntent();
        // Either extra is null when the caller did not supply it; companyId is passed to the
        // request as it is.
        companyId = intent.getStringExtra("companyId");
        mPrecompanyName = intent.getStringExtra("companyName");
    }

    @SuppressLint("InflateParams")
    private void initView() {

        // Guarded so the box and its no-data view are built only once for this activity.
        if (box == null) {
            box = new DynamicBox(CompanyShopAllActivity.this, mListView);
            View customView = getLayoutInflater().inflate(
                    R.layout.popowindow_no_data, null);
            ImageView img_error_tips = (ImageView) customView
                    .findViewById(R.id.iIError);
            img_error_tips.setImageResource(R.drawable.tongyong_xiaolian);
            TextView textView =(TextView) customView
                    .findViewById(R.id.iTxTitle);
            textView.setText(getResources().getString(R.string.common_no_normal_data_title));
            TextView content=(TextView) customView
                    .findViewById(R.id.iTxContent);
            content.setText(R.string.common_no_normal_data_content);
            // Inflated with a null parent, the view has no layout params, so they are set here to
            // make it fill the list area.
            customView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            box.addCustomView(customView, "noData");
            box.setClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Retry starts over: existing rows are dropped and the emptied list is rebound
                    // before the new request, so an online retry asks for page 1.
                    mCurrentIndex = 0;
                    is_retry = true;
                    mListData.clear();
                    displayData();
                    loadingNetData();
                }

            });
        }

        // The literal text "null" is treated like a missing name, leaving the layout's own title
        // in place.
        if (!TextUtils.isEmpty(mPrecompanyName) && !mPrecompanyName.equals("null")) {
            companyName.setText(mPrecompanyName);
        }

    }

    private void firstinit() {
        // When offline at start, the offline layout is shown and nothing is sent; the box's click
        // listener then serves as the retry path.
        if (iSNowNetWork()) {
            loadingNetData();
        }else{
            box.showInternetOffLayout();
        }
        // The list is created after the first request is issued. The success replies append to it,
        // so it must exist before any reply is handled.
        if (mListData == null) {
            mListData = new ArrayList<HomeEverydayRecommendBean>();
        }
    }

    // 判断当前网络是否可用
    private Boolean iSNowNetWork() {
        return Utils.isNetworkAvailable(CompanyShopAllActivity.this);
    }

    // 获取网络请求数据
    private void loadingNetData() {
        // The loading layout is shown even when offline, because a request is still sent in that
        // case.
        box.showLoadingLayout();
        // Offline, the index is not raised: after a retry it becomes 0, otherwise it keeps its
        // value, and the request still goes out with that index.
        if (!Utils.isNetworkAvailable(CompanyShopAllActivity.this)) {
            if (is_retry) {
                mCurrentIndex = 0;
                is_retry = false;
            }
        } else {
            // For example, after pages 1 and 2 have loaded the index goes from 2 to 3.
            mCurrentIndex = mCurrentIndex + 1;
        }
        bean.getCompanyAllProduct(CompanyShopAllActivity.this, mCurrentIndex,
                companyId, sortMode, mHandler);
    }

    // 加载网络数据
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Codes 26 and 30 carry an ArrayList of rows in msg.obj and append it, 28 carries a
            // String, and any code not listed here is ignored.
            switch (msg.what) {
                case 26:
                    // 成功
                    XLog.LogOut("成功", "成功");
                    box.hideAll();
                    ArrayList<HomeEverydayRecommendBean> data = (ArrayList<HomeEverydayRecommendBean>) msg.obj;
                    mListData.addAll(data);
                    displayData();
                    // onBottomComplete is called in every handled case so the footer stops showing
                    // a load in progress.
                    mListView.onBottomComplete();
                    break;
                case 28:
                    // 失败
                    XLog.LogOut("失败", "失败");
                    box.hideAll();
                    // Undoes the increment made by loadingNetData; if page 3 fails the index
                    // returns to 2, so the next bottom load asks for page 3 again.
                    mCurrentIndex--;
                    String fail_msg = (String) msg.obj;
                    // Only these two messages switch to the offline layout; any other failure just
                    // hides the box and keeps the rows already shown.
                    if (fail_msg.equals("请连接您的网络") || fail_msg.contains("UnknownHostException")) {
                        box.showInternetOffLayout();
                    }
                    mListView.onBottomComplete();
                    break;
                case 27:
                    // 异常
                    XLog.LogOut("异常", "异常");
                    box.hideAll();
                    mListView.onBottomComplete();
                    break;
                case 29:
                    // 没有数据
                    XLog.LogOut("没有数据", "没有数据");
                    mListView.onBottomComplete();
                    // Shows the custom view registered as "noData" in initView.
                    box.showCustomView("noData");
                    break;
                case 30:
                    // 没有更多数据
                    XLog.LogOut("没有更多数据", "没有更多数据");
                    ArrayList<HomeEverydayRecommendBean> datas = (ArrayList<HomeEverydayRecommendBean>) msg.obj;
                    mListData.addAll(datas);
                    displayData();
                    // Stops automatic paging and hides the footer; initBottomSetting turns paging
                    // back on when the sort changes.
                    mListView.setHasMore(false);
                    mListView.setShowFooterWhenNoMore(false);
                    mListView.onBottomComplete();
                    break;
            }
        }
    };

    // 加载商品数据
    private void displayData() {

        // The adapter and the bottom listener are created on the first call only; later calls just
        // hand the current list to the adapter.
        if (adapter == null) {
            adapter = new CommonAdapter<HomeEverydayRecommendBean>(
                    getApplicationContext(), mListData,
                    R.layout.item_listview_activity_company_product) {

                // Each row holds two products, a left one and a right one, read from mListData at
                // position rather than from item.
                @Override
                public void convert(ViewHolder helper,
                                    HomeEverydayRecommendBean item, int position) {

                    // INVISIBLE rather than GONE keeps the right cell's space in the row when the
                    // row has no right product.
                    if(mListData.get(position).getmProductIdR()==null){
                        helper.getView(R.id.iRtConenerRight).setVisibility(View.INVISIBLE);
                    }else {
                        helper.getView(R.id.iRtConenerRight).setVisibility(View.VISIBLE);
                        if (mListData.get(position).getmPriceR() != null) {
                            // Price strings are parsed as numbers, so "0" shows 面议 and "12.5"
                            // shows ¥12.50. A non-numeric string shows an empty price.
                            try {
                            Double value = Double.parseDouble(mListData.get(position).getmPriceR());
                                if (value == 0) {
                                    helper.setText(R.id.iTxPriceR, "面议");
                                } else {
                                    helper.setText(R.id.iTxPriceR, new DecimalFormat("¥0.00").format(value));
                                }
                            } catch (NumberFormatException e) {
                                helper.setText(R.id.iTxPriceR, "");
                            }
                        }
                        if (mListData.get(position).getmTitleR() != null) {
                            helper.setText(R.id.iTxTitleR, mListData.get(position).getmTitleR());
                        }
                        helper.setImageByUrl(getApplicationContext(),
                                helper.getView(R.id.img_right),
                                mListData.get(position).getmImgUrlR());
                    }
                    // Each left field is written only when its value is non-null.
                    if (mListData.get(position).getmImgUrlL() != null) {
                        helper.setImageByUrl(getApplicationContext(),
                                helper.getView(R.id.img_left),
                                mListData.get(position).getmImgUrlL());
                    }
                    if (mListData.get(position).getmTitleL() != null) {
                        helper.setText(R.id.iTxTitleL,
                                mListData.get(position).getmTitleL());
                    }
                    if (mListData.get(position).getmPriceL() != null) {
                        try {
                        // Same rule as the right price: "0" shows 面议, "8" shows ¥8.00, and text
                        // that is not a number empties the field.
                        Double value = Double.parseDouble(mListData.get(position).getmPriceL());
                        if (value == 0) {
                            helper.setText(R.id.iTxPriceL, "面议");
                        } else {
                            helper.setText(R.id.iTxPriceL, "¥" + new DecimalFormat("0.00").format(value));
                        }
                        } catch (NumberFormatException e) {
                            helper.setText(R.id.iTxPriceL, "");
                        }

                    }

                    // Listeners are set again on every bind, so a recycled row opens the product
                    // at its current position.
                    helper.getView(R.id.iRtConenerRight).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the detail screen with the right product's id; a tap does
                            // nothing when the row has no right product.
                            if (mListData.get(position).getmProductIdR() != null && mListData.get(position).getmProductIdR() != null) {
                                Intent mIntent = new Intent(CompanyShopAllActivity.context, BusinessProductDetailActivity.class);
                                mIntent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, mListData.get(position).getmProductIdR());
                                startActivity(mIntent);
                            }
                        }
                    });

                    helper.getView(R.id.iRtConenerLeft).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the detail screen with the left product's id, or does nothing
                            // when that id is null.
                            if (mListData.get(position).getmProductIdL() != null) {
                                Intent mIntent = new Intent(CompanyShopAllActivity.context, BusinessProductDetailActivity.class);
                                mIntent.putExtra(XConstants.PRODUCT_TO_DETAIL_VIEW, mListData.get(position).getmProductIdL());
                                startActivity(mIntent);
                            }
                        }
                    });
                }
            };

            mListView.setAdapter(adapter);
            // With auto load on, reaching the bottom of the list calls the listener set below.
            mListView.setAutoLoadOnBottom(true);
            // 设置底部监听
            mListView.setOnBottomListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Offline, no page is requested; the footer stays visible and is marked as
                    // having no network.
                    if (!Utils.isNetworkAvailable(CompanyShopAllActivity.this)) {
                        XToast.showToast(CompanyShopAllActivity.this, "请连接您的网络");
                        mListView.setShowFooterWhenNoMore(true);
                        mListView.setHasNet(false);
                        mListView.onBottomComplete();
                    } else {
                        mListView.setHasNet(true);
                        XLog.LogOut("count", count + "");
                        XLog.LogOut("mcount:", nowCount + "");
                        // 判断是否已加载全部数据
                        if (nowCount >= count) {
                            mListView.setHasMore(false);
                            mListView.setShowFooterWhenNoMore(true);
                            mListView.onBottomComplete();
                        } else {
                            mListView.setHasMore(true);
                            // loadingNetData raises mCurrentIndex first, so this asks for the page
                            // after the last one loaded.
                            loadingNetData();
                        }
                    }
                }
            });

        } else {

            adapter.setData(mListData);
        }

    }

    // 返回
    @OnClick(R.id.iImgRightMenu)
    private void OnBack(View v) {
        finish();
    }

    // 点击默认进行数据刷新
    @OnClick(R.id.iBtCenterBanner)
    private void setLeftState(View view) {
        // Switches to sort mode 0 and reloads from page 1; the cleared list reaches the adapter
        // when the first reply calls displayData.
        setLeftChangeView();
        isPriceChange = false;
        mCurrentIndex = 0;
        sortMode = 0;
        // An earlier last-page reply may have turned paging off, so it is turned back on before
        // the reload.
        initBottomSetting();
        if(mListData!=null&&mListData.size()!=0) {
            mListData.clear();
        }
        nowCount=0;
        loadingNetData();
    }

    // 价格升降序选择
    @OnClick(R.id.iRtRightTimeShift)
    private void setRightState(View view) {
        // The first tap picks mode 1 and sets the flag, the next picks mode 2 and clears it, and
        // each mode shows its own arrow image.
        if (isPriceChange) {
            sortMode = 2;
            isPriceChange = false;
            mArrow.setImageResource(R.drawable.home_gongsijieshao_jiantouxia);

        } else {
            sortMode = 1;
            mArrow.setImageResource(R.drawable.home_gongsijieshao_jiantou);
            isPriceChange = true;
        }
        setRightChangeView();
        mCurrentIndex = 0;
        initBottomSetting();
        // A non-empty list means a reply has already run displayData, so the adapter exists when
        // setData is called.
        if(mListData!=null&&mListData.size()!=0) {
            mListData.clear();
            adapter.setData(mListData);
        }
        nowCount=0;
        loadingNetData();

    }

    // 左侧选择调整样式
    private void setLeftChangeView() {
        // Highlights the default button and dims the price control; setRightChangeView applies the
        // reverse styling.
        mBtLeftNew.setTextColor(getResources().getColor(R.color.tx_green));
        mBtLeftNew.setBackgroundResource(R.color.white);
        mRtRightTimeShift.setBackgroundResource(R.drawable.beijingkuang);
        mTxRightTimeShift.setTextColor(getResources().getColor(
                R.color.default_ttile));
    }

    // 右侧选择调整样式
    private void setRightChangeView() {
        mBtLeftNew.setTextColor(getResources().getColor(R.color.default_ttile));
        mBtLeftNew.setBackgroundResource(R.drawable.beijingkuang);
        mRtRightTimeShift.setBackgroundResource(R.color.white);
        mTxRightTimeShift.setTextColor(getResources().getColor(R.color.tx_green));
    }

    // 界面初始化
    private void initBottomSetting() {
        mListView.setHasMore(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // nowCount is static, so without this reset it would carry over to the next time this
        // screen opens.
        nowCount = 0;
    }

}
