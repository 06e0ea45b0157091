/*
 * Final step of password recovery: it takes the phone number passed in by the previous screen,
 * lets the user type and optionally reveal a new password, and sends it through
 * UserBean.modifyUserPwd together with the handler. The confirm button is enabled only at six or
 * more characters. A tap checks the network, then length and Utils.isPass, then the phone number,
 * before making the request. While the request runs, a progress dialog shows and the button stays
 * disabled; the handler's success and failure cases undo both, and success also opens the home
 * screen.
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.widget.XClearEditText;

/**
 * 找回密码生成
 */
public class OwnerfindPassWordThreeActivity extends BaseActivity {
	private DialogFlower dialog;
	private UserBean bean;
	String title;
	private XClearEditText passwordEditText;
	private Button mSure;
	/**
	 * Message codes the handler switches on; for MODIFY_FAIL, msg.obj is cast to String and shown
	 * as the error text.
	 */
	public static final int MODIFY_SUC = 1;
	public static final int MODIFY_FAIL = 2;
	
	private String phoneNumber;
	private String pssword; 
	private ImageView mChangeShowState;
	/**
	 * Starts false, so the first tap on the eye icon reveals the password.
	 */
	private Boolean isShow = false;
	/**
	 * Created during field initialisation on the thread that builds the activity, so the dialog,
	 * button and toast updates in handleMessage run on that thread.
	 */
	Handler handler = new Handler(){ public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case MODIFY_SUC:
			dialog.dismiss();
			mSure.setEnabled(true);
			XToast.showToast(OwnerfindPassWordThreeActivity.this, "密码修改成功");
			goToHome();
			break;
		case MODIFY_FAIL:
			dialog.dismiss();
			XToast.showToast(OwnerfindPassWordThreeActivity.this, (String)msg.obj);
			mSure.setEnabled(true);
			break;
		default:
			break;
			}
		};	
    };
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		setContentView(R.layout.activity_find_secret);
		// Order matters: bean must exist before any request, phoneNumber is read before a tap can
		// use it, and initView finds the views that setClick attaches listeners to.
		init();
		initTitle();
		getPreData();
		initView();
		setClick();
	}

	/**
	 * 初始化
	 */
	private void init() {
		bean = new UserBean();
		
	}

	/**
	 * 初始化标题
	 */
	private void initTitle() {
		
		// Option type 5 closes this screen; every other type is ignored.
		TitlebarHelper.showSimpleTitle(OwnerfindPassWordThreeActivity.this, 3, new TitleTopCallBack() {
			
			@Override
			public void titleOp(int optype) {
				
				switch (optype) {
				case 5:
					
					finish();
					break;

				default:
					break;
				}
			}
		}, new String[] { "设置新密码" });
	}
	/**
	 * 获取数据
	 */
	private void getPreData() {
		title =getIntent().getStringExtra("title");
		phoneNumber = getIntent().getStringExtra("phone");
	    // The number may be null if the extra was not supplied; sendSecretor checks for that
	    // before sending.
	    XLog.LogOut("电话号码", phoneNumber);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// The null guard keeps a single dialog instance for the activity.
		if (dialog == null) {

			dialog = new DialogFlower(OwnerfindPassWordThreeActivity.this,
					R.style.DialogTheme);
		}
		passwordEditText = (XClearEditText) findViewById(R.id.iEtInputPassword);
		mChangeShowState = (ImageView) findViewById(R.id.iImSecretDisplay);
		mSure = (Button)findViewById(R.id.finish);
		passwordEditText.addTextChangedListener(new TextWatcher() {
			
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
				// Six characters is the minimum. At six or more the button turns white and is
				// enabled; below six it is only disabled and its colour is left as it was.
				if (s.length() >= 6) {
					mSure.setTextColor(getResources().getColor(R.color.white));
					mSure.setEnabled(true);
				} else {
					mSure.setEnabled(false);
				}
			}
		});
		
		
		
	}
	
	/**
	 * 设置监听
	 */
	private void setClick() {
		mChangeShowState.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPassword();
			}
		});
		
		mSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a connection only a toast is shown, and no validation runs.
				if (Utils.isNetworkAvailable(OwnerfindPassWordThreeActivity.this)) {
					// 校验新密码并发送修改请求
					sendSecretor();

				} else {

					XToast.showToast(OwnerfindPassWordThreeActivity.this,"请连接您的网络");
				}
			}
		});
		
	}
        private void goToHome(){
        	// Opens the main screen without finishing this one.
        	Intent intent = new Intent(this,InitMainActivity.class);
        	startActivity(intent);
        }
	/**
	 * 检测输入是否合法
	 */
	
	private void sendSecretor() {
		// The length check and Utils.isPass show the same 6-16 character hint, so the message does
		// not say which check failed.
		if (passwordEditText.getText().length() < 6) {
			XToast.showToast(getApplicationContext(), "请输入6-16位字母或数字");
		} else if (!Utils.isPass(passwordEditText.getText().toString())) {

			XToast.showToast(getApplicationContext(), "请输入6-16位字母或数字");
		} else {
			// A missing phone number only writes a log line; the user gets no message and no
			// request is made.
			if (phoneNumber != null) {
				sendNet();
			}
			else{
				XLog.LogOut("电话号码为空", "电话号码为空");
			}
		}
	}

	/**
	 * 发送修改密码的网络请求
	 */
	
	private void sendNet() {
		
		dialog.show();
		// Disabled before the request so repeated taps cannot send it twice; the handler
		// re-enables it on either result.
		mSure.setEnabled(false);
		
		// The trimmed text is sent, while the validation in sendSecretor ran on the untrimmed
		// text.
		String pwd = passwordEditText.getText().toString().trim();
		bean.modifyUserPwd(OwnerfindPassWordThreeActivity.this, phoneNumber, pwd, handler);
	}
	
	/**
	 * 显示或者隐藏密码
	 */
	private void showPassword() {
		// Flips isShow and swaps between masked and plain display, together with the matching
		// icon.
		if (isShow) {
			isShow = false;
			mChangeShowState.setImageResource(R.drawable.wode_icon_buxianshi);
			passwordEditText
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
		} else {
			isShow = true;
			passwordEditText
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			mChangeShowState.setImageResource(R.drawable.wode_icon_xianshi);
		}		
	}
}
