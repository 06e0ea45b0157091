/*
 * Shows the account-binding screen, with the user's name, the bound phone number and the WeChat
 * and QQ bind states. onCreate queries the current third-party bind states through UserBean and
 * passes it mHandler. Tapping a WeChat or QQ icon either asks to remove the binding through
 * delBind, or starts an authorization through ThirdLoginHelper followed by third.thirdQuery and,
 * on message 12, a bind through UserBean.link. Every such request is given mHandler, and
 * handleMessage turns the replies into icon and flag changes through updateView. The clickType
 * field records which platform the pending request is for.
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.UserThirdBindStatus;
import com.galrelin.ixdefen.entity.third;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.interfaces.ThirdLoginCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.CommonUtils;
import com.galrelin.ixdefen.utils.ThirdLoginHelper;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Map;

public class UserAccountSafeActivity extends BaseActivity {

    private TextView userName;
    private TextView userPhone;
    private RelativeLayout bindPhoneRel;
    private ImageView phoneBind;
    private ImageView weixin;
    private ImageView qq;
    private UserBean bean;
    private String phone;
    private String name;
    /**
     * Each of these two flags mirrors the icon state set by updateView, and decides whether a tap
     * unbinds or starts an authorization.
     */
    private boolean weixinBind = false;
    private boolean qqBind = false;
    /**
     * Both toast flags start false, so the first status load through update() shows no toast;
     * nothing shown here sets either back to false.
     */
    private boolean showBindToast = false;
    private boolean isShowBindSuc = false;//针对第三方绑定解绑进行判断是绑定,还是取消绑定。
    private ArrayList<UserThirdBindStatus> list;
    private UserThirdBindStatus thirdBean;
    /**
     * 0 until a bind is started, then 1 for WeChat or 2 for QQ; messages 1, 11 and 12 read it to
     * tell which platform the reply is about.
     */
    private int clickType = 0;
    private ThirdLoginHelper thirdLoginHelper;
    private UMShareAPI mShareAPI;
    /**
     * Kept from the last auth callback so that message 12 can bind the same ids.
     */
    private String openId;
    private String unionId;
    private third thirdLoginBean;

    public final static int DEL_BIND_SUC = 3;
    public final static int DEL_BIND_FAIL = 4;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs on that thread and may change views directly.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 26:
                    list = (ArrayList<UserThirdBindStatus>)msg.obj;
                    update(list);
                    break;
                // A generic success that carries no platform, so clickType picks it: clickType 1
                // becomes message 6 (WeChat bound), and any other value becomes 7 (QQ bound).
                case 1:
                    if(clickType == 1){
                        mHandler.sendEmptyMessage(6);
                    }else{
                        mHandler.sendEmptyMessage(7);
                    }
                    break;
                case 2:
                    XToast.showToast(UserAccountSafeActivity.this,(String)msg.obj);
                    break;
                case DEL_BIND_SUC:
                    showBindToast = true;
                    // msg.obj must be a numeric String, and a non-numeric value throws here. For
                    // example "2" leads to updateView(2, 0) and marks QQ unbound, while values
                    // outside 1 to 3 change nothing.
                    int thirdType = Integer.parseInt((String)msg.obj);
                    switch(thirdType){
                        case 1:
                            updateView(1, 0);
                            break;
                        case 2:
                            updateView(2, 0);
                            break;
                        case 3:
                            updateView(3, 0);
                            break;
                    }
                    break;
                case DEL_BIND_FAIL:
                    XToast.showToast(UserAccountSafeActivity.this, (String)msg.obj);
                    break;
                case 6:
                    updateView(1, 1);
                    break;
                case 7:
                    updateView(2, 1);
                    break;
                case 8:
                    updateView(3, 1);
                    break;
                // The id is already tied to another account, and clickType chooses which message
                // to show.
                case 11:
                    if(clickType == 1){
                        XToast.showToast(UserAccountSafeActivity.this, "您的微信号已经绑定其他的品材汇帐号");
                    }else {
                        XToast.showToast(UserAccountSafeActivity.this, "您的QQ号已经绑定其他的品材汇帐号");
                    }
                    break;

                // The queried id is free, so the bind is sent with the openId and unionId saved by
                // the auth callback; QQ has no unionId and gets an empty string.
                case 12:
                    if(clickType == 1){
                        weixinBind(openId,unionId);
                    }else {
                        qqBind(openId,"");
                    }

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: init sets phone and bean before initView and initData use them,
        // getPreData sets name before initView shows it, and setClick needs the views found by
        // initView.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_bind);
        init();
        getPreData();
        initTitle();
        initView();
        initData();
        setClick();
    }

    private void init(){
        phone = SesSharedReferences.getUserPhone(this);
        bean = new UserBean();
        thirdLoginHelper = new ThirdLoginHelper(this);
        mShareAPI = UMShareAPI.get(this);
    }

    private void getPreData(){
        name = getIntent().getStringExtra("name");
    }

    private void initTitle() {
        TitlebarHelper.showSimpleTitle(this, 3,
                new TitleTopCallBack() {

                    @Override
                    public void titleOp(int optype) {
                        // Only op 5 closes the screen; other title ops are ignored.
                        switch (optype) {
                            case 5:
                                finish();
                                break;

                            default:
                                break;
                        }
                    }
                }, new String[] { "绑定账号" });
    }

    private void initView(){
        userName = (TextView)findViewById(R.id.iTxUsrNameValue);
        userName.setText(name);
        userPhone = (TextView)findViewById(R.id.iBangdingPhoneNumber);
        bindPhoneRel = (RelativeLayout)findViewById(R.id.bindPhoneRel);
        phoneBind = (ImageView)findViewById(R.id.iImPhoneBangding);
        weixin = (ImageView)findViewById(R.id.iImWeixinBangding);
        qq = (ImageView)findViewById(R.id.iImQQBangding);
        // TextUtils.isEmpty also treats null as empty, so with no stored phone the bind icon is
        // shown instead of the number.
        if(!TextUtils.isEmpty(phone)){
            userPhone.setText(phone);
            phoneBind.setVisibility(View.GONE);
            userPhone.setVisibility(View.VISIBLE);
        }else{
            phoneBind.setVisibility(View.VISIBLE);
            userPhone.setVisibility(View.GONE);
        }
    }

    private void initData(){
        // The reply arrives on mHandler, and message 26 carries the list that update() applies.
        bean.bindStatueQuery(this,SesSharedReferences.getUserId(this),"",mHandler);
    }

    private void setClick(){
        phoneBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPhoneBindActivity();
            }
        });

        bindPhoneRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modifyBindPhone();
            }
        });

        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isFastDoubleClick(500) reports as repeats are dropped, so one tap does
                // not start two requests.
                if(!CommonUtils.isFastDoubleClick(500)) {
                    XLog.LogOut("weixinbind",weixinBind+"");
                    // The current bind state decides the action: when bound, a tap unbinds with
                    // type "1".
                    if (weixinBind) {
                        bean.delBind(UserAccountSafeActivity.this, SesSharedReferences.getUserId(UserAccountSafeActivity.this), "1", mHandler);
                    } else {
                        clickType = 1;
                        isShowBindSuc = true;
                        thirdLoginHelper.auth(SHARE_MEDIA.WEIXIN, true, new ThirdLoginCallBack() {
                            @Override
                            public void authBack(boolean isThirdTokenInvalid) {
                            }

                            @Override
                            public void loginBack(Map<String, String> data) {
                                // WeChat returns both "openid" and "unionid", and both go to
                                // thirdQuery with type "1" to see whether the id is already used.
                                openId = data.get("openid");
                                unionId = data.get("unionid");
                                // Created lazily on the first auth and reused afterwards.
                                if (thirdLoginBean == null) {
                                    thirdLoginBean = new third();
                                }
                                thirdLoginBean.thirdQuery(UserAccountSafeActivity.this, openId, unionId, "1", mHandler);
                            }
                        });
                    }
                }
            }
        });

        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonUtils.isFastDoubleClick(500)) {
                    // QQ follows the WeChat path with type "2", but its callback reads only
                    // "openid" and queries with an empty unionId.
                    if (qqBind) {
                        bean.delBind(UserAccountSafeActivity.this, SesSharedReferences.getUserId(UserAccountSafeActivity.this), "2", mHandler);
                    } else {
                        clickType = 2;
                        isShowBindSuc = true;
                        thirdLoginHelper.auth(SHARE_MEDIA.QQ, true, new ThirdLoginCallBack() {
                            @Override
                            public void authBack(boolean isThirdTokenInvalid) {
                            }

                            @Override
                            public void loginBack(Map<String, String> data) {
                                openId = data.get("openid");
                                if (thirdLoginBean == null) {
                                    thirdLoginBean = new third();
                                }
                                thirdLoginBean.thirdQuery(UserAccountSafeActivity.this, openId, "", "2", mHandler);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Applies every server entry in order; a null list or a non-numeric thirdType throws. For
     * example, entries ("1", 0) and ("2", 1) leave WeChat showing bangding_word and QQ showing
     * cancel_bind.
     */
    private void update(ArrayList<UserThirdBindStatus> list){
        for(int i = 0;i < list.size();i++){
            UserThirdBindStatus bindStatus = list.get(i);
            updateView(Integer.parseInt(bindStatus.getThirdType()),bindStatus.getStatus());
        }
    }

    /**
     * Status 1 means bound and any other value unbound. Type 3 changes nothing, and the toasts
     * fire only once their flags have been set by a user action.
     */
    private void updateView(int thirdType,int status){
        switch(thirdType){
            case 1:
                if(1 == status){
                    weixinBind = true;
                    weixin.setImageResource(R.drawable.cancel_bind);
                    if(isShowBindSuc)
                        XToast.showToast(this,"绑定成功");
                }else{
                    weixinBind = false;
                    weixin.setImageResource(R.drawable.bangding_word);
                    if(showBindToast)
                        XToast.showToast(this,"解除绑定成功");
                }
                break;
            case 2:
                if(1 == status){
                    qqBind = true;
                    qq.setImageResource(R.drawable.cancel_bind);
                    if(isShowBindSuc)
                        XToast.showToast(this,"绑定成功");
                }else{
                    qqBind = false;
                    qq.setImageResource(R.drawable.bangding_word);
                    if(showBindToast)
                        XToast.showToast(this,"解除绑定成功");
                }
                break;
            case 3:
                break;
        }
    }

    private void gotoPhoneBindActivity(){
        Intent intent = new Intent(this,OwnerBangdingActivity.class);
        startActivity(intent);
    }

    private void modifyBindPhone(){
        Intent intent = new Intent(this,ModifyPhoneBindActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to UMShareAPI so the SDK receives what the authorization screen
        // returned.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the bind record with an empty access token, the stored refresh token and the stored
     * user name as nickname. It then links it through the account's user name and stored MD5
     * password, and the reply returns on mHandler.
     */
    private void weixinBind(String openId,String unionId){
        third thirdInfo = new third();
        thirdInfo.setOpenId(openId);
        thirdInfo.setUnionId(unionId);
        thirdInfo.setThirdType("1");
        thirdInfo.setNickName(SesSharedReferences.getUserName(this));
        thirdInfo.setAccessToken("");
        thirdInfo.setRefreshToken(SesSharedReferences.getRefreshToken(this));
        bean.link(this, SesSharedReferences.getUserName(this),
                SesSharedReferences.getMd5SUserPassword(this), thirdInfo, false, mHandler);
    }

    /**
     * Same as weixinBind except for type "2".
     */
    private void qqBind(String openId,String unionId){
        third thirdInfo = new third();
        thirdInfo.setOpenId(openId);
        thirdInfo.setUnionId(unionId);
        thirdInfo.setThirdType("2");
        thirdInfo.setNickName(SesSharedReferences.getUserName(this));
        thirdInfo.setAccessToken("");
        thirdInfo.setRefreshToken(SesSharedReferences.getRefreshToken(this));
        bean.link(this, SesSharedReferences.getUserName(this),
                SesSharedReferences.getMd5SUserPassword(this), thirdInfo, false, mHandler);
    }

}
