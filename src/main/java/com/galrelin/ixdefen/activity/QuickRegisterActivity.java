/*
 * Runs the quick-registration screen for a user who arrives from a third-party login. It collects
 * a phone number, an SMS code, a password, a locally generated image code and an optional
 * referrer. The flow is: check the phone with the server, send the SMS code, verify the code on
 * submit, register and bind the third-party identity, then log in and open the home screen. Every
 * server call goes through the shared UserBean and reports back as a numbered message to mHandler.
 * inputPhone, inputPwd and refUserId are captured during validation and read later by the handler.
 */
package com.galrelin.ixdefen.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.third;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.ProductRandomHelper;
import com.galrelin.ixdefen.utils.SpannableStringHelper;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.widget.XClearEditText;

public class QuickRegisterActivity extends BaseActivity{

	/** 图形验证码输入框 */
	private XClearEditText imgCodEditText;
	/** 图形验证码 */
	private TextView imgCodeTextView;
	/** 注册手机号 */
	private XClearEditText registerPhoneEditText;
	/** 获取验证码按钮 */
	private Button getCodeBtn;
	/** 验证码输入框 */
	private XClearEditText yzmClearEditText;
	/** 登陆密码输入框 */
	private XClearEditText pwdClearEditText;
	/** 密码是否显示 */
	private ImageView pwdDisplay;
	/** 完成 */
	private Button finishBtn;

	/** 协议显示 */
	private TextView quickRegisterRule;
	/** 协议勾选 */
	private CheckBox checkBox;
	/** 推荐人输入框 */
	private XClearEditText recommendClearEditText;

	/** 等待对话窗 */
	private DialogFlower dialog;
	
	//第三方数据
	/** 第三方授权类型 */
	private String showThirdTypeValue;
	/**
	 * Third-party identity values are read from the launching Intent by getPreData. They are
	 * copied into the third object once the SMS code check succeeds (message 22); an absent extra
	 * leaves the field null.
	 */
	private String showThirdType;
	private String openId;
	private String unionId; 
	private String nickName;
	// 用户操作bean
	private UserBean bean;
	// 倒计时消息
	private final int TIME_COUNT_DOWN = 4;
	// 倒计时总时间
	private int totalTime = 120;
	/** 密码是否显示 */
	private boolean passwordShow = false;
	/** 判断输入框手机号(0)，邮箱号(2)，用户名(1) */
	private int userNameType = 0;
	/** 输入手机号 */
	private String inputPhone;
	/** 输入密码 */
	private String inputPwd;
	/** 图形验证码 */
	private String imgCode;
	/** 推荐人 */
	private String refUserId;
	
