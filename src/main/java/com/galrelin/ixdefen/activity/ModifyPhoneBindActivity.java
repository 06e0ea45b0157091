/*
 * Runs the screen that verifies the user's currently bound phone by SMS code before the user moves
 * on to binding a new one. Tapping the code button shows a progress dialog and asks UserBean to
 * send a code to the phone stored in SesSharedReferences. It also starts a 120-second countdown
 * that mHandler drives by posting itself a message every second. Tapping Next checks the typed
 * code and passes it to UserBean.checkCode. Both UserBean calls receive mHandler, whose what-codes
 * decide whether to show a toast, re-enable Next or open BindNewPhoneActivity. onDestroy clears
 * the handler's queue.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.interfaces.XClearEditTextCallBack;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.widget.XClearEditText;

public class ModifyPhoneBindActivity extends BaseActivity {

	private TextView userPhone;
	private Button getCode;
	private Button next;
	private DialogFlower dialog;
	private XClearEditText input;
	private UserBean bean;
	/**
	 * What-code for the handler's own one-second ticks, kept apart from the other codes the
	 * handler switches on.
	 */
	private final int COUNT_DOWN = 0x00;
	/**
	 * Seconds left on the resend countdown; each tick lowers it, and it returns to 120 when it
	 * reaches zero so the next request starts a full countdown.
	 */
	private int count = 120;
	private TextView tTiShi;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_phonebind1);
		init();
		initTitle();
		initView();
		setClick();
	}

	private void init() {
		this.bean = new UserBean();
	}

	/** 初始化标题栏 */
	private void initTitle() {
		TitlebarHelper.showSimpleTitle(this, 3,
				new TitleTopCallBack() {

					@Override
					public void titleOp(int optype) {
						switch (optype) {
						case 5:
							ModifyPhoneBindActivity.this.finish();
							break;

						default:
							break;
						}

					}
				}, new String[] { "修改手机验证" });
	}

	/** 初始化View */
	private void initView() {
		this.userPhone = (TextView) findViewById(R.id.iTxMobilePhoneNumber);
		this.getCode = (Button) findViewById(R.id.iBtTimeCount);
		this.next = (Button) findViewById(R.id.iBtNext);
		this.input = (XClearEditText) findViewById(R.id.iEtInput);
		this.tTiShi = (TextView) findViewById(R.id.tv_tishi);
		tTiShi.setText(Html
				.fromHtml("<font color='#aaaaaa'>验证身份有问题？您可以</font><font color='#1768c1'> 400-555-0100 </font>"));
		// The dialog is created once and reused by every code request.
		if (dialog == null) {
			dialog = new DialogFlower(this, R.style.DialogTheme);
		}
		// If no phone is stored, the label keeps whatever text the layout gives it.
		if (SesSharedReferences.getUserPhone(this) != null) {
			userPhone
					.setText(Html
							.fromHtml("<font color='#666666'>您当前的手机号码是：</font><font color='#f2a326'> "
									+ SesSharedReferences.getUserPhone(this)
									+ " </font>"));
		}
		// Gives early feedback only: six or more characters enable and restyle Next, while the
		// Next click itself still requires exactly six.
		input.setCallBack(new XClearEditTextCallBack() {

			@Override
			public void canDoSomething(int length) {
				if (length >= 6) {
					next.setEnabled(true);
					next.setBackgroundResource(R.drawable.common_denglu_button_selector);
					next.setTextColor(getResources().getColor(R.color.white));
				} else {
					next.setEnabled(false);
					next.setBackgroundResource(R.drawable.common_gray_button_selector);
					next.setTextColor(getResources().getColor(
							R.color.default_title_m));
				}
			}
		});
	}

	/** 设置各种点击事件 */
	private void setClick() {
		getCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label shows 120 at once, and the first tick arrives 1000 ms later and shows
				// 119, so the button stays disabled for about two minutes.
				if (isNetWork()) {
					dialog.show();
					getCode.setEnabled(false);
					getCode.setText("已发送（" + count + "s）");
					mHandler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
					// The request runs asynchronously, and its outcome reaches mHandler as code 8
					// or 9, which also dismiss the dialog shown above.
					bean.getIdentifyingCode(ModifyPhoneBindActivity.this,
							SesSharedReferences
									.getUserPhone(ModifyPhoneBindActivity.this),
							1, mHandler);
				} else
					XToast.showToast(ModifyPhoneBindActivity.this, "请连接您的网络");
			}
		});
		
			next.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Checks run in order (network, empty, length); for example "12345" is
					// rejected with a toast, and only a trimmed six-character code is sent.
					String smsCode=input.getText().toString().trim();
					if (!Utils.isNetworkAvailable(ModifyPhoneBindActivity.this)) {
						XToast.showToast(ModifyPhoneBindActivity.this, "请连接您的网络");
					}else if (TextUtils.isEmpty(smsCode)) {
						XToast.showToast(ModifyPhoneBindActivity.this, "验证码不能为空");
					}else if (smsCode.length() != 6) {
						XToast.showToast(ModifyPhoneBindActivity.this, "请输入验证码");
					}else
						sedYanZhengmaCode(smsCode);
				}
			});
		
		
	}
	

	/** 判断网络连接 */
	private boolean isNetWork() {
		if (Utils.isNetworkAvailable(this)) {
			return true;
		} else
			return false;
	}

	/** 发送验证码的验证方法 */
	private void sedYanZhengmaCode(String smsCode) {
		// Returns immediately; the verification result comes back through mHandler as code 22 or
		// 23.
		bean.checkCode(this, SesSharedReferences.getUserPhone(this), smsCode,
				mHandler);
	}



	/**
	 * Created without an explicit Looper, so it binds to the thread that builds the activity (the
	 * UI thread) and may update views directly.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COUNT_DOWN:
				// With count at 1, this tick brings it to 0, restores the button and posts no
				// further tick, which ends the countdown loop.
				count--;
				if (count <= 0) {
					getCode.setText("获取验证码");
					getCode.setEnabled(true);
					count = 120;
				} else {
					getCode.setText("已发送（" + count + "s）");
					getCode.setEnabled(false);
					mHandler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
				}
				break;
			case 8:
				dialog.dismiss();
				// msg.obj is handed on as a String result code for updateView to map to a message.
				updateView((String) (msg.obj));
				break;
			case 9:
				dialog.dismiss();
				XToast.showToast(ModifyPhoneBindActivity.this,
						(String) (msg.obj));
				break;
			case 22:
				// The new screen is started without finishing this one, so Back returns here.
				gotoViewBindTwo();
				break;
			case 23:
				XToast.showToast(ModifyPhoneBindActivity.this,(String) (msg.obj));
				// Re-enables Next so the user can try another code.
				enableNextBtn();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		// Dropping queued ticks stops a countdown still in progress from touching views after the
		// activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/** 下一个Activity */
	protected void gotoViewBindTwo() {
		Intent intent = new Intent(this, BindNewPhoneActivity.class);
		startActivity(intent);
	}

	/** UI的更新 */
	private void updateView(String errorCode) {
		// A code equal to XConstants.RetCode produces no toast; any other code is matched against
		// the SMS codes in XConstants, and unmatched codes get the generic error string.
		if (!errorCode.equals(XConstants.RetCode)) {
			if (errorCode.equals(XConstants.duanxinCommonCode)) {
				XToast.showToast(
						this,
						getResources().getString(
								R.string.person_yanzhengma_common));
			} else if (errorCode.equals(XConstants.duanxinDayLimitCode)
					|| errorCode.equals(XConstants.duanxinLimitCode)) {
				XToast.showToast(this,
						getResources().getString(
								R.string.person_yanzhengma_limit));
			} else
				XToast.showToast(
						this,
						getResources().getString(
								R.string.person_yanzhengma_error));
		}
	}

	@SuppressLint("NewApi")
	private void unEnableNextBtn() {
		next.setEnabled(false);
		next.setBackground(getResources().getDrawable(
				R.drawable.owner_code_rebid_gray));
	}

	/**
	 * setBackground needs a newer API level than Lint assumes, so the NewApi warning is suppressed
	 * here.
	 */
	@SuppressLint("NewApi")
	private void enableNextBtn() {
		next.setEnabled(true);
		next.setBackground(getResources().getDrawable(
				R.drawable.common_denglu_button_selector));
	}
}
