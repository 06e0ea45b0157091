/*
 * Shows one company's shop detail page: a header with name, logo and certification, two swipeable
 * pages (a brief and a buy history), and bottom buttons to enter the shop, collect it or call it.
 * The company id and an optional company bean come from the launching intent and are shared by the
 * header, both fragments and every action. Collect state lives in isSave. It is set from a state
 * reply and flipped on each successful collect request, all through handler messages. A copy of
 * the tab bar is moved on every scroll so it sticks at the top. Returning from the call screen
 * leads to a dialog offering to save the company as a contact.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.common.CommonFragmentViewPager;
import com.galrelin.ixdefen.entity.company_detail.CompanyDetailBean;
import com.galrelin.ixdefen.entity.company_detail.CompanyResultBean;
import com.galrelin.ixdefen.fragment.BuyHistoryFragment;
import com.galrelin.ixdefen.fragment.StockRecordBrefFragment;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.interfaces.getRecallBackSure;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.network.netutils.bitmap.BitmapDisplayConfig;
import com.galrelin.ixdefen.network.netutils.bitmap.callback.BitmapLoadCallBack;
import com.galrelin.ixdefen.network.netutils.bitmap.callback.BitmapLoadFrom;
import com.galrelin.ixdefen.utils.CallPhoneHepler;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.DialogSave;
import com.galrelin.ixdefen.views.HomeSearchPop;
import com.galrelin.ixdefen.views.MyScrollView;

import java.util.ArrayList;

/**
 * @Description: 商铺详情
 */
public class StockRecordActivity extends BaseActivity implements MyScrollView.OnScrollListener {
    /**
     * Message code for the collect-state reply. handleMessage reads msg.obj as a String here.
     */
    public static final int GET_COLLECT_SUC = 0x06;
    /**
     * Request codes used with startActivityForResult when login is needed before saving a contact
     * or before calling.
     */
    private static final int REQUEST_LOGIN_THEN_SAVE_CONTACT = 0x10;
    private static final int REQUEST_LOGIN_THEN_CALL = 0x11;
    private ViewPager viewPager;
    /**
     * Page list for the ViewPager. Index 0 is the brief fragment and index 1 the buy history,
     * which matches the bref and info labels and updateTitleView's cases.
     */
    private ArrayList<Fragment> fragments;
    private CommonFragmentViewPager adapter;
    /**
     * These point to the tab labels of whichever bar, top or bottom, getTitleView last picked.
     */
    private TextView bref, info;
    private TextView mSave;
    private DialogSave dialogSave;
    private HttpNetUtilsImpl httpClientImpl;
    /**
     * top is the tab bar inside the scrolled content. bottom is a second bar that onScroll moves
     * so it sticks once top scrolls out of view.
     */
    private LinearLayout top, bottom, enterShop, collectShop, callPhone;
    private TextView mCompanyName;
    private ImageView collectImg;//收藏按钮图片
    private ImageView mCompanyAuth;
    private TextView renzhengCompany;
    private ImageView mCompnayLogo;
    private MyScrollView myScrollView;
    private BitmapNetUtils options;
    /**
     * Tracks whether morePop is showing, so the title button can toggle it. The toggle and both
     * popup entries set it back to false.
     */
    private boolean popShow = false;
    private PopupWindow morePop;
    private HomeSearchPop homeSearchPop;
    private View moreImg;
    private BuyHistoryFragment buyHistoryFragment;
    /**
     * Progress dialog shown by saveCompany and dismissed by handler cases 1 and 2. initView
     * creates it before any click can reach saveCompany.
     */
    private DialogFlower dialog;
    //公司详情传的信息
    private StockRecordBrefFragment stockRecordBrefFragment;
    private CompanyDetailBean mCompanyNetDatas;
    private CompanyResultBean bean;
    private String companyId;
    private CallPhoneHepler callPhoneHepler;
    /**
     * Mirrors the collect state. It is set by GET_COLLECT_SUC, flipped by each successful request,
     * and passed to saveCompany.
     */
    private boolean isSave = false;
    /**
     * Created while the activity is constructed on the main thread, so its messages run on the UI
     * thread and may update views. Codes: 1 request succeeded, 2 request failed, 3 save contact
     * both ways, GET_COLLECT_SUC state reply, 0x1000 offer the save dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1://收藏成功
                    dialog.dismiss();
                    // A success flips the state. For example, isSave true before the request means
                    // this was an uncollect, so the label goes back to 收藏 and isSave becomes
                    // false.
                    if (isSave) {//如果已经收藏过
                        isSave = false;
                        mSave.setText("收藏");
                        collectImg.setImageResource(R.drawable.company_collect);
                        XToast.showToast(StockRecordActivity.this, "取消收藏成功");
                    } else {
                        isSave = true;
                        XToast.showToast(StockRecordActivity.this, "收藏成功");
                        mSave.setText("已收藏");
                        collectImg.setImageResource(R.drawable.company_collected);
                    }
                    break;
                case 2://收藏失败
                    // Both branches keep isSave unchanged, so after a failure the button still
                    // shows the state from before the request.
                    if (isSave) {
                        isSave = true;
                    } else {
                        isSave = false;
                    }
                    dialog.dismiss();
                    break;
                case 3://保存联系人
                    saveLink();
                    saveLinkToLacol();
                    break;
                case GET_COLLECT_SUC:
                    String result = (String) msg.obj;
                    // Only the exact string "0" counts as not collected. Any other value, for
                    // example "1", shows 已收藏 and sets isSave.
                    if (result.equals("0")) {
                        mSave.setText("收藏");
                        collectImg.setImageResource(R.drawable.company_collect);
                        isSave = false;
                    } else {
                        mSave.setText("已收藏");
                        collectImg.setImageResource(R.drawable.company_collected);
                        isSave = true;
                    }

                    break;
                // onActivityResult posts this code when the call screen returns.
                case 0x1000://保存联系人
                    save();
                    break;
            }

        }


    };
    private Dialog callDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_record);
        init();
        getPreData();
        initTitle();
        initView();
        initData();
        setClick();

    }


    /**
     * options is the image loader built from httpClientImpl; updateView uses it for the logo.
     */
    private void init() {
        bean = new CompanyResultBean();
        httpClientImpl = new HttpNetUtilsImpl();
        options = httpClientImpl.getDisplayImageOptions(this);
        fragments = new ArrayList<Fragment>();
        callPhoneHepler = new CallPhoneHepler();
    }

