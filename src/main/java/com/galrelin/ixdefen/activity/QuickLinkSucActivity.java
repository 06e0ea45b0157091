/*
 * Confirms a completed link by showing the third-party avatar and nickname, then logs in with the
 * account and password that QuickLinkActivity passed as extras. The finish button classifies the
 * account name and calls UserBean.login with mHandler. When code 3 arrives, the handler records
 * the logged-in state in SesSharedReferences and then calls gotoHome. onCreate reads the extras
 * before initView uses them.
 */
package com.galrelin.ixdefen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.DisplayImageHelper;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.widget.XRoundAngleImageView;

public class QuickLinkSucActivity extends BaseActivity{


    private Button finishBtn;
    private XRoundAngleImageView userHead;
    private TextView userName;
    private UserBean bean;
    /**
     * Extra keys must match those written by QuickLinkActivity.gotoLinkSucActivity; an absent
     * extra leaves the field null.
     */
    private String head,nickName,loginName,loginPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_suc);
        init();
        getPreData();
        initTitle();
        initView();
        setClick();
    }

    private void init() {
        bean = new UserBean();
    }

    private void getPreData() {
        head = getIntent().getStringExtra("user_head");
        nickName = getIntent().getStringExtra("nick_name");
        loginName = getIntent().getStringExtra("inputName");
        loginPwd = getIntent().getStringExtra("inputPwd");
    }

    private void initTitle()
    {
        // Title style 1 with the heading "关联成功"; the callback is empty, so no title op does
        // anything.
        TitlebarHelper.showSimpleTitle(this,1, new TitleTopCallBack() {
            @Override
            public void titleOp(int optype) {

            }
        }, new String[]{"关联成功"});
    }

    private void initView()
    {
        userHead = (XRoundAngleImageView) findViewById(R.id.thirdHeadImg);
        userName = (TextView) findViewById(R.id.thirdUserName);
        finishBtn = (Button) findViewById(R.id.quickRegisterBtn);
        // When there is no avatar URL, nothing is loaded and the image view keeps its layout
        // default.
        if (!TextUtils.isEmpty(head)) {
            DisplayImageHelper.display(this, head, userHead);
        }
        if (!TextUtils.isEmpty(nickName)) {
            // Black greeting followed by the nickname in grey, both built as HTML.
            userName.setText(Html.fromHtml("<font color='#000000'>尊敬的用户：</font>" + "<font color='#aaaaaa'> " + nickName + " </font>"));
        }
    }

    private void setClick()
    {
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the credentials from the previous screen, so the user is not asked to
                // type them again.
                sendLoginSingedNet(loginName,loginPwd);
            }
        });
    }

    /**
     * 登录请求
     *
     * @param userAccount
     * @param userPwd
     */
    private void sendLoginSingedNet(String userAccount, String userPwd) {
        // Sets userNameType before login reads it; an empty or null account leaves it at its
        // previous value, 0 by default.
        nameType(userAccount);
        bean.login(QuickLinkSucActivity.this, userNameType, userAccount, userPwd, true, mHandler);
    }


    private int userNameType;
    // 0: 11-digit phone number, 2: e-mail, 1: other account name
    private void nameType(String account)
    {
        if(!TextUtils.isEmpty(account))
        {
            if(Utils.is11Number(account))
            {
                userNameType  = 0;
            }else if(Utils.isEmail(account))
            {
                userNameType = 2;
            }
            else{
                userNameType = 1;
            }
        }
    }

    /**
     * Bound to the main thread, because it is created as an activity field.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only code 3 is handled; the login state is saved before gotoHome so that the
                // next screen sees it.
                case 3:
                    SesSharedReferences.setUsrLoginState(getApplicationContext(), true);
                    gotoHome();
                    break;
            }
        }
    };
}
