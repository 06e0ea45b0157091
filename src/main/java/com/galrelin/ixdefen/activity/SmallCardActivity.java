/*
 * Shows a user's business card and lets the viewer edit it or show it as a QR code. The user id
 * comes from the intent extra "value", or else from the stored login, and is passed to
 * UserBean.getUserWeiCardData together with mHandler. The handler fills the views from the
 * returned JSONObject or, in a second case, offers to complete the card. Every loaded value is
 * also copied into mWeCardEdityBean, which is handed to OwnerWeCardEditActivity. When that
 * activity returns result code 16, the card is fetched again. The QR popup builds a vCard string
 * from the visible fields each time it opens and encodes it into qrBitmap, which a long press
 * saves as a JPEG.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.WeCardEdityBean;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.utils.CommonUtils;
import com.galrelin.ixdefen.utils.DialogHelper;
import com.galrelin.ixdefen.utils.SDCardUtils;
import com.galrelin.ixdefen.utils.StringUtils;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.XBitmapUtils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.PopowindowShare;
import com.galrelin.ixdefen.widget.XRoundAngleImageView;
import com.galrelin.ixdefen.zxing.view.StrToBitMap;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SmallCardActivity extends BaseActivity {
    private ViewGroup parent;
    private TextView mWeCardCompanyName, mWeCardName, mWeCardPhone, mWeCardEmail, mWeCardWEixin, mWeCardAddress;
    private XRoundAngleImageView mWeCardHead;
    private ImageView mWeCardCalling, mQrCodeImg;
    private HttpNetUtilsImpl httpClientImpl;
    private BitmapNetUtils options;
    private LinearLayout mWeCardEdit, mWeCardSee, WeSeeQrCodePic;
    /**
     * Edit model filled field by field in setWeCardData and passed whole to the edit screen, so it
     * holds only what the last load set.
     */
    private WeCardEdityBean mWeCardEdityBean;
    private String department;
    private String duty;
    private View top;
    private TextView back;
    private TextView title;
    private PopupWindow QrCodePopoWindow;
    private UserBean bean;
    DialogFlower dialog;
    /**
     * Gates the delayed prompt in the handler; nothing shown here changes it from true.
     */
    private boolean isshow = true;
    /**
     * Id of the card to load, set once in getPreData and reused by every reload through initData.
     */
    private String userId;

    /**
     * Receives the card request's results; each of the three handled cases dismisses the loading
     * dialog opened in getWeCardNetData.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 26:
                    dialog.dismiss();
                    try {
                        // In case 26, msg.obj is expected to be the card JSONObject; fields whose
                        // keys are missing are skipped inside setWeCardData rather than aborting
                        // it.
                        setWeCardData((JSONObject) msg.obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 29:
                    // 名片资料不完整时延迟提示去完善
                    if (isshow) {
                        // A new Handler made here binds to the current thread's looper, so the
                        // prompt runs 200 ms later on the same thread, after the loading dialog
                        // has been dismissed.
                        Handler delayHandler = new Handler();
                        delayHandler.postDelayed(new Runnable() {
                            public void run() {
                                showCustomMessage();
                            }
                        }, 200);
                    }
                    dialog.dismiss();
                    break;
                case 28:
                    dialog.dismiss();
                    break;
            }
        }
    };
    /**
     * Last encoded QR image; the long-press save writes this bitmap, so it reflects the card text
     * as of the most recent popup opening.
     */
    Bitmap qrBitmap;
    private String imgUrl = null;
    Dialog lDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must create the DialogFlower before initData, because
        // getWeCardNetData calls dialog.show() straight away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_small_card);
        init();
        getPreData();
        initTitle();
        initView();
        initData();
        setClick();
    }

    private void init() {
        httpClientImpl = new HttpNetUtilsImpl();
        options = httpClientImpl.getDisplayImageOptions(this);
        mWeCardEdityBean = new WeCardEdityBean();
        bean = new UserBean();
    }

    private void getPreData() {
        // An extra "value" selects another user's card; with no extra the logged-in user's own id
        // is used.
        if(getIntent().getStringExtra("value") != null){
            userId = getIntent().getStringExtra("value");
        }else{
            userId = SesSharedReferences.getUserId(getApplicationContext());
        }
    }

    private void initTitle() {
        // The title is built from the stored login name, so it names the logged-in user even when
        // another user's card was requested.
        String title = SesSharedReferences.getUserName(this) + "的微名片";
        TitlebarHelper.showSimpleTitle(this, Color.WHITE, new TitleTopCallBack() {
            @Override
            public void titleOp(int type) {
                switch (type) {
                    // Type 5 comes from the title bar callback and closes the screen; other types
                    // are ignored.
                    case 5:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        }, new String[]{title});
    }

    private void initView() {
        parent = (ViewGroup) findViewById(R.id.parent);
        top = findViewById(R.id.top);
        top.setBackgroundColor(getResources().getColor(R.color.transparent));
        back = (TextView) findViewById(R.id.simple_left_text);
        back.setBackgroundResource(R.drawable.common_left_back_white);
        title = (TextView) findViewById(R.id.simple_center_text);
        title.setTextColor(getResources().getColor(R.color.white));
        mWeCardCompanyName = (TextView) findViewById(R.id.iTxCompanyName);
        mWeCardHead = (XRoundAngleImageView) findViewById(R.id.iXRImHead);
        mWeCardName = (TextView) findViewById(R.id.iTxUserName);
        mWeCardPhone = (TextView) findViewById(R.id.iTxUserPhone);
        mWeCardEmail = (TextView) findViewById(R.id.iTxUserEmail);
        mWeCardWEixin = (TextView) findViewById(R.id.iTxUserWeixin);
        mWeCardAddress = (TextView) findViewById(R.id.iTxUserAddress);
        mWeCardCalling = (ImageView) findViewById(R.id.iLtCalling);
        mWeCardEdit = (LinearLayout) findViewById(R.id.iRtEdit);
        mWeCardSee = (LinearLayout) findViewById(R.id.iRtSeeWeCard);
        WeSeeQrCodePic = (LinearLayout) findViewById(R.id.iRtQrCode);
        // Created only once, so reloads after editing reuse the same loading dialog.
        if(dialog==null){
            dialog = new DialogFlower(this, R.style.DialogTheme);
        }
    }

    private void initData() {
        getWeCardNetData(userId);
    }

    private void setClick() {
        // 微名片编辑
        mWeCardEdit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Editing needs a network connection; offline, only a toast is shown and the edit
                // screen is not opened.
                if (!CommonUtils.isNetWorkConnected(getApplicationContext())) {
                    XToast.showToast(getApplicationContext(), "请连接您的网络");
                } else {
                    gotoSmallCardDetail();
                }
            }
        });
        findViewById(R.id.iTxUserQrCode).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // QR encoding can throw WriterException; it is only printed, so the popup may
                    // be left showing without a new image.
                    setPhotoSelector();
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getWeCardNetData(String weCard) {
        // The dialog stays up until mHandler receives one of its three result codes.
        dialog.show();
        bean.getUserWeiCardData(this, weCard, mHandler);
    }

    /**
     * 分享
     */
    private void share() {
        PopowindowShare ps = new PopowindowShare(SmallCardActivity.this, "品材汇客户端", "我发现了一款很赞的应用，建材促销乐不停，手机下单，支付超便捷。。快来看看吧", null, null);
        // 显示窗口//(根据窗口位置及menu的gravity属性有关)
        ps.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 跳转到名片编辑
     */
    private void gotoSmallCardDetail() {
        // Passes the current edit model under the same "value" key that getPreData reads. Request
        // code 16 is sent, but onActivityResult checks only the result code.
        Intent intent = new Intent(SmallCardActivity.this, OwnerWeCardEditActivity.class);
        intent.putExtra("value", mWeCardEdityBean);
        startActivityForResult(intent, 16);
    }

    @SuppressLint("InflateParams")
    private void setPhotoSelector() throws WriterException {
        // On the first call the popup is built, wired and shown over parent. Later calls only
        // reshow it, anchored to the window's decor view.
        if (QrCodePopoWindow == null) {
            // 用我们自己定义的作为他的View
            QrCodePopoWindow = new PopupWindow();
            View view = LayoutInflater.from(this).inflate(R.layout.popowindow_qr_code_view, null);
            QrCodePopoWindow.setContentView(view);
            QrCodePopoWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            QrCodePopoWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            QrCodePopoWindow.setAnimationStyle(R.style.popupAnimation);
            // 半透明背景
            ColorDrawable dw = new ColorDrawable(0xB0000000);
            QrCodePopoWindow.setBackgroundDrawable(dw);
            QrCodePopoWindow.setOutsideTouchable(false);
            QrCodePopoWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            view.findViewById(R.id.iCancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    QrCodePopoWindow.dismiss();
                }
            });
            // The save path is DCIM under SDCardUtils.getDicmDir, named after the stored login
            // name. Each save therefore overwrites the previous file.
            view.findViewById(R.id.iImQrCode).setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    String savePath = SDCardUtils.getDicmDir(context) + File.separator + "DCIM" + File.separator + SesSharedReferences.getUserName(getApplicationContext()) + ".jpg";
                    XBitmapUtils.SaveBitMap(getApplicationContext(), savePath, qrBitmap);
                    XToast.showToast(getApplicationContext(), "保存成功");
                    // Returning false leaves the long press unconsumed, so a normal click can
                    // still be delivered to the image.
                    return false;
                }
            });
            // Must be set on the first call, since the vCard code below always writes into it and
            // later calls skip this branch.
            mQrCodeImg = (ImageView) view.findViewById(R.id.iImQrCode);
        } else {
            QrCodePopoWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
            // The vCard is rebuilt from the current views on every opening. For example, name "A"
            // and company "B" give "BEGIN:VCARD\nFN:A\nORG:B\n" followed by the other lines and
            // then "END:VCARD".
            String data = "BEGIN:VCARD\n";
            if (!TextUtils.isEmpty(mWeCardName.getText())) {
                data = data + "FN:" + mWeCardName.getText() + "\n";
            }
            // ORG comes from the edit model rather than the view, and TITLE uses department, not
            // duty.
            if (mWeCardEdityBean.getCompanyName() != null) {
                data = data + "ORG:" + mWeCardEdityBean.getCompanyName() + "\n";
            }
            if (!TextUtils.isEmpty(department)) {
                data = data + "TITLE:" + department + "\n";
            }
            if (mWeCardEmail.getText() != null) {
                data = data + "EMAIL;WORK:" + mWeCardEmail.getText() + "\n";
            }
            if (mWeCardAddress.getText() != null) {
                data = data + "ADR;WORK:" + mWeCardAddress.getText() + "\n";
            }
            if (mWeCardPhone.getText() != null) {
                data = data + "TEL;CELL:" + mWeCardPhone.getText() + "\n";
            }
            data = data + "END:VCARD";
            qrBitmap = StrToBitMap.Create2DCode(data);
            mQrCodeImg.setImageBitmap(qrBitmap);
    }

    /**
     * Each field has its own try, because org.json getString throws when a key is absent; one
     * missing key then leaves just that view and bean field at their previous values.
     */
    protected void setWeCardData(JSONObject result) throws JSONException {
        try {
            if (!TextUtils.isEmpty(result.getString("name"))) {
                // A non-empty name is shortened for display by getEllipsizeString, but the bean
                // keeps the full name; an empty name falls back to the stored login name.
                mWeCardName.setText(StringUtils.getEllipsizeString(result.getString("name"), 10, 9));
                mWeCardEdityBean.setName(result.getString("name"));
            } else {
                if (!TextUtils.isEmpty(SesSharedReferences.getUserName(getApplicationContext()))) {
                    mWeCardName.setText(SesSharedReferences.getUserName(getApplicationContext()));
                    mWeCardEdityBean.setName(SesSharedReferences.getUserName(getApplicationContext()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // isNull is true both for a missing key and for a JSON null, and either falls back to
            // the company name stored for the login.
            if (!result.isNull("companyName")) {
                mWeCardCompanyName.setText(result.getString("companyName"));
                mWeCardEdityBean.setCompanyName(result.getString("companyName"));
            } else {
                if (!TextUtils.isEmpty(SesSharedReferences.getUserCompanyName(getApplicationContext()))) {
                    mWeCardCompanyName.setText(SesSharedReferences.getUserCompanyName(getApplicationContext()));
                    mWeCardEdityBean.setCompanyName(SesSharedReferences.getUserCompanyName(getApplicationContext()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (result.getString("logo") != null) {
                // The head image is loaded through the display helper created in init; the URL is
                // also kept in imgUrl.
                options.display(mWeCardHead, result.getString("logo"));
                mWeCardEdityBean.setLogo(result.getString("logo"));
                imgUrl = result.getString("logo");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (result.getString("department") != null) {
                // Kept in a field because setPhotoSelector reads it for the vCard TITLE line.
                department = result.getString("department");
                mWeCardEdityBean.setDepartment(department);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (result.getString("position") != null) {
                duty = result.getString("position");
                mWeCardEdityBean.setPosition(duty);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Like the company name, a missing or null phone falls back to the stored login phone,
            // so the call button and vCard still get a number.
            if (!result.isNull("mobilePhone")) {
                mWeCardPhone.setText(result.getString("mobilePhone"));
                mWeCardEdityBean.setMobilePhone(result.getString("mobilePhone"));
            } else {
                if (!TextUtils.isEmpty(SesSharedReferences.getUserPhone(getApplicationContext()))) {
                    mWeCardPhone.setText(SesSharedReferences.getUserPhone(getApplicationContext()));
                    mWeCardEdityBean.setMobilePhone(SesSharedReferences.getUserPhone(getApplicationContext()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (!result.isNull("email")) {
                mWeCardEmail.setText(result.getString("email"));
                mWeCardEdityBean.setEmail(result.getString("email"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (result.getString("wechat") != null) {
                mWeCardWEixin.setText(result.getString("wechat"));
                mWeCardEdityBean.setWechat(result.getString("wechat"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (result.getString("companyAdderss") != null) {
                // This address can be replaced further down when province, city and district are
                // all present.
                mWeCardAddress.setText(result.getString("companyAdderss"));
                mWeCardEdityBean.setCompanyAdderss(result.getString("companyAdderss"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // From here on the reads have no per-field try, so each key is checked with has()
        // before it is read.
        if (result.has("provice") && result.has("city") && result.has("district")) {
            // When showRightAddress returns null, the text is province + city + district.
            // Otherwise it is that method's result followed by district, with city left out.
            if (CommonUtils.showRightAddress(result.getString("provice")) == null) {
                mWeCardAddress.setText(result.getString("provice") + result.getString("city") + result.getString("district"));
            } else {
                mWeCardAddress.setText(CommonUtils.showRightAddress(result.getString("provice")) + result.getString("district"));
            }
        }
        if (result.has("siteUrl"))
            mWeCardEdityBean.setSiteUrl(result.getString("siteUrl"));
        if (result.has("weibo"))
            mWeCardEdityBean.setWeibo(result.getString("weibo"));
        if (result.has("qq"))
            mWeCardEdityBean.setQq(result.getString("qq"));
        if (result.has("telephone"))
            mWeCardEdityBean.setTelephone(result.getString("telephone"));
        if (result.has("fax"))
            mWeCardEdityBean.setFax(result.getString("fax"));
        if (result.has("supply"))
            mWeCardEdityBean.setSupply(result.getString("supply"));
        if (result.has("provice"))
            mWeCardEdityBean.setProvince(result.getString("provice"));
        // The converted city name is preferred; an empty or null conversion stores the raw city
        // value instead.
        if (result.has("city")) {
            String valueCity = CommonUtils.showRightAddress(result.getString("city"));
            if (!TextUtils.isEmpty(valueCity))
                mWeCardEdityBean.setCity(valueCity);
            else
                mWeCardEdityBean.setCity(result.getString("city"));
        }
        // optString returns an empty string for a missing key, so an absent district is stored as
        // "" instead of throwing.
        if (!TextUtils.isEmpty(result.optString("district"))) {
            mWeCardEdityBean.setDistrict(result.getString("district"));
        } else {
            mWeCardEdityBean.setDistrict("");
        }
        // The listener is replaced on every load so that it reads whatever number the phone view
        // holds at click time.
        mWeCardCalling.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWeCardPhone.getText() != null) {
                    // ACTION_CALL dials at once, without opening the dialer first, and Android
                    // allows it only with the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mWeCardPhone.getText()));
                    startActivity(intent);
                }
            }
        });
    }

    // 显示自定义提示框
    private void showCustomMessage() {
        // lDialog is assigned before any button can fire, so the callback can dismiss it through
        // the field.
        lDialog = DialogHelper.creatDialog(this, "微名片基本资料不够完整\n是否现在去完善", "确定", "取消", new DialogCallBack() {
            @Override
            public void opType(int type) {
                switch (type) {
                    case 1:// 取消
                        lDialog.dismiss();
                        break;
                    case 2:// 确定
                        lDialog.dismiss();
                        gotoSmallCardDetail();
                        break;
                    default:
                        break;
                }
            }
        });
        lDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen returning result code 16 triggers a full reload of the card for the same
        // userId.
        if (resultCode == 16) {
            initData();
        }
    }
}
