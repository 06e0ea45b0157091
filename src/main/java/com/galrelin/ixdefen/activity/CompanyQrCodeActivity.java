/*
 * Shows a company's store card: logo, contact name and position, company name, and a QR code that
 * encodes a store URL built from companyId. The card data comes either from the "company" intent
 * extra or from CompanyResultBean.getCompanyData. The extra is an OpenShopData when is_open_shop
 * is true, otherwise a CompanyDetailBean. A fetch replies through mHandler, which then calls
 * updateView. updateView fills the fields that the save and share buttons reuse: shownCompanyName,
 * logo and, through displayQrCode, qrBitmap. The title bar's more button toggles a popup whose two
 * entries lead to the home screen and to messages.
 */
package com.galrelin.ixdefen.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.OpenShopData;
import com.galrelin.ixdefen.entity.company_detail.CompanyDetailBean;
import com.galrelin.ixdefen.entity.company_detail.CompanyResultBean;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.network.netutils.bitmap.BitmapDisplayConfig;
import com.galrelin.ixdefen.network.netutils.bitmap.callback.BitmapLoadCallBack;
import com.galrelin.ixdefen.network.netutils.bitmap.callback.BitmapLoadFrom;
import com.galrelin.ixdefen.utils.SDCardUtils;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XBitmapUtils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.HomeSearchPop;
import com.galrelin.ixdefen.views.PopowindowShare;
import com.galrelin.ixdefen.widget.XRoundAngleImageView;
import com.galrelin.ixdefen.zxing.view.StrToBitMap;

import java.io.File;

/**
 * 店铺二维码
 */
public class CompanyQrCodeActivity extends BaseActivity {
    