    /**
     * The collect state is requested only here, so it is fetched once per onCreate.
     */
    private void initData() {
        getCompanyShoperSaveState();

    }

    private void getPreData() {
        companyId = getIntent().getStringExtra("companyId");
        // companyInfo may be absent. initView, gotoCompany and call check for null, but saveLink
        // and saveLinkToLacol assume it is present.
        mCompanyNetDatas = (CompanyDetailBean) getIntent().getSerializableExtra("companyInfo");
    }

    /**
     * Title callback codes: 5 closes the screen, 13 toggles the more popup, and 15 opens the QR
     * code page with companyId and the company bean, which may be null.
     */
    private void initTitle() {

        TitlebarHelper.showLeftShowMiddleAndRight(this, "店铺详情", "company", new TitleTopCallBack() {

            @Override
            public void titleOp(int optype) {
                switch (optype) {
                    case 5:
                        finish();
                        break;
                    case 13:
                        if (morePop != null && popShow) {
                            morePop.dismiss();
                            popShow = false;
                        } else {
                            showPop();
                        }
                        break;
                    case 15:
                        Intent intent = new Intent(StockRecordActivity.this, CompanyQrCodeActivity.class);
                        intent.putExtra("companyId", companyId);
                        intent.putExtra("company", mCompanyNetDatas);
                        startActivity(intent);
                        break;
                }

            }
        });
    }


