/*
 * Shows the avatar and nickname of a third-party sign-in account and lets the user either register
 * a new account or link an existing one. onCreate reads the sign-in details from the intent, then
 * maps the numeric login type to a display name. After that it fills the views, which use that
 * name. Each button forwards the open id, union id, nickname and type to its next screen.
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.widget.XRoundAngleImageView;

/**
 * 第三方账号关联页
 */
public class ThirdAccountLinkActivity extends BaseActivity {

    private XRoundAngleImageView thirdHeadImg;
    private TextView thirdUserName;
    private Button quickRegister;
    private Button quickLink;
    private HttpNetUtilsImpl httpClientImpl;
    private BitmapNetUtils options;

    private String headImg;
    private String userName;
    /**
     * login_type defaults to 0 when the extra is missing. showThirdTypeName maps 1 to 微信, 2 to QQ
     * and 3 to 新浪.
     */
    private int loginType;
    private String showThirdType;
    private String openId;
    private String unionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_account_link);
        init();
        initTitle();
        // getPreData must run before showThirdTypeName, and that before initView, because the
        // greeting uses showThirdType.
        getPreData();
        showThirdTypeName();
        initView();
        setClick();
    }

    private void init() {
        httpClientImpl = new HttpNetUtilsImpl();
        options = httpClientImpl.getDisplayImageOptions(this);
    }

    private void initTitle() {
        TitlebarHelper.showSimpleTitle(this, 3, new TitleTopCallBack() {
            @Override
            public void titleOp(int optype) {
                switch (optype) {
                    case 5:
                        finish();
                        break;
                }
            }
        }, new String[]{"关联"});
    }

    private void getPreData() {
        openId = getIntent().getStringExtra("open_id");
        unionId = getIntent().getStringExtra("union_id");
        headImg = getIntent().getStringExtra("third_head_img");
        userName = getIntent().getStringExtra("third_user_name");
        loginType = getIntent().getIntExtra("login_type", 0);
    }

    /**
     * Any other type, including the default 0, leaves showThirdType null. String concatenation
     * then turns it into the text "null" in the greeting and in the forwarded extra.
     */
    private void showThirdTypeName() {
        switch (loginType) {
            case 1:
                showThirdType = "微信";
                break;
            case 2:
                showThirdType = "QQ";
                break;
            case 3:
                showThirdType = "新浪";
                break;
        }
    }

    private void initView() {
        thirdHeadImg = (XRoundAngleImageView) findViewById(R.id.thirdHeadImg);
        thirdUserName = (TextView) findViewById(R.id.thirdUserName);
        quickRegister = (Button) findViewById(R.id.quickRegisterBtn);
        quickLink = (Button) findViewById(R.id.quickLinkBtn);

        // The avatar and greeting are set only when their extras are non-empty. Otherwise the
        // layout defaults stay.
        if (!TextUtils.isEmpty(headImg)) {
            options.display(thirdHeadImg, headImg);
        }
        if (!TextUtils.isEmpty(userName)) {
            // 第三方昵称先转义，避免其中的 HTML 字符被解析
            thirdUserName.setText(Html.fromHtml("<font color='#000000'>亲爱的" + showThirdType + "用户：</font><font color='#aaaaaa'> " + TextUtils.htmlEncode(userName) + " </font>"));
        }
    }

    private void setClick() {
        quickRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoQuickRegisterActivity();
            }
        });
        quickLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoQuickLinkActivity();
            }
        });
    }

    /**
     * loginType is forwarded as a String, so 2 becomes "2". Unlike the link screen, the register
     * screen gets no head image.
     */
    private void gotoQuickRegisterActivity() {
        Intent intent = new Intent(this, QuickRegisterActivity.class);
        intent.putExtra("login_type_value", showThirdType);
        intent.putExtra("open_id", openId);
        intent.putExtra("union_id", unionId);
        intent.putExtra("third_user_name", userName);
        intent.putExtra("login_type", loginType + "");
        startActivity(intent);
    }

    /**
     * Sends the same extras as registration, plus third_head_img.
     */
    private void gotoQuickLinkActivity() {
        Intent intent = new Intent(this, QuickLinkActivity.class);
        intent.putExtra("login_type_value", showThirdType);
        intent.putExtra("open_id", openId);
        intent.putExtra("union_id", unionId);
        intent.putExtra("third_user_name", userName);
        intent.putExtra("third_head_img", headImg);
        intent.putExtra("login_type", loginType + "");
        startActivity(intent);
    }
}
