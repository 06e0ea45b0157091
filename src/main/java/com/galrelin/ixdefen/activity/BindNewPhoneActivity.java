/*
 * Runs the screen where a user enters a new phone number, requests a verification code for it and
 * then submits the code to bind that number. Tapping get-code validates the number, shows the
 * progress dialog and calls checkPhone, which asks the UserBean via isUserRegister; the result
 * comes back as a message to mHandler. Message 11 or 26 leads to requestCode, which starts a
 * 120-second countdown driven by COUNT_DOWN messages and asks for the code. Tapping next validates
 * both inputs and calls SendBindPhone; message 24 saves the number, opens ModifyBindSucActivity
 * and finishes. mHandler receives every network result and countdown tick, and onDestroy clears
 * it.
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

/**
 * 个人信息- 绑定手机修改，输入新的手机号码
 */
public class BindNewPhoneActivity extends BaseActivity {

	/**
	 * The message code for countdown ticks; it must differ from the codes mHandler handles below
	 * (8 to 12 and 24 to 26).
	 */
	private final int COUNT_DOWN = 0;

	private XClearEditText phoneInput, codeInput;
	private TextView getCode;
	private Button next;
	private DialogFlower dialog;

	/**
	 * Seconds left on the get-code label; requestCode resets it to 120, and the handler resets it
	 * to 120 when it reaches zero.
	 */
	private int count = 120;
	private UserBean bean;
	/**
	 * Holds the number read on a get-code tap, until SendBindPhone replaces it with the submitted
	 * number; that value is then saved and passed to the next screen.
	 */
	private String mNumber;