    private void initView() {
        top = (LinearLayout) findViewById(R.id.top);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        myScrollView = (MyScrollView) findViewById(R.id.scrollView);

        myScrollView.setOnScrollListener(this);

        // A layout pass puts bottom back at its layout position, so onScroll is re-applied after
        // every global layout to keep the sticky bar where the scroll offset says.
        findViewById(R.id.parent_layout).getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        onScroll(myScrollView.getScrollY());
                    }
                });
        moreImg = findViewById(R.id.right_horizontal);
        /**第一个模块*/
        getTitleView(top);
        viewPager = (ViewPager) findViewById(R.id.shop_info_viewpager);

        // Both fragments get the same companyId and the possibly null company bean. Adding them in
        // this order fixes the page indices.
        stockRecordBrefFragment = new StockRecordBrefFragment(companyId, mCompanyNetDatas);
        fragments.add(stockRecordBrefFragment);
        buyHistoryFragment = new BuyHistoryFragment(companyId, mCompanyNetDatas);
        fragments.add(buyHistoryFragment);

        adapter = new CommonFragmentViewPager(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        enterShop = (LinearLayout) findViewById(R.id.enterShopL);
        collectShop = (LinearLayout) findViewById(R.id.collectL);
        callPhone = (LinearLayout) findViewById(R.id.phoneLinkL);
        mSave = (TextView) findViewById(R.id.collect);//保存公司
        collectImg = (ImageView) findViewById(R.id.collect_img);
        mCompnayLogo = (ImageView) findViewById(R.id.company_logo);
        mCompanyName = (TextView) findViewById(R.id.company_name);
        mCompanyAuth = (ImageView) findViewById(R.id.company_renzheng_icon);
        renzhengCompany = (TextView) findViewById(R.id.company_renzheng_info);
        if (dialog == null) {
            dialog = new DialogFlower(this, R.style.DialogTheme);
        }

        // The header is filled only from the passed-in bean. Without it, the name, logo and
        // certification views keep their layout defaults.
        if (mCompanyNetDatas != null) {
            updateView(mCompanyNetDatas.getResult().getCompanyName(), mCompanyNetDatas.getResult().getLogo(), mCompanyNetDatas.getResult().getCertStatus());

        }
    }

    /**
     * Rebinds bref and info to the hor_first and hor_second labels inside the given bar. Listeners
     * do not move with them, which is why onScroll calls setClick after picking bottom's labels.
     */
    private void getTitleView(View view) {
        bref = (TextView) view.findViewById(R.id.hor_first);
        info = (TextView) view.findViewById(R.id.hor_second);

    }

    /**
     * Registers the page listener and every click listener. onScroll calls it again each time
     * bottom becomes the active bar, which sets equivalent listeners on the pager and buttons once
     * more.
     */
    private void setClick() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTitleView(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // 点击第一个模块
        bref.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The colors are set directly, then the pager moves. The pager also fires
                // onPageSelected when the page actually changes.
                updateTitleView(0);
                viewPager.setCurrentItem(0);
            }
        });
        // 点击第2个按钮
        info.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                updateTitleView(1);
                viewPager.setCurrentItem(1);

            }
        });

        enterShop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoCompany();
            }
        });

        collectShop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSave();
            }
        });

        callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call();
            }
        });


    }

    /**
     * With no stored user id, the login screen opens without a request code, so nothing re-queries
     * the state after login.
     */
    private void getCompanyShoperSaveState() {
        String userId = SesSharedReferences.getUserId(this);
        if (TextUtils.isEmpty(userId)) {//如果未登录
            toLoginAtivtyWhitoutCode();
        } else {
            bean.getCompanySaveState(this, userId, companyId, handler);

        }
    }


    @SuppressLint("ResourceAsColor")
    private void updateTitleView(int type) {

        switch (type) {
            case 0:
                bref.setTextColor(getResources().getColor(R.color.white));
                info.setTextColor(getResources().getColor(R.color.home_line));
                break;
            case 1:
                bref.setTextColor(getResources().getColor(R.color.home_line));
                info.setTextColor(getResources().getColor(R.color.white));
                break;

            default:
                break;
        }
    }

    /**
     * An empty name and the literal string "null" both clear the name view.
     */
    protected void updateView(String companyName, String companyLogo, int isauth) {

        // 公司名称
        if (TextUtils.isEmpty(companyName) || companyName.equals("null")) {
            mCompanyName.setText("");
        } else {
            mCompanyName.setText(companyName);
        }

        // 公司LOGO
        if (!TextUtils.isEmpty(companyLogo)) {
            // The logo falls back to default_error when the url is empty, when loading fails, or
            // when loading completes with a null bitmap.
            options.display(mCompnayLogo, companyLogo, new BitmapLoadCallBack<View>() {

                @Override
                public void onLoadCompleted(View container, String uri, Bitmap bitmap,
                                            BitmapDisplayConfig config, BitmapLoadFrom from) {
                    if (bitmap != null) {
                        mCompnayLogo.setImageBitmap(bitmap);
                    } else {
                        mCompnayLogo.setImageResource(R.drawable.default_error);
                    }

                }

                @Override
                public void onLoadFailed(View container, String uri, Drawable drawable) {
                    mCompnayLogo.setImageResource(R.drawable.default_error);

                }
            });

        } else {
            mCompnayLogo.setImageResource(R.drawable.default_error);
        }
        //公司认证
        if (isauth == 1) {  // 企业认证
            renzhengCompany.setText("企业认证");
            mCompanyAuth.setImageResource(R.drawable.home_qiyexinxi_qiyerenzheng);
        } else if (isauth == 0) {
            renzhengCompany.setText("企业未认证");
            mCompanyAuth.setImageResource(R.drawable.home_qiyexinxi_qiyerenzheng_no);

        }

    }


    @Override
    public void onScroll(int scrollY) {
        int barTop = Math.max(scrollY, top.getTop());

        bottom.layout(0, barTop, bottom.getWidth(), barTop + bottom.getHeight());
        // Past top's position, bottom's labels become bref and info and get listeners. Otherwise
        // top's labels are used again, and their listeners were set during onCreate.
        if (scrollY > top.getTop()) {
            getTitleView(bottom);
            setClick();
        } else {
            getTitleView(top);

        }
    }

    /**
     * The popup is built once and reused. Its 首页 and 消息 entries both only dismiss it and clear
     * popShow.
     */
    private void showPop() {
        if (morePop == null) {
            homeSearchPop = new HomeSearchPop();
            morePop = homeSearchPop.creatSearchPop(this, R.drawable.pop_right_bg, new String[]{"首页", "消息"}, new int[]{R.drawable.product_search, R.drawable.compay_search}, true, new DialogCallBack() {

                @Override
                public void opType(int opType) {
                    switch (opType) {
                        case 1://首页
                            morePop.dismiss();
                            popShow = false;
                            break;
                        case 2://消息
                            morePop.dismiss();
                            popShow = false;
                            break;
                    }
                }
            });
            morePop.showAsDropDown(moreImg);
            popShow = true;
        } else {
            morePop.showAsDropDown(moreImg);
            popShow = true;

        }

    }

    //拨打电话
    private void call() {
        // Login here means a stored user id. The number chosen is the mobile phone, or the
        // telephone when the mobile is empty. If both are empty, only a toast appears.
        String userId = SesSharedReferences.getUserId(this);
        if (TextUtils.isEmpty(userId)) {//判断是否登录
            toLoginActivity(REQUEST_LOGIN_THEN_CALL);
        } else {

            if (mCompanyNetDatas == null) {
                XToast.showToast(this, "暂无联系人");
                return;
            }
            String mobilePhone = mCompanyNetDatas.getResult().getMobilePhone();
            String telPhone = mCompanyNetDatas.getResult().getTelephone();
            String callPhone;
            if (!TextUtils.isEmpty(mobilePhone)) {
                callPhone = mobilePhone;
            } else {
                if (!TextUtils.isEmpty(telPhone)) {
                    callPhone = telPhone;
                } else {
                    XToast.showToast(this, "暂无联系人");
                    return;
                }
            }
            // The dialog built by callPhoneHepler is kept in callDialog and shown at once.
            callDialog = callPhoneHepler.call(StockRecordActivity.this, callPhone, userId);
            callDialog.show();
        }
    }

    /**
     * 通讯录保存联系人
     */
    public void saveLink() {
        // Uses the same number choice as call: the mobile, or the telephone when the mobile is
        // empty. The contact name is the link man.
        String phone = mCompanyNetDatas.getResult().getMobilePhone();
        String name = mCompanyNetDatas.getResult().getLinkMan();
        if (TextUtils.isEmpty(phone)) {
            phone = mCompanyNetDatas.getResult().getTelephone();
        }
        callPhoneHepler.saveLink(SesSharedReferences.getUserId(StockRecordActivity.this), phone, name, SesSharedReferences.getUserHead(this), mCompanyNetDatas.getResult().getCompanyName(), mCompanyNetDatas.getResult().getMainBusiness());
    }

    /**
     * 本地通讯录保存联系人
     */
    public void saveLinkToLacol() {
        String phone = mCompanyNetDatas.getResult().getMobilePhone();
        String name = mCompanyNetDatas.getResult().getLinkMan();
        if (TextUtils.isEmpty(phone)) {
            phone = mCompanyNetDatas.getResult().getTelephone();
        }
        // Unlike saveLink, the current user id is passed twice, first and sixth.
        callPhoneHepler.saveLinkToLacol(SesSharedReferences.getUserId(StockRecordActivity.this), phone, name, SesSharedReferences.getUserHead(this), mCompanyNetDatas.getResult().getCompanyName(), SesSharedReferences.getUserId(this), mCompanyNetDatas.getResult().getMainBusiness());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the call screen result is handled. Login results for REQUEST_LOGIN_THEN_SAVE_CONTACT
        // and REQUEST_LOGIN_THEN_CALL are ignored, so the user has to tap again.
        if (requestCode == CallPhoneHepler.CALL_CODE) {
            handler.sendEmptyMessage(0x1000);

        }
    }

    public void toLoginActivity(int requsetCode) {

        // Clears the global login-view flag before opening login, and passes "value" false to the
        // login screen.
        XConstants.IN_LOGIN_VIEW_STATE = false;
        Intent intent = new Intent(StockRecordActivity.this, InitLoginActivity.class);
        intent.putExtra("value", false);
        startActivityForResult(intent, requsetCode);
    }

    /**
     * The network is checked first, then the bean. The shop type comes from
     * SesSharedReferences.getShopDecoration, not from the company bean: 0 opens
     * CompanyShopActivity and any other value opens the decoration shop.
     */
    private void gotoCompany() {
        if (!Utils.isNetworkAvailable(StockRecordActivity.this)) {
            XToast.showToast(StockRecordActivity.this, "请连接您的网络");
        } else {
            if (mCompanyNetDatas == null) {
                XToast.showToast(StockRecordActivity.this, "暂无公司信息");
            } else {

                Intent intent;
                //判断是否开通了官网店铺
                if (SesSharedReferences.getShopDecoration(this) == 0) {
                    //跳转到开单店铺
                    intent = new Intent(StockRecordActivity.this, CompanyShopActivity.class);
                } else {
                    //跳转到装修店铺
                    intent = new Intent(StockRecordActivity.this, CompanyShopDecorationActivity.class);

                }
                intent.putExtra(XConstants.COMPANY_ID, companyId);
                intent.putExtra("logo", mCompanyNetDatas.getResult().getLogo());
                intent.putExtra("isauth", mCompanyNetDatas.getResult().getCertStatus());
                intent.putExtra("companyName", mCompanyNetDatas.getResult().getCompanyName());
                startActivity(intent);

            }
        }
    }

    /**
     * Login is judged by getUsrLoginState here, while call and getCompanyShoperSaveState test for
     * a stored user id.
     */
    private void onSave() {
        // 判断是否登录，如果已经登录，保存店铺，否则，跳转到登录页面。
        if (!Utils.isNetworkAvailable(StockRecordActivity.this)) {
            XToast.showToast(StockRecordActivity.this, "请连接您的网络");
        } else if (SesSharedReferences.getUsrLoginState(StockRecordActivity.this)) {// 已经登录:保存登录
            saveCompany();

        } else {
            gotoLoginActivity(StockRecordActivity.this);
        }
    }

    /**
     * The progress dialog stays up until the handler gets code 1 or 2. isSave tells the request
     * whether to collect or uncollect.
     */
    public void saveCompany() {
        dialog.show();
        bean.saveCompany(StockRecordActivity.this, SesSharedReferences.getUserId(StockRecordActivity.this), companyId, isSave, handler);
    }

    /**
     * The dialog is built once with its callback and shown again on later calls. Value 0 saves
     * only through saveLink. Any other value needs login first and then also saves through
     * saveLinkToLacol.
     */
    private void save() {//保存联系人
        if (dialogSave == null) {
            dialogSave = new DialogSave(StockRecordActivity.this, R.style.DialogTheme, new getRecallBackSure() {
                @Override
                public void getCallBack(int value) {
                    if (value == 0) {
                        saveLink();
                        dialogSave.dismiss();
                    } else {
                        if (!SesSharedReferences.getUsrLoginState(StockRecordActivity.this)) {
                            toLoginActivity(REQUEST_LOGIN_THEN_SAVE_CONTACT);
                        } else {
                            saveLink();
                            saveLinkToLacol();
                            dialogSave.dismiss();
                        }
                    }
                }
            });
        }

        dialogSave.show();
    }

    /**
     * Same as toLoginActivity but started without a request code, so no result comes back to
     * onActivityResult.
     */
    public void toLoginAtivtyWhitoutCode() {
        XConstants.IN_LOGIN_VIEW_STATE = false;
        Intent intent = new Intent(StockRecordActivity.this, InitLoginActivity.class);
        intent.putExtra("value", false);
        startActivity(intent);
    }

}
