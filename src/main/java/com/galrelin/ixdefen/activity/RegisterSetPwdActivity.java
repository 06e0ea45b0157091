/*
 * Registration screen for setting a password: it takes the phone number from the launching intent
 * and sends it to UserBean.register together with the entered password and an optional referrer
 * value. Results come back as messages on mHandler. On success the returned string is split into
 * the account and password, which are passed straight to UserBean.login with the same handler, and
 * the login reply then marks the user as logged in and opens the home screen. The back action asks
 * for confirmation before closing the screen.
 */
package com.galrelin.ixdefen.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.interfaces.DialogCallBack;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.DialogHelper;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.widget.XClearEditText;

public class RegisterSetPwdActivity extends BaseActivity{

	/**
	 * One bean serves both the register and the follow-up login call, and both report their
	 * results to mHandler.
	 */
	private UserBean bean;
	private XClearEditText registerPwd,recommondPerson;
	private Button finishBtn;
	private ImageView secretDisplay;
	private String phone;
	private boolean passwordShow = false;
	private DialogFlower dialog;

	private String registerUserPhone;
	private String registerUserPwd;
	/**
	 * Set by nameType just before login; it keeps its previous value, or the int default 0, when
	 * the account string is empty.
	 */
	private int userNameType;
	private Dialog dialog_back ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_set_pwd);
		bean = new UserBean();
		getPreData();
		initTitle();
		initView();
		setOnclick();
	}

	private void getPreData() {
		phone = getIntent().getStringExtra("register_phone");
	}

	private void initTitle() {
		TitlebarHelper.showSimpleTitle(this, 3, 
				new TitleTopCallBack() {
					@Override
					public void titleOp(int optype) {
						switch(optype){
						// Title action 5 opens a confirmation dialog instead of finishing at once.
						case 5:			
							dialog_back =  DialogHelper.creatDialog(RegisterSetPwdActivity.this, 
									getResources().getString(R.string.register_back), 
									getResources().getString(R.string.cancel_true), 
									getResources().getString(R.string.cancel), new DialogCallBack() {

										@Override
										public void opType(int optype) {
											switch(optype){
											case 1:
												dialog_back.dismiss();
												break;
											case 2:
												dialog_back.dismiss();
												// The counter is a static value in XConstants shared
												// beyond this screen; it only grows while below 2,
												// so repeated back-outs leave it at 2.
												if(XConstants.REGISTER_BACK_COUNT < 2){
													XConstants.REGISTER_BACK_COUNT++;
												}
												finish();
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
				},new String[]{getResources().getString(R.string.register_set_pwd_title)});
	}

	private void initView() {
		registerPwd = (XClearEditText)findViewById(R.id.iEtInputPassword);
		recommondPerson = (XClearEditText)findViewById(R.id.recommond_person_value);
		finishBtn = (Button)findViewById(R.id.register_finish);
		secretDisplay = (ImageView)findViewById(R.id.iImSecretDisplay);
		// A single progress dialog is created here and reused for every registration attempt and
		// every result message.
		if(dialog == null){
			dialog = new DialogFlower(this, R.style.DialogTheme);
		}
		registerPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The button is only enabled once the text reaches six characters; the full format
				// check runs later in registerFinish.
				if(s.length()>=6){
					finishBtn.setEnabled(true);
				}
			}
		});

	}

	private void setOnclick() {
		secretDisplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Switches the field between masked and plain text and swaps the eye icon so it
				// matches the current mode.
				if (passwordShow) {
					passwordShow = false;
					secretDisplay.setImageResource(R.drawable.wode_icon_buxianshi);
					registerPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

				} else {
					passwordShow = true;
					registerPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					secretDisplay.setImageResource(R.drawable.wode_icon_xianshi);
				}
			}
		});
		
		finishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				registerFinish();
			}
		});
	}
	
	/**
	 * The checks run in order: empty first, then Utils.isPass. Only when both pass does it show
	 * the progress dialog and disable the button, so a second tap can't send a duplicate request
	 * while one is pending.
	 */
	private void registerFinish() {
		String pwd = registerPwd.getText().toString().trim();
		String refUserId = recommondPerson.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			XToast.showToast(RegisterSetPwdActivity.this, "请输入密码");
		} else if(!Utils.isPass(pwd)) {
			XToast.showToast(getApplicationContext(), "请输入6-16位字母或数字及其组合");			
		} else{
			if(dialog != null)
				dialog.show();
			finishBtn.setEnabled(false);
			// Both values are trimmed, so the referrer may be an empty string when the field is
			// left blank.
			bean.register(RegisterSetPwdActivity.this, 
					phone, pwd, refUserId, false, null, mHandler);			
		}
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, so these
	 * cases run on the UI thread and can touch views.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// Success goes straight into login without re-enabling the button, so it stays
			// disabled while the login request runs.
			case 11:
				dialog.dismiss();
				XToast.showToast(RegisterSetPwdActivity.this, "注册成功");
				getRegisterValue((String)msg.obj);
				nameType(registerUserPhone);
				sendLoginSingedNet(registerUserPhone, registerUserPwd);
				break;
			case 12:
				dialog.dismiss();
				String msgstr = (String)msg.obj;
				// Only network-related failure text is shown to the user; every other failure of
				// this kind just re-enables the button silently.
				if(msgstr.equals("请连接您的网络") || msgstr.contains("UnknownHostException")){
					XToast.showToast(context, "请连接您的网络");
				}
				finishBtn.setEnabled(true);
				break;
			case 13:
				dialog.dismiss();
				XToast.showToast(RegisterSetPwdActivity.this, (String)msg.obj);
				finishBtn.setEnabled(true);
				break;
			// Message 3 comes from the login call; it records the logged-in state before leaving
			// for the home screen.
			case 3:
				SesSharedReferences.setUsrLoginState(getApplicationContext(), true);
				gotoHome();
				break;
			}
		}
	};
	
	private void getRegisterValue(String result){
		// split takes a regex, so the asterisk is escaped to match a literal '*'; for example
		// "13800000000*abc123" gives the phone "13800000000" and the password "abc123".
		String[] result_arr = result.split("\\*");
		registerUserPhone = result_arr[0];
		registerUserPwd = result_arr[1];
		XLog.LogOut("registerUserPhone", registerUserPhone);
	}
	
	private void nameType(String phoneNumber){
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
	
	private void sendLoginSingedNet(String phoneNumber,String pwd){
		bean.login(this,userNameType,phoneNumber, pwd, true, mHandler);
	}
}