    private XRoundAngleImageView companyLogo;
    private TextView linkName;
    private TextView linkPosition;
    private TextView companyName;
    private CompanyResultBean bean;
    private BitmapNetUtils options;
    /**
     * Comes from the intent extra or from a what-26 message. updateView reads its getResult()
     * fields.
     */
    private CompanyDetailBean mCompanyNetDatas;
    private View moreImg;
    private PopupWindow morePop;
    private HomeSearchPop homeSearchPop;
    /**
     * Tracks whether morePop is showing, so that title code 12 can toggle it.
     */
    private boolean popShow = false;
    private ImageView qrCode;
    private String companyId;
    private String companyNameValue;
    /** Company name set in updateView(), used for display, sharing and the saved file name. */
    private String shownCompanyName;
    private HttpNetUtilsImpl httpClientImpl;
    private TextView downloadQrcode;
    private TextView shareQrcode;
    /**
     * Set by displayQrCode. downloadQr swaps in a default image while it is still null.
     */
    private Bitmap qrBitmap = null;
    private OpenShopData data;
    /**
     * Chooses the data source: true reads the OpenShopData field data, false reads
     * mCompanyNetDatas.
     */
    private boolean is_open_shop = false;
    private String logo;
    DialogFlower dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        // init() must run before initView(), because display() uses the options it creates.
        init();
        getPreData();
        initTitle();
        initView();
        setClick();
    }
    
    private void init() {
        bean = new CompanyResultBean();
        httpClientImpl = new HttpNetUtilsImpl();
        options = httpClientImpl.getDisplayImageOptions(this);
    }
    
    private void getPreData() {
        companyId = getIntent().getStringExtra("companyId");
        is_open_shop = getIntent().getBooleanExtra("is_open_shop",false);
        if(is_open_shop){
            data = (OpenShopData) getIntent().getSerializableExtra("company");
            companyNameValue = data.getCompanyName();
        }else{
            mCompanyNetDatas = (CompanyDetailBean) getIntent().getSerializableExtra("company");
            companyNameValue = getIntent().getStringExtra("companyName");
        }
    }
    
    private void initTitle() {
        TitlebarHelper.productSearchTitleTopInit(this, "店铺名片", "collection", new TitleTopCallBack() {
            @Override
            public void titleOp(int optype) {
                switch (optype) {
                    case 5:
                        CompanyQrCodeActivity.this.finish();
                        break;
                    case 12:
                        if (morePop != null && popShow) {
                            morePop.dismiss();
                            popShow = false;
                        } else {
                            showPop();
                        }
                        break;

                }
            }
        });
    }
    
    private void initView() {
        moreImg = findViewById(R.id.right_horizontal);
        companyLogo = (XRoundAngleImageView) findViewById(R.id.img);
        linkName = (TextView) findViewById(R.id.link_name);
        linkPosition = (TextView) findViewById(R.id.link_name_position);
        companyName = (TextView) findViewById(R.id.company_name);
        qrCode = (ImageView) findViewById(R.id.qr_image);
        downloadQrcode = (TextView) findViewById(R.id.download_qr_code);
        shareQrcode = (TextView) findViewById(R.id.share_qr_code);
        // The loading dialog has to exist here, because initData() shows it straight away.
        if (dialog == null) {
            dialog = new DialogFlower(this, R.style.DialogTheme1);
        }
        // When the intent carried no company object, the data is fetched. Otherwise the card is
        // filled at once.
        if(mCompanyNetDatas == null && data == null){
            initData();
        }else{
            updateView();
        }
    }

    private void initData() {
        dialog.show();
        // The result arrives on mHandler: what 26 carries a CompanyDetailBean, while 27 and 28
        // carry a String message that is shown as a toast.
        bean.getCompanyData(this, companyId,mHandler);
    }
    
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs there and may update views.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 26:
                    // The dialog closes before updateView fills the card from the fetched bean.
                    dialog.dismiss();
                    mCompanyNetDatas = (CompanyDetailBean) msg.obj;
                    updateView();
                    break;
                case 27:
                    dialog.dismiss();
                    XToast.showToast(CompanyQrCodeActivity.this, (String) msg.obj);
                    break;
                case 28:
                    XToast.showToast(CompanyQrCodeActivity.this, (String) msg.obj);
                    dialog.dismiss();
                    break;
            }
        };
    };

    private void updateView() {
        String linkMan = "";
        String position = "";
        // Only the OpenShopData path has a position, so the CompanyDetailBean path shows it blank.
        if (is_open_shop) {
            linkMan = data.getLinkMan();
            position = data.getPosition();
            shownCompanyName = data.getCompanyName();
            logo = data.getLogo();
        } else {
            linkMan = mCompanyNetDatas.getResult().getLinkMan();
            position = "";
            shownCompanyName = mCompanyNetDatas.getResult().getCompanyName();
            logo = mCompanyNetDatas.getResult().getLogo();
        }
        linkName.setText(linkMan);
        linkPosition.setText(position);
        companyName.setText(shownCompanyName);
        // logo is stored in a field because onShare passes it to the share board.
        display(logo, companyLogo);
        displayQrCode();
    }
    
    private void setClick() {
        downloadQrcode.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                downloadQr();
            }
        });
        shareQrcode.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                onShare();
            }
        });
    }
    
    private void showPop() {
        // The popup is built on the first call only and reused on later calls. Each entry
        // dismisses it and clears popShow before navigating.
        if (morePop == null) {
            homeSearchPop = new HomeSearchPop();
            morePop = homeSearchPop.creatSearchPop(this, R.drawable.pop_right_bg, new String[] { "首页", "消息" },
                    new int[] { R.drawable.product_search, R.drawable.compay_search }, true, new DialogCallBack() {
                        
                        @Override
                        public void opType(int opType) {
                            switch (opType) {
                                case 1:// 首页
                                    morePop.dismiss();
                                    popShow = false;
                                    gotoHome();
                                    break;
                                case 2:// 消息
                                    morePop.dismiss();
                                    popShow = false;
                                    gotoMessageActivity();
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
    
    /**
     * 网络请求从网络上请求图片
     * 
     * */
    private void display(String url, final ImageView iamgeView) {
        // A load that completes with a null bitmap falls back to the same error image as a failed
        // load.
        options.display(iamgeView, url, new BitmapLoadCallBack<View>() {
            
            @Override
            public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
                    BitmapLoadFrom from) {
                if (bitmap != null) {
                    iamgeView.setImageBitmap(bitmap);
                } else {
                    iamgeView.setImageResource(R.drawable.default_error);
                }
            }
    
            @Override
            public void onLoadFailed(View container, String uri, Drawable drawable) {
                iamgeView.setImageResource(R.drawable.default_error);
            }
        });
    }
    
    private void displayQrCode() {
        try {
            // companyId appears twice in the encoded text, in the path and in the companyID
            // parameter. If encoding throws WriterException, qrBitmap stays null and the image view
            // keeps its current content.
            qrBitmap = StrToBitMap.Create2DCode("http://www.storefront.example/store/" + companyId + ".html?companyID=" + companyId);
            qrCode.setImageBitmap(qrBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
    
    private void downloadQr(){
        // The file is named after the shown company, for example "Acme" gives <dir>/DCIM/Acme.jpg
        // under the directory from SDCardUtils.getDicmDir.
        String url = 
                SDCardUtils.getDicmDir(context)+File.separator+"DCIM"+File.separator+shownCompanyName+".jpg";
        if(qrBitmap == null){
            // This fallback is stored in qrBitmap, so later saves reuse the default image without
            // decoding it again.
            qrBitmap = BitmapFactory.decodeResource(CompanyQrCodeActivity.this.getResources(), R.drawable.default_company);
        }
        XBitmapUtils.SaveBitMap(this, url, qrBitmap);
        XToast.showToast(this, "保存成功");
    }
    
    /**
     * 分享
     */
    private void onShare() {
        // Sharing needs a network and loaded card data. The share board gets shownCompanyName and
        // logo from updateView, and links to XConstants.SHARE_URL rather than the URL in the QR
        // code.
        if (!Utils.isNetworkAvailable(getApplicationContext())) {
            XToast.showToast(getApplicationContext(), "请连接您的网络");
            return;
        }
        if (mCompanyNetDatas == null && data == null) {
            return;
        }
        PopowindowShare shareBoard = new PopowindowShare(this, shownCompanyName, "我在示例商城发现了一个不错的商品，赶快来看看吧。",XConstants.SHARE_URL, logo);
        shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The red dot on the more button is refreshed each time the screen returns to the
        // foreground.
        TitlebarHelper.showRedDot(findViewById(R.id.right_horizontal_red_dot));
    }
}