	/** 账号操作后的手机号码 */
	private String registerUserPhone;
	/** 账号操作后的登录密码 */
	private String registerUserPwd;
	/** 协议文字链接 */
	private SpannableStringHelper spannableStringHelper;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_quick_register);
		bean = new UserBean();
		// getPreData must run before initView, because the agreement text includes
		// showThirdTypeValue. initView must run before initImgCode, which writes into
		// imgCodeTextView.
		getPreData();
		initTitle();
		initView();
		initImgCode();
		setClick();
	}
	
	private void getPreData(){
		showThirdTypeValue  =  getIntent().getStringExtra("login_type_value");
		showThirdType  =  getIntent().getStringExtra("login_type");
		openId =  getIntent().getStringExtra("open_id");
		unionId = getIntent().getStringExtra("union_id");
		nickName = getIntent().getStringExtra("third_user_name");
	}
	
	private void initTitle(){
		// Only title operation 5 (back) is handled and closes the screen; any other operation code
		// is ignored.
		TitlebarHelper.showSimpleTitle(this, 3, new TitleTopCallBack() {
            @Override
            public void titleOp(int optype) {
                switch (optype) {
                    case 5:
                        //返回
                        finish();
                        break;
                }
            }
        }, new String[]{"快速注册"});
	}
	
	private void initView() {
		imgCodEditText = (XClearEditText) findViewById(R.id.quickRegisterCode);
		imgCodeTextView = (TextView) findViewById(R.id.quickRegisterImgCodeTxt);
		registerPhoneEditText = (XClearEditText) findViewById(R.id.quickRegisterPhoneInput);
		getCodeBtn = (Button) findViewById(R.id.timeCountBtn);
		yzmClearEditText = (XClearEditText) findViewById(R.id.quickRegisterYzmInput);
		pwdClearEditText = (XClearEditText) findViewById(R.id.quickRegisterPwdInput);
		pwdDisplay = (ImageView) findViewById(R.id.iImSecretDisplay);
		finishBtn = (Button) findViewById(R.id.quickRegisterFinish);

		quickRegisterRule = (TextView) findViewById(R.id.quickRegisterRuleUrl);
		checkBox = (CheckBox) findViewById(R.id.quickRegisterRuleCheck);
		recommendClearEditText = (XClearEditText) findViewById(R.id.quickRegisterRecommond);
		
		/** 多重显示 */
		spannableStringHelper = new SpannableStringHelper();
		String agreementText = "同意品材汇《用户使用协议》。注册后，您的" + showThirdTypeValue
				+ "账号与品材汇账号都可以登录";
		// The offsets 5 and 13 are character positions within agreementText. Changing the wording
		// before the agreement title moves the span they cover.
		spannableStringHelper
				.setUrlColor(this,quickRegisterRule, agreementText, XConstants.REGISTER_URL,
						5, 13,getResources().getColor(R.color.tx_green),getResources().getColor(R.color.tx_green));
		// A single dialog is created and then reused by every request in this screen; handler
		// messages dismiss it.
		if (dialog == null) {
			dialog = new DialogFlower(this, R.style.DialogTheme);
		}
	}
	
	/**
	 * The new code is stored in imgCode and compared case-insensitively in quickRegister, so each
	 * refresh invalidates what the user typed for the old one.
	 */
	private void initImgCode() {
		imgCode = productRandom();
		imgCodeTextView.setText("" + imgCode);
	}
	
	private void setClick() {
		imgCodeTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				initImgCode();
			}
		});

		// No SMS is sent here. The phone is first checked with the server through
		// checkUserRegister, and sending only starts when message 26 arrives.
		getCodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 校验网络
				if (!Utils.isNetworkAvailable(QuickRegisterActivity.this)) {
					XToast.showToast(QuickRegisterActivity.this, "请连接您的网络");
				} else {
					inputPhone = registerPhoneEditText.getText().toString().trim();
					if (TextUtils.isEmpty(inputPhone)) {
						XToast.showToast(QuickRegisterActivity.this, "请输入您的手机号码");
					} else if (!Utils.isValid(XConstants.phoneExpress, inputPhone)) {
						XToast.showToast(QuickRegisterActivity.this, "请输入正确的手机号码");
					} else {
						// 请求后台
						checkUserRegister(inputPhone);
					}
				}
			}
		});

		pwdDisplay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (passwordShow) {
					passwordShow = false;
					pwdDisplay.setImageResource(R.drawable.wode_icon_buxianshi);
					pwdClearEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				} else {
					passwordShow = true;
					pwdClearEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					pwdDisplay.setImageResource(R.drawable.wode_icon_xianshi);
				}
			}
		});

		finishBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				quickRegister();
			}
		});
	}
	
	/**
	 * 图形验证码生成
	 * 
	 * @return
	 */
	private String productRandom() {
		return new ProductRandomHelper().productCode();
	}
	
	/**
	 * 校验用户名是否存在
	 * @param userName 用户名
	 * 
	 * 0	--手机号
	 * 1	-- 用户名
	 * 2	-- 邮箱号
	 */
	private void checkUserRegister(String userName){
		// A fresh UserBean replaces the old one, and the later getIdentifyingCode, checkCode,
		// register and login calls all use this instance. nameType must set userNameType before
		// the request uses it.
		bean = new UserBean();
		nameType(userName);
		dialog.show();
		bean.isUserRegister(QuickRegisterActivity.this,userNameType, userName, 0, mHandler);
	}
	
	/**
	 * 获取注册验证码
	 * @param phoneNumber 注册手机号码
	 */
	private void getRegisterCode(String phoneNumber){
		// The button is disabled at once so repeated taps cannot send several codes. After 2000 ms
		// it shows "已发送(120)s" and schedules the first countdown tick 1 s later. The tick then
		// lowers totalTime to 119, and so on.
		getCodeBtn.setEnabled(false);
		getCode(phoneNumber);
		getCodeBtn.setText("发送中...");
		getCodeBtn.setBackgroundResource(R.drawable.common_gray_button_selector);
		mHandler.postDelayed(new Runnable() {	
			public void run() {
				getCodeBtn.setEnabled(false);
				getCodeBtn.setText("已发送("+ totalTime + ")s");
				// 执行倒计时方法
				mHandler.sendEmptyMessageDelayed(TIME_COUNT_DOWN, 1000);
			}
		}, 2000);
	}
	
	@Override
	protected void onDestroy() {
		// Clearing every pending message and runnable stops countdown ticks and the delayed
		// runnable from touching views after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 获取验证码
	 * @param phoneNumber 手机号码
	 */
	private void getCode(String phoneNumber) {
		// 注册操作
		bean.getIdentifyingCode(QuickRegisterActivity.this, phoneNumber, 2, mHandler);
	}
	
	/**
	 *  注册
	 */
	private void quickRegister(){
		// Checks run in this order and stop at the first failure: image code, phone format, SMS
		// code (at least 6 characters), password (6 to 20 characters after trim), agreement box.
		// For example, a 5-character password "abc12" is rejected before the server is contacted.
		// The SMS code check answers with message 22 or 23.
		String inputImgCode = imgCodEditText.getText().toString().trim();
		if(TextUtils.isEmpty(inputImgCode)){
			XToast.showToast(QuickRegisterActivity.this, "请输入图文验证码");
		}else if(!inputImgCode.equalsIgnoreCase(imgCode)){
			XToast.showToast(QuickRegisterActivity.this, "请输入正确的图文验证码");
		}else{
			inputPhone = registerPhoneEditText.getText().toString().trim();
			if(TextUtils.isEmpty(inputPhone)){
				XToast.showToast(QuickRegisterActivity.this, "请输入电话号码");
			}else if (!Utils.isValid(XConstants.phoneExpress, inputPhone)) {
				XToast.showToast(QuickRegisterActivity.this, "请输入正确的手机号码");
			}else{
				// 验证码
				String yzm = yzmClearEditText.getText().toString().trim();
				if(TextUtils.isEmpty(yzm)){
					XToast.showToast(QuickRegisterActivity.this, "请输入验证码");
				}else if(yzm.length()<6){
					XToast.showToast(QuickRegisterActivity.this, "请正确格式的验证码");
				}else{
					inputPwd = pwdClearEditText.getText().toString().trim();
					if(TextUtils.isEmpty(inputPwd)){
						XToast.showToast(QuickRegisterActivity.this, "请输入登录密码");
					}else if(inputPwd.length() < 6 || inputPwd.length() > 20){
						XToast.showToast(QuickRegisterActivity.this, "请输入正确的登录密码");
					}else{
						if(!checkBox.isChecked()){
							XToast.showToast(QuickRegisterActivity.this, "请先同意品材汇用户协议");
						}else{
							refUserId = recommendClearEditText.getText().toString().trim();
							dialog.show();
							bean.checkCode(QuickRegisterActivity.this, inputPhone, yzm, mHandler);
						}
					}
				}
			}
		}
	}
	
	/**
	 *  获取注册的信息
	 * @param result
	 */
	private void getRegisterValue(String result){
		// The server result is expected as "phone*password", for example "13800000000*abc123"
		// gives the phone and the password. A result without '*' gives a one-element array, and
		// reading index 1 throws ArrayIndexOutOfBoundsException.
		String[] result_arr = result.split("\\*");
		registerUserPhone = result_arr[0];
		registerUserPwd = result_arr[1];
		XLog.LogOut("registerUserPhone", registerUserPhone);
	}
	
	/**
	 * 判断后台支持的用户名类型
	 *  静态,手机号码(11个数字)
		动态，邮箱，用户名（字母或者中文[一个汉字算一个字符]）
	 * @param phoneNumber 电话号码
	 */
	private void nameType(String phoneNumber) {
		// The first matching case wins: 11 digits, then email, then plain username. An empty input
		// leaves userNameType at its previous value.
		if (!TextUtils.isEmpty(phoneNumber)) {
			if (Utils.is11Number(phoneNumber)) {
				userNameType = 0;
			} else if (Utils.isEmail(phoneNumber)) {
				userNameType = 2;
			} else {
				userNameType = 1;
			}
		}
	}
	
	/**
	 * 登陆
	 * @param phoneNumber 电话号码
	 * @param pwd 密码
	 */
	private void sendLoginSingedNet(String phoneNumber,String pwd){
		// The login result arrives as message 3 on mHandler; userNameType must already match
		// phoneNumber.
		bean.login(QuickRegisterActivity.this, userNameType, phoneNumber, pwd, true, mHandler);
	}
	
	// 消息处理类
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 倒计时
			case TIME_COUNT_DOWN:

				// Each tick lowers totalTime by one. When it reaches 0 the button is re-enabled,
				// and totalTime is reset to 120 so the next send counts down from the start again.
				totalTime--;
				// 时间走完，按钮可操作
				if (totalTime <= 0) {
					getCodeBtn.setText("获取短信验证码");
					getCodeBtn.setEnabled(true);
					getCodeBtn.setBackgroundResource(R.drawable.common_gray_deep_button_selector);
					getCodeBtn.setTextColor(getResources().getColor(R.color.white));
					totalTime = 120;
				} else {
					getCodeBtn.setText("已发送(" + totalTime + ")s");
					getCodeBtn.setEnabled(false);
					getCodeBtn.setBackgroundResource(R.drawable.common_gray_button_selector);
					getCodeBtn.setTextColor(getResources().getColor(R.color.default_content));
					// Each tick schedules the next one, so the countdown continues only while
					// totalTime stays above 0.
					mHandler.sendEmptyMessageDelayed(TIME_COUNT_DOWN, 1000);
				}
				break;
			case 8:
				// 获取短信验证码回调;
				String code = (String) msg.obj;
				// A success code shows nothing. The interval and daily or total limit codes each
				// map to their own string resource, and any other code shows the generic failure
				// text.
				if (code.equals(XConstants.RetCode)) {
					// 发送成功，无需提示
				} else if (code.equals(XConstants.duanxinCommonCode)) {
					// 重复发送时间小于平台设置的时间
					XToast.showToast(QuickRegisterActivity.this,
							getResources().getString(R.string.person_yanzhengma_common));
				
				} else if (code.equals(XConstants.duanxinDayLimitCode)
						|| code.equals(XConstants.duanxinLimitCode)) {
					// 发送短信次数超出限制
					XToast.showToast(QuickRegisterActivity.this,
							getResources().getString(R.string.person_yanzhengma_limit));
				} else {
					// 发送短信失败
					XToast.showToast(QuickRegisterActivity.this,
							getResources().getString(R.string.person_yanzhengma_error));
				}
				break;
			case 22:// 校验验证码成功
				dialog.dismiss();
				// The registration binds the third-party identity: the access token is sent empty,
				// and the refresh token is taken from stored preferences.
				third third = new third();
				third.setOpenId(openId);
				third.setUnionId(unionId);
				third.setThirdType(showThirdType);
				third.setNickName(nickName);
				third.setAccessToken("");
				third.setRefreshToken(SesSharedReferences.getRefreshToken(QuickRegisterActivity.this));
				// 注册账号并且绑定第三方
				bean.register(QuickRegisterActivity.this, inputPhone, inputPwd, refUserId, true, third, mHandler);
				break;
			case 23:// 校验验证码失败
				XToast.showToast(QuickRegisterActivity.this, (String) msg.obj);
				dialog.dismiss();
				break;
			// Message 26 sends the SMS and starts the countdown for inputPhone as captured by the
			// last get-code click.
			case 26:
				// 手机号校验通过
				dialog.dismiss();
				// 请求成功--> 倒计时
				getRegisterCode(inputPhone);
				break;
			// Message 3 stores the logged-in state before leaving, so the home screen sees it.
			case 3:
				// 登录成功回调
				// 记录登陆状态
				SesSharedReferences.setUsrLoginState(getApplicationContext(), true);
				// 直接到主页面
				gotoHome();
				break;
			// Message 10 shows the server's exception text, rewriting one wording variant (帐号 to
			// 账号) before display.
			case 10:
				
				//等待框消失
				dialog.dismiss();
				String exc_msg = (String) msg.obj;
				//账号回调信息修改
				if(exc_msg.equals("手机号码已被帐号绑定")){
					exc_msg="手机号码已被账号绑定";
				}
				XToast.showToast(QuickRegisterActivity.this, exc_msg);
				break;
			// Message 12 only shows a toast for network failures, matched by the exact text or an
			// UnknownHostException mention. Any other error just dismisses the dialog without a
			// message.
			case 12:
				dialog.dismiss();
				String error_msg = (String) msg.obj;
				
				//判断当前网络异常
				if(error_msg.equals("请连接您的网络")
						|| error_msg.contains("UnknownHostException")){
					XToast.showToast(QuickRegisterActivity.this, "请连接您的网络");
				}
				break;
			// Message 11 handles registration success: it splits the returned credentials,
			// reclassifies the name type, then logs in automatically with them.
			case 11:
				// 注册成功
				dialog.dismiss();
				XToast.showToast(QuickRegisterActivity.this, "注册成功");
				// 对注册信息(手机号*密码)进行拆分
				getRegisterValue((String) msg.obj);
				nameType(registerUserPhone);
				// 请求登录
				sendLoginSingedNet(registerUserPhone, registerUserPwd);
				break;
			// Message 9 shows the server-supplied text as is.
			case 9:
				dialog.dismiss();
				XToast.showToast(QuickRegisterActivity.this, (String) msg.obj);
				break;
			}
		}
	};
}