	/**
	 * Set by nameType and passed to isUserRegister: 0 for an 11-digit number, 2 for an email, 1
	 * otherwise.
	 */
	private int userNameType;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.view_phonebind2);

		init();
		initTitle();
		initView();
		initData();
		setClick();
	}

	@Override
	protected void onDestroy() {
		// Drops pending ticks and results so that none reach this activity's views after it is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void init() {
		bean = new UserBean();
	}

	private void initTitle() {
		TitlebarHelper.showSimpleTitle(this, 3,
				new TitleTopCallBack() {

					@Override
					public void titleOp(int optype) {
						switch (optype) {

						// Title operation 5 closes the screen; every other operation type is
						// ignored.
						case 5:
							finish();

							break;

						default:
							break;
						}
					}
				}, new String[]{"修改手机验证"});
	}

	private void initView() {
		phoneInput = (XClearEditText) findViewById(R.id.phone);
		codeInput = (XClearEditText) findViewById(R.id.code_value);
		getCode = (TextView) findViewById(R.id.get_code);
		getCode.setEnabled(false);
		next = (Button) findViewById(R.id.iBtNext);

		TextView tv_tishi = (TextView) findViewById(R.id.tv_tishi);
		tv_tishi.setText(Html
				.fromHtml("<font color='#aaaaaa'>验证身份有问题？您可以</font>"
						+ "<font color='#1768c1'> 400-000-0000 </font>"));

		((TextView) findViewById(R.id.phone_notice)).setText("手机号");
		((TextView) findViewById(R.id.code_notice)).setText("验证码");

		if (dialog == null) {
			dialog = new DialogFlower(this, R.style.DialogTheme);
		}

		phoneInput.setCallBack(new XClearEditTextCallBack() {

			@Override
			public void canDoSomething(int which) {

				// Get-code is enabled only when the reported value is 11 or more; for example, 10
				// keeps it disabled with gray text.
				if (which >= 11) {
					getCode.setEnabled(true);
					getCode.setTextColor(getResources().getColor(
							R.color.tx_green));
				} else {
					getCode.setEnabled(false);
					getCode.setTextColor(getResources().getColor(
							R.color.default_content));
				}
			}
		});
		codeInput.setCallBack(new XClearEditTextCallBack() {

			@Override
			public void canDoSomething(int which) {

				// Next is enabled only when the reported value is 6 or more, matching the exact
				// 6-character check done on click.
				if (which >= 6) {
					next.setEnabled(true);
					next.setBackgroundResource(R.drawable.common_denglu_button_selector);
					// noinspection deprecation
					next.setTextColor(getResources().getColor(R.color.white));
				} else {
					next.setEnabled(false);
					next.setBackgroundResource(R.drawable.common_gray_button_selector);
					// noinspection deprecation
					next.setTextColor(getResources().getColor(
							R.color.default_title_m));
				}
			}
		});
	}

	private void initData() {

	}

	private void setClick() {
		getCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!Utils.isNetworkAvailable(BindNewPhoneActivity.this)) {
					showToast("请连接您的网络");
				} else {
					// Disabled before validation; each failing branch below enables it again,
					// while a valid number leaves it disabled until the handler reacts.
					unEnableBtn();
					mNumber = phoneInput.getText().toString().trim();
					dialog.show();
					if (!TextUtils.isEmpty(mNumber)) {
						if (!Utils.isMobileNO(mNumber)) {
							dialog.dismiss();
							showToast("请输入正确的手机号");
							enableBtn();
						} else {
							checkPhone();
						}
					} else {
						dialog.dismiss();
						showToast("请输入您的手机号码");
						enableBtn();
					}
				}
			}
		});
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!Utils.isNetworkAvailable(BindNewPhoneActivity.this)) {
					showToast("请连接您的网络");
				} else {
					String phone = phoneInput.getText().toString().trim();

					// This path validates with XConstants.phoneExpress, whereas the get-code path
					// uses Utils.isMobileNO.
					if (TextUtils.isEmpty(phone)) {
						showToast("手机号码不能为空");
					} else if (!Utils
							.isValid(XConstants.phoneExpress, phone)) {
						showToast("请输入正确的手机号码");
					} else {

						String code = codeInput.getText().toString().trim();

						if (TextUtils.isEmpty(code)) {
							showToast("验证码不能为空");
						} else if (code.length() != 6) {
							showToast("请输入正确的验证码");
						} else {
							SendBindPhone(code, phone);
						}
					}
				}

			}
		});
	}

	/** 处理倒计时与网络请求结果 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case COUNT_DOWN:

				// Each tick lowers count and posts itself again one second later, so the label
				// goes from 120 to 119s after the first second; at zero the button is restored and
				// count returns to 120.
				count--;
				if (count <= 0) {
					enableBtn();
					count = 120;
				} else {
					getCode.setText("已发送（" + count + "s）");
					mHandler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);

					// Disabling on every tick keeps the button off for the whole countdown, even
					// if another message enabled it in between.
					unEnableBtn();
				}

				break;

			// Codes 11 and 26 both close the dialog and move on to sending the code.
			case 11:
				dialog.dismiss();
				requestCode();
				break;
			// Shows the string carried in msg.obj and lets the user request again.
			case 10:
				dialog.dismiss();
				showToast((String) msg.obj);
				enableBtn();
				break;

			case 26:
				dialog.dismiss();
				requestCode();
				break;
			// Passes the return code string to updateView, which chooses the toast.
			case 8:
				dialog.dismiss();
				updateView((String) msg.obj);
				break;
			case 9:
				dialog.dismiss();
				break;
			case 12:
				dialog.dismiss();
				enableBtn();
				break;
			// Bind succeeded: the number is saved before ModifyBindSucActivity is started, and
			// then this screen finishes.
			case 24:
				showToast("绑定成功");
				saveDateToLocal();
				enableNextBtn();
				next.setEnabled(true);
				gotoViewBindThree();
				finish();
				break;

			// Bind failed: shows the message from msg.obj and enables next again so the user can
			// retry.
			case 25:
				showToast((String) msg.obj);
				enableNextBtn();
				next.setEnabled(true);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 验证新的手机号码是否已绑定其他用户
	 */
	private void checkPhone() {
		if (!Utils.isNetworkAvailable(BindNewPhoneActivity.this)) {
			showToast("请连接您的网络");
		} else {
			// Must run before isUserRegister because it sets userNameType; mNumber has already
			// passed the non-empty check here.
			nameType(mNumber);
			// 0-mobile1-name2-email
			bean.isUserRegister(this, userNameType, mNumber,
					0, mHandler);
		}
	}

	/**
	 * 获取验证码
	 */
	private void requestCode() {

		// Removes any pending tick first so that two tick chains never run together, which would
		// lower count twice per second.
		mHandler.removeMessages(COUNT_DOWN);
		count = 120;
		getCode.setText("已发送（" + count + "s）");
		mHandler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);

		// The code request is sent after the countdown starts; its outcome arrives as a message to
		// mHandler.
		bean.getIdentifyingCode(this, mNumber, 4, mHandler);
	}

	/**
	 * 完成绑定手机
	 */
	private void SendBindPhone(String code, String phone) {

		// Stays disabled until the handler receives 24 or 25.
		next.setEnabled(false);

		// Later steps use the submitted number, even if it differs from the number the code was
		// sent to.
		mNumber = phone;
		bean.userBind(this, code, phone, mHandler);
	}

	protected void saveDateToLocal() {

		// Saves mNumber, which SendBindPhone sets to the phone number sent for binding.
		SesSharedReferences.setUserPhone(this, mNumber);

	}

	/**
	 * 跳转到第三步
	 */
	protected void gotoViewBindThree() {

		Intent intent = new Intent(BindNewPhoneActivity.this,
				ModifyBindSucActivity.class);
		// The "phone" extra is added only for a non-empty number.
		if (!TextUtils.isEmpty(mNumber)) {

			intent.putExtra("phone", mNumber);
		}
		startActivity(intent);
	}

	private void updateView(String retCode) {
		// No toast is shown when retCode equals XConstants.RetCode; otherwise the message is
		// chosen by code (common, daily or general limit, or other). retCode must be non-null.
		if (!retCode.equals(XConstants.RetCode)) {
			if (retCode.equals(XConstants.duanxinCommonCode)) {
				showToast(getResources().getString(R.string.person_yanzhengma_common));
			} else if (retCode.equals(XConstants.duanxinDayLimitCode)
					|| retCode.equals(XConstants.duanxinLimitCode)) {
				showToast(getResources().getString(R.string.person_yanzhengma_limit));
			} else {
				showToast(getResources().getString(R.string.person_yanzhengma_error));
			}
		}
	}

	private void unEnableBtn() {
		getCode.setEnabled(false);
	}

	private void enableBtn() {
		getCode.setText("获取验证码");
		getCode.setEnabled(true);
	}

	@SuppressLint("NewApi")
	@SuppressWarnings("unused")
	private void unEnableNextBtn() {
		next.setEnabled(false);
		next.setBackground(getResources().getDrawable(
				R.drawable.common_gray_button_selector));
	}

	@SuppressLint("NewApi")
	private void enableNextBtn() {
		next.setEnabled(true);
		next.setBackground(getResources().getDrawable(
				R.drawable.common_denglu_button_selector));
	}

	private void showToast(String msg) {
		XToast.showToast(BindNewPhoneActivity.this, msg);
	}

	/**
	 * Leaves userNameType unchanged for empty input; the 11-digit test runs before the email test,
	 * so it decides first.
	 */
	private void nameType(String userName) {

		if (!TextUtils.isEmpty(userName)) {
			// 手机号码
			if (Utils.is11Number(userName)) {
				userNameType = 0;
			}
			// 邮箱
			else if (Utils.isEmail(userName)) {
				userNameType = 2;
			} else {
				userNameType = 1;
			}
		}
	}
}
