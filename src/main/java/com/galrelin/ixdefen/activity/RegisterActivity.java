/*
 * Runs the first registration step, where the user enters a phone number and an SMS code, plus a
 * drawn image code when that block is shown. Three text watchers decide from field lengths, the
 * phone pattern and the drawn code whether Next is enabled. Tapping the code button first calls
 * UserBean to check the number. The shared mHandler then receives every result: case 26 requests
 * the SMS code, TIME_COUNT_DOWN messages drive a 120-second countdown, and case 22 opens the
 * password screen with the phone. onResume shows the image-code block when the shared back counter
 * equals 2.
 */
package com.galrelin.ixdefen.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.DialogHelper;
import com.galrelin.ixdefen.utils.ProductRandomHelper;
import com.galrelin.ixdefen.utils.SpannableStringHelper;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.widget.XClearEditText;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {

    /**
     * Phone input, SMS code input, and the input for the drawn image code.
     */
    private XClearEditText phoneEditText,codeEditText,inputCodEditText;
    private TextView getCode,ruleTextView,phoneTextView;
    private TextView registerImgCodeTxt;//验证码
    private Button nextButton;
    /**
     * This what value is kept apart from the numeric cases 8 to 26 that the handler also switches
     * on, so countdown ticks never reach a result branch.
     */
    private final int TIME_COUNT_DOWN = 0x0004;
    private boolean isUserRegister = false; // 手机是否被注册
    /**
     * Written by the phone and image-code watchers, not when Next is tapped; gotoSetPwd passes
     * this last stored value on.
     */
    private String registerPhone;

    /**
     * Progress dialog shown by checkUserRegister and dismissed in the handler's result branches.
     */
    private DialogFlower dialog;

    /**
     * Replaced on each back tap; the callback dismisses whichever dialog this field holds at that
     * moment.
     */
    private Dialog dialog_back;// 返回上一界面

    private UserBean bean;

    private SpannableStringHelper spannableStringHelper;

    /**
     * Stays null until onResume or a tap on the drawn code fills it; equalsIgnoreCase(null)
     * returns false, so a null code never matches any input.
     */
    private String randomCode = null;

    /**
     * 0 for an 11-digit number, 2 for an email, 1 otherwise; it is sent as the type argument of
     * the registration check.
     */
    private int userNameType = 0;


    /**
     * Its visibility decides which enabling rule the phone and SMS watchers apply.
     */
    private View registerCode;//新增验证码布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Starts the shared counter at 0 so onResume keeps the image-code block hidden on a fresh
        // screen until the counter reaches 2.
        XConstants.REGISTER_BACK_COUNT = 0;
        // Order matters: setOnclick attaches listeners to views that initView finds, and those
        // listeners use the bean that init creates.
        init();
        initTitle();
        initView();
        setOnclick();
    }

    private void init() {
        bean = new UserBean();
    }

    private void initTitle() {
        TitlebarHelper.showSimpleTitle(this, 3, new TitleTopCallBack() {
            @Override
            public void titleOp(int type) {
                switch (type) {
                    case 5: // 返回
                        // A confirm dialog is built on each back tap. Option 1 only closes it, and
                        // option 2 closes it and then finishes this screen.
                        dialog_back = DialogHelper.creatDialog(RegisterActivity.this, getResources().getString(R.string.register_back), getResources()
                                .getString(R.string.cancel_true), getResources().getString(R.string.cancel), new DialogCallBack() {
                            @Override
                            public void opType(int type) {
                                switch (type) {
                                    case 1: // 取消
                                        dialog_back.dismiss();
                                        break;
                                    case 2: // 确定
                                        dialog_back.dismiss();
                                        finish();
                                        break;

                                    default:
                                        break;
                                }
                            }
                        });
                        dialog_back.show();
                        break;

                    default:
                        break;
                }
            }
        }, new String[]{getResources().getString(R.string.register_new_user)});
    }

    private void initView() {
        phoneEditText = (XClearEditText) findViewById(R.id.phone);
        getCode = (TextView) findViewById(R.id.get_code);
        // Disabled until the phone watcher sees 11 characters that match the phone pattern.
        getCode.setEnabled(false);
        codeEditText = (XClearEditText) findViewById(R.id.code_value);
        nextButton = (Button) findViewById(R.id.registerNext);
        ruleTextView = (TextView) findViewById(R.id.registerRuleUrl);
        phoneTextView = (TextView) findViewById(R.id.registerRulePhone);

        //验证码
        registerCode = findViewById(R.id.registerCodeLinear);
        inputCodEditText = (XClearEditText) findViewById(R.id.registerCode);
        registerImgCodeTxt= (TextView) findViewById(R.id.registerImgCodeTxt);

        // 监听手机号码是否已经输入
        phoneEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                // Checks run only at exactly 11 characters. Any other length, such as deleting one
                // digit from a full number, disables Next and the code button at once.
                if (s.length() == 11) {
                    // Without the image captcha, Next needs an 11-digit valid phone and a
                    // 6-character SMS code. With it visible, it also needs a 4-character captcha that
                    // matches the drawn code.
                    if(registerCode.getVisibility() == View.GONE){
                        registerPhone = phoneEditText.getText().toString().trim();
                        if(Utils.isValid(XConstants.phoneExpress, registerPhone)){
                            String code = codeEditText.getText().toString().trim();
                            if (code.length() == 6) {
                                // This branch can only enable Next. With a code shorter than 6,
                                // the button keeps its previous state.
                                nextButton.setEnabled(true);
                            }
                            getCode.setTextColor(getResources().getColor(R.color.tx_green));
                            // Enabled only when no countdown is running, so retyping the number
                            // during a countdown cannot start a second send.
                            getCode.setEnabled(!isCountingDown);
                        }else{
                            // Shown each time an 11-character entry fails the pattern.
                            XToast.showToast(RegisterActivity.this, "请输入正确的手机号码");

                        }

                    }else if(registerCode.getVisibility() == View.VISIBLE){
                        registerPhone = phoneEditText.getText().toString().trim();
                        if(Utils.isValid(XConstants.phoneExpress, registerPhone)){
                            String code = codeEditText.getText().toString().trim();
                            String input = inputCodEditText.getText().toString().trim();
                            if (code.length() == 6 && input.length() == 4 && input.equalsIgnoreCase(randomCode)) {
                                nextButton.setEnabled(true);
                            }
                            getCode.setTextColor(getResources().getColor(R.color.tx_green));
                            getCode.setEnabled(!isCountingDown);
                        }else{
                            XToast.showToast(RegisterActivity.this, "请输入正确的手机号码");

                        }
                    }

                } else {
                    nextButton.setEnabled(false);
                    getCode.setTextColor(getResources().getColor(R.color.default_content));
                    getCode.setEnabled(false);
                }
            }
        });

        // 监听验证码是否已经输入
        codeEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {
                String phone = phoneEditText.getText().toString().trim();
                if(registerCode.getVisibility() == View.GONE){
                    // With the image code hidden, both lengths must fit. The phone pattern is
                    // checked again here, because this watcher can fire when the phone watcher did
                    // not.
                    if (s.length() == 6 && phone.length() == 11) {
                        if (!Utils.isValid(XConstants.phoneExpress, phone)) {
                            XToast.showToast(RegisterActivity.this, "手机号格式错误");
                            nextButton.setEnabled(false);
                            return;
                        }
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setEnabled(false);
                    }
                }else if(registerCode.getVisibility() == View.VISIBLE){
                    String input = inputCodEditText.getText().toString().trim();
                    // Matching ignores case, so an input of "ab3x" enables Next against a drawn
                    // "AB3X".
                    if (s.length() == 6 && phone.length() == 11 && input.length() == 4 && input.equalsIgnoreCase(randomCode)) {
                        nextButton.setEnabled(true);
                    } else {
                        nextButton.setEnabled(false);
                    }
                }

            }
        });


        // 监听图形验证码是否已经输入
        inputCodEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {

                String phone = phoneEditText.getText().toString().trim();
                String inputImgCode = inputCodEditText.getText().toString().trim();
                String code = codeEditText.getText().toString().trim();
                // This rule does not look at whether the image-code block is visible. Here the
                // phone only has to be non-empty, and the pattern is checked below.
                if(s.length() == 4 && !TextUtils.isEmpty(phone) && code.length() == 6){
                    registerPhone = phoneEditText.getText().toString().trim();
                    if(Utils.isValid(XConstants.phoneExpress, registerPhone)){
                        // The length test above uses the raw text, while this value is trimmed.
                        // Four spaces pass the length test and then end here with a toast.
                        if(TextUtils.isEmpty(inputImgCode)){
                            XToast.showToast(RegisterActivity.this, "请输入验证码");
                            nextButton.setEnabled(false);
                        }else{
                            XLog.LogOut("inputImgCode",inputImgCode);
                            XLog.LogOut("randomCode",randomCode);
                            if(!inputImgCode.equalsIgnoreCase(randomCode)){
                                XToast.showToast(RegisterActivity.this, "图形验证码错误");
                                nextButton.setEnabled(false);
                            }else{
                                nextButton.setEnabled(true);
                            }
                        }
                    }else{
                        XToast.showToast(RegisterActivity.this, "手机号格式错误");
                        nextButton.setEnabled(false);
                    }
                }else{
                    nextButton.setEnabled(false);
                }



            }
        });

        // The progress dialog is created only once, even if initView were to run again.
        if (dialog == null) {
            dialog = new DialogFlower(this, R.style.DialogTheme);
        }

        spannableStringHelper = new SpannableStringHelper();
        String rule = getResources().getString(R.string.register_rule);
        // The span runs from index 8 to the end of the rule text and links to REGISTER_URL.
        spannableStringHelper.setUrlColor(this, ruleTextView, rule, XConstants.REGISTER_URL, 8, rule.length(), getResources().getColor(
                R.color.tx_blue), getResources().getColor(R.color.tx_blue));

        String service_phone = getResources().getString(R.string.register_service_phone);
        // Everything from index 11 onward is treated as the number and dialed through a "tel:"
        // URI. The string resource must have at least 11 characters, or substring throws.
        String phone = service_phone.substring(11, service_phone.length());
        spannableStringHelper.setPhoneColor(this, phoneTextView, service_phone, "tel:" + phone, 11, service_phone.length(), Color.RED, Color.RED);
    }

    private void setOnclick() {

        // 获取验证码
        getCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The network check comes first, so nothing is shown and no request starts while
                // offline.
                if (!Utils.isNetworkAvailable(RegisterActivity.this)) {
                    XToast.showToast(RegisterActivity.this, "请连接您的网络");
                    return;
                }

                // This does not send the SMS itself. The reply in handler case 26 calls getCode
                // with the checked phone.
                checkUserRegister(phoneEditText.getText().toString().trim()); // 检查用户是否已经注册

            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() { // 验证手机和验证码

            @Override
            public void onClick(View v) {

                String phone = phoneEditText.getText().toString().trim();
                String code = codeEditText.getText().toString().trim();
                // The result returns through mHandler: case 22 moves to the password screen, and
                // case 23 shows the error text.
                bean.checkCode(RegisterActivity.this, phone, code, mHandler);


            }
        });

        registerImgCodeTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new code can only disable Next. A match after the refresh enables Next only
                // when the input field's own watcher fires again.
                randomCode = productRandom();
                registerImgCodeTxt.setText(randomCode);
                if (!inputCodEditText.getText().toString().trim().equalsIgnoreCase(randomCode)) {
                    nextButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so every branch may touch views.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case TIME_COUNT_DOWN:

                    // Trace: getCode shows "(120)" after 2 s, and then each 1 s tick decrements,
                    // giving 119 down to 1. At 0 the button is enabled again and totalTime is
                    // reset to 120 for the next send.
                    totalTime--;
                    if (totalTime <= 0) {
                        getCode.setText("获取短信验证码");
                        getCode.setEnabled(true);
                        getCode.setTextColor(getResources().getColor(R.color.tx_green));
                        totalTime = 120;
                        isCountingDown = false;

                    } else {
                        getCode.setText("已发送(" + totalTime + ")s");
                        getCode.setEnabled(false);
                        getCode.setTextColor(getResources().getColor(R.color.tx_green));
                        mHandler.sendEmptyMessageDelayed(TIME_COUNT_DOWN, 1000);
                    }

                    break;
                case 8: // 获取验证码成功
                    // Cases 8, 9, 10, 12 and 26 each dismiss the progress dialog, because any of
                    // them can end the request that checkUserRegister started.
                    dialog.dismiss();
                    XToast.showToast(RegisterActivity.this, "发送成功");
                    break;
                case 9: // 获取验证码失败
                    XToast.showToast(RegisterActivity.this, (String) msg.obj);
                    dialog.dismiss();
                    break;
                case 10: // 获取验证码异常
                    dialog.dismiss();
                    String exc_msg = (String) msg.obj;
                    // One exact server message is reworded before it is shown; every other text
                    // passes through unchanged.
                    if (exc_msg.equals("手机号码已被帐号绑定")) {
                        exc_msg = "手机号码已被账号绑定";
                    }

                    // Next is disabled here. No shown code sets isUserRegister back to false.
                    isUserRegister = true;
                    nextButton.setEnabled(false);
                    XToast.showToast(RegisterActivity.this, exc_msg);
                    break;

                case 12: // 没有网络
                    dialog.dismiss();
                    String error_msg = (String) msg.obj;
                    // Only errors that read as network failures get a toast; any other text just
                    // closes the dialog.
                    if(error_msg.equals("请连接您的网络") || error_msg.contains("UnknownHostException")){
                        XToast.showToast(RegisterActivity.this, "请连接您的网络");
                    }

                    break;

                case 26: // 验证手机号码是否已注册
                    dialog.dismiss();
                    String phone = (String) msg.obj;
                    // The phone comes from msg.obj, not from the field, so edits made during the
                    // check do not change which number gets the SMS.
                    getCode(phone);
                    break;

                case 22: // 下一步，跳转到设置密码的界面

                    gotoSetPwd();

                    break;

                case 23: // 校验验证码失败
                    XToast.showToast(context, (String) msg.obj);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Shared by the delayed runnable in getCode and the TIME_COUNT_DOWN branch, both on the main
     * thread.
     */
    private int totalTime = 120;

    /**
     * True from the SMS request until the countdown reaches 0; the phone watcher reads it to keep
     * the button disabled.
     */
    private boolean isCountingDown = false;

    private void checkUserRegister(String phone) {
        dialog.show();
        // Must run before the request, because it sets the userNameType that the request passes
        // along.
        nameType(phone);
        bean.isUserRegister(RegisterActivity.this, userNameType, phone, 0, mHandler); // 检查手机号码是否已被注册
    }

    @SuppressWarnings("deprecation")
    private void getCode(final String phone) {

        bean.getIdentifyingCode(RegisterActivity.this, phone, 2, mHandler); // 获取验证码

        // The button is disabled before any reply arrives, so repeated taps cannot queue more
        // requests.
        getCode.setText("发送中...");
        getCode.setEnabled(false);
        isCountingDown = true;
        // After a 2 s pause, the countdown text appears and the first tick is scheduled. Later
        // ticks reschedule themselves in the handler.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                getCode.setText("已发送(" + totalTime + ")s");
                mHandler.sendEmptyMessageDelayed(TIME_COUNT_DOWN, 1000);
            }
        }, 2000);

    }

    private void gotoSetPwd() {

        Intent intent = new Intent(RegisterActivity.this, RegisterSetPwdActivity.class);
        // The next screen reads the number under the key "register_phone".
        intent.putExtra("register_phone", registerPhone); // 把注册手机号码传过去
        startActivity(intent);
    }

    //生成图形验证码
    private String productRandom(){
        // A new helper is made on each call, and its code becomes the value that the watchers
        // compare against.
        return new ProductRandomHelper().productCode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume while the counter is 2, so each return shows a fresh drawn
        // code, clears the input and disables Next until the user types it again.
        if(XConstants.REGISTER_BACK_COUNT == 2){
            registerCode.setVisibility(View.VISIBLE);
            nextButton.setEnabled(false);
            inputCodEditText.setText("");
            randomCode = productRandom();
            registerImgCodeTxt.setText(randomCode);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the pending countdown ticks and the delayed runnable, so none of them update views
        // after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void nameType(String namePhone) {
        // An empty input leaves userNameType at its previous value, which is 0 on the first call.
        if(!TextUtils.isEmpty(namePhone)){
            // The 11-digit test runs first, so a value that passes it is typed 0 without reaching
            // the email test.
            if(Utils.is11Number(namePhone)){
                userNameType = 0; // 手机号
            }else{
                if(Utils.isEmail(namePhone)){
                    userNameType = 2; // 邮箱
                }else{
                    userNameType = 1; // 用户名
                }
            }

        }
    }

}
