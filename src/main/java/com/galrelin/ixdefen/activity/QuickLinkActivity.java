/*
 * Links a third-party login identity, passed in through intent extras, to an existing account that
 * the user types in. Pressing finish checks both fields and classifies the account name, then
 * calls UserBean.isUserRegister with mHandler. Replies on mHandler drive the next step: code 10
 * calls linkAccount, which sends the link request, and code 1 opens QuickLinkSucActivity. The
 * fields inputName, inputPwd and userNameType are shared across link, linkAccount and the handler.
 * onCreate must load the extras before building views, and build views before attaching listeners.
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.third;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.widget.XClearEditText;

public class QuickLinkActivity extends BaseActivity{

    private XClearEditText linkUserNamEditText,linkUserPwdClearEditText;
    private ImageView pwdDisplay;
    private TextView linkNoticeTextView,forgetPwd;
    /**
     * Tracks whether the password is shown as plain text; it starts false, so the field starts
     * masked.
     */
    private boolean passwordShow = false;
    private Button finishBtn;
    private UserBean bean;
    /**
     * Filled from intent extras in getPreData; an absent extra leaves the field null.
     */
    private String showThirdTypeValue,showThirdType,openId,unionId,nickName,userHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_link);
        // bean has to exist before any click can reach link or linkAccount.
        init();
        getPreData();
        // Must run after getPreData, because the notice text embeds showThirdTypeValue.
        initView();
        initTitle();
        // Must run after initView, since the listeners attach to views that findViewById has
        // already returned.
        setClick();
    }

    private void init()
    {
        bean = new UserBean();

    }

    private void getPreData()
    {
        showThirdTypeValue =  getIntent().getStringExtra("login_type_value");
        showThirdType = getIntent().getStringExtra("login_type");
        openId = getIntent().getStringExtra("open_id");
        unionId = getIntent().getStringExtra("union_id");
        nickName = getIntent().getStringExtra("third_user_name");
        userHead = getIntent().getStringExtra("third_head_img");
    }

    private void initView()
    {
        linkUserNamEditText = (XClearEditText) findViewById(R.id.quickLInputName);
        linkUserPwdClearEditText = (XClearEditText) findViewById(R.id.quickLInputPassword);
        pwdDisplay = (ImageView) findViewById(R.id.iImSecretDisplay);
        linkNoticeTextView = (TextView) findViewById(R.id.linkNotice);
        finishBtn = (Button) findViewById(R.id.quickLFinish);
        forgetPwd = (TextView) findViewById(R.id.quickLFindPassword);
        // Tells the user that after linking, both the third-party account and the app's own
        // account can log in.
        linkNoticeTextView.setText("关联后，您的" + showThirdTypeValue + "帐号和品材汇帐号都可以登录");
    }

    private void initTitle()
    {
        // Title style 3; only op 5 is handled, and it closes this screen, while any other op is
        // ignored.
        TitlebarHelper.showSimpleTitle(this,3, new TitleTopCallBack() {
            @Override
            public void titleOp(int optype) {
                switch (optype) {
                    case 5:
                        finish();
                        break;
                }
            }
        }, new String[]{""});
    }

    private void setClick()
    {
        pwdDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the state: masked uses PasswordTransformationMethod, and shown
                // uses HideReturnsTransformationMethod, with the eye icon swapped to match.
                if(passwordShow){
                    passwordShow = false;
                    pwdDisplay.setImageResource(R.drawable.wode_icon_buxianshi);
                    linkUserPwdClearEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else{
                    passwordShow = true;
                    linkUserPwdClearEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pwdDisplay.setImageResource(R.drawable.wode_icon_xianshi);
                }
            }
        });

        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                link();
            }
        });

        forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "title" extra gives the password-recovery screen its heading.
                Intent intent = new Intent(QuickLinkActivity.this, OwnerfindPassWordOneActivity.class);
                intent.putExtra("title", "找回密码");
                startActivity(intent);
            }
        });
    }

    /**
     * First step of linking: it checks only that the account exists; the password is not sent
     * here, and the actual link waits for code 10 on mHandler.
     */
    private void link()
    {
        // Trimmed, so input made of spaces only counts as empty and stops with a toast.
        inputName = linkUserNamEditText.getText().toString().trim();
        if(TextUtils.isEmpty(inputName))
        {
            XToast.showToast(this,"请输入您的账号");
        }else
         {
            inputPwd = linkUserPwdClearEditText.getText().toString().trim();
            if(TextUtils.isEmpty(inputPwd))
            {
                XToast.showToast(this,"请输入您的密码");
            }else
                {
                    // Must precede isUserRegister, which reads userNameType; for example, a name
                    // that neither Utils check accepts gives 1.
                    nameType(inputName);
                    bean.isUserRegister(QuickLinkActivity.this, userNameType, inputName, 0, mHandler);
                }
         }
    }

    private void gotoLinkSucActivity()
    {
        // Reads the fields again, so the next screen gets their current text; the password travels
        // as an extra so that screen can log in without asking again.
        inputName = linkUserNamEditText.getText().toString().trim();
        inputPwd = linkUserPwdClearEditText.getText().toString().trim();
        Intent intent = new Intent(this,QuickLinkSucActivity.class);
        intent.putExtra("nick_name",nickName);
        intent.putExtra("user_head",userHead);
        intent.putExtra("inputName",inputName);
        intent.putExtra("inputPwd",inputPwd);
        startActivity(intent);
    }

    /*若命中相同账号，则直接关联第三方账号*/
    private void linkAccount() {
        // Checks again because the fields may have been edited while the registration check was
        // pending.
        inputName = linkUserNamEditText.getText().toString().trim();
        if (TextUtils.isEmpty(inputName)) {
            XToast.showToast(this, "请输入您的账号");
        } else {
            inputPwd = linkUserPwdClearEditText.getText().toString().trim();
            if (TextUtils.isEmpty(inputPwd)) {
                XToast.showToast(this, "请输入您的密码");
            } else {
                // Built from the identity in the intent extras; the access token is an empty
                // string and the refresh token comes from SesSharedReferences.
                third third = new third();
                third.setOpenId(openId);
                third.setUnionId(unionId);
                third.setThirdType(showThirdType);
                third.setNickName(nickName);
                third.setAccessToken("");
                third.setRefreshToken(SesSharedReferences.getRefreshToken(this));
                // The outcome returns on mHandler as code 1 or code 2.
                bean.link(this, inputName, inputPwd, third, true, mHandler);
            }
        }
    }

    /**
     * Written only by nameType and read when isUserRegister is called; before any call it is 0.
     */
    private int userNameType;
    // 0: 11-digit phone number, 2: e-mail, 1: other account name
    private void nameType(String account)
    {
        // An empty account leaves userNameType unchanged; link calls this only after the empty
        // check has passed.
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

    private String inputName,inputPwd;
    /**
     * Created during field initialisation on the main thread, so its messages are handled on the
     * UI thread, where toasts and startActivity run.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any other code is ignored without feedback.
            switch (msg.what) {
                case 1:
                    XToast.showToast(QuickLinkActivity.this,"关联成功");
                    gotoLinkSucActivity();
                    break;
                case 2:
                    // Casts msg.obj to String, so the sender of code 2 must put the message text
                    // there.
                    XToast.showToast(QuickLinkActivity.this,(String) msg.obj);
                    break;
                case 26:
                    XToast.showToast(QuickLinkActivity.this,"请先进行注册");
                    break;
                case 10:
                    // Second step: the account check replied 10, so the link request goes out with
                    // the typed credentials.
                    linkAccount();
                    break;
            }
        }
    };
}
