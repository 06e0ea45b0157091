/*
 * Binds a mobile number to the user account using an SMS code. The code button checks the network
 * and the number, shows the dialog, starts a countdown and asks UserBean.getIdentifyingCode for a
 * code. The finish button checks the number and the code length, then calls UserBean.userBind.
 * Every reply arrives on one handler: what 0 drives the countdown, 8 and 9 follow the code
 * request, and 24 and 25 follow the bind. Each exit sets RESULT_OK and records in
 * XConstants.BIND_BACK_TYPE whether binding succeeded; it is true only after message 24.
 */
package com.galrelin.ixdefen.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.KeyBoradHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.widget.XClearEditText;

@ContentView(R.layout.activity_owner_banding)
public class OwnerBangdingActivity extends  BaseActivity {
	@ViewInject(R.id.iEtInputMobile)
	private XClearEditText mInputMobile;
	@ViewInject(R.id.iEtInput)
	private XClearEditText mInputCheckCode;
	@ViewInject(R.id.iBtNext)
	private Button mSure;

	@ViewInject(R.id.iBtTimeCount)
	private Button mGetChecCode;
	String mobilePhone;
	String checkCode;
	/* 手机验证 */
	private int count = 120;
	private UserBean bean;

	KeyBoradHelper keyBoradHelper;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Countdown tick: each message 0 lowers count and reposts itself one second later.
			// Starting from 120, the first tick shows 119; at 0 the button gets its yellow
			// background back, is re-enabled, and count resets to 120 for the next request.
			case 0:
				count--;
				if (count <= 0) {
					mGetChecCode.setText("获取验证码");
					mGetChecCode.setBackgroundResource(R.drawable.owner_code_rebind_yellow);
					mGetChecCode.setEnabled(true);
					count = 120;
				} else {
					mGetChecCode.setText("剩余" + count + "秒");
					handler.sendEmptyMessageDelayed(0, 1000);
				}
				break;
			case 24:
				// The number read in finishSet is saved and marked valid before the screen closes
				// with BIND_BACK_TYPE set to true.
				saveDateToLocal();
				XToast.showToast(getApplicationContext(), "绑定成功");
				XConstants.BIND_BACK_TYPE = true;
				setResult(Activity.RESULT_OK);
				mSure.setEnabled(true);
				finish();
				break;
			case 25:
				// msg.obj must be a String here; after the toast the button is re-enabled so the
				// user can retry the bind.
				XToast.showToast(OwnerBangdingActivity.this, (String) msg.obj);
				mSure.setEnabled(true);
				break;
				case 9:
					dialog.dismiss();
					break;
				case 8:
					// msg.obj carries a result code string; a code equal to XConstants.RetCode
					// only dismisses the dialog, and any other code picks one of three toast
					// messages.
					String retCode = (String) msg.obj;
					if (retCode.equals(XConstants.RetCode)) {
						dialog.dismiss();
					} else {
						if (retCode.equals(XConstants.duanxinCommonCode)) {
							XToast.showToast(OwnerBangdingActivity.this, getResources().getString(R.string.person_yanzhengma_common));
						} else if (retCode.equals(XConstants.duanxinDayLimitCode) || retCode.equals(XConstants.duanxinLimitCode)) {
							// 限制
							XToast.showToast(OwnerBangdingActivity.this, getResources().getString(R.string.person_yanzhengma_limit));
						} else {
							XToast.showToast(OwnerBangdingActivity.this, getResources().getString(R.string.person_yanzhengma_error));
						}
					}
					break;
			}
			super.handleMessage(msg);
		}
	};
	private DialogFlower dialog;

	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewNetUtils.inject(this);
		bean = new UserBean();
	}

	@Override
	protected void onDestroy() {
		// Clearing pending what-0 messages stops the countdown from reposting itself after the
		// screen is destroyed.
		handler.removeMessages(0);
		super.onDestroy();
	}

	private void sendNet(String checkCode, String mobilePhone) {
		// The finish button stays disabled until message 24 or 25 re-enables it, which blocks a
		// second bind while one is pending.
		mSure.setEnabled(false);
		bean.userBind(this, checkCode, mobilePhone, handler);
	}

	protected void saveDateToLocal() {
		// mobilePhone is the number captured when finish was pressed, not whatever the field holds
		// now.
		SesSharedReferences.setUserPhone(getApplicationContext(), mobilePhone);
		SesSharedReferences.setisMobileValid(getApplicationContext(), "1");
	}

	// methods
	@OnClick(R.id.iRlBack)
	private void onBack(View view) {
		XConstants.BIND_BACK_TYPE = false;
		setResult(Activity.RESULT_OK);
		finish();
	}
	@Override
	public void onBackPressed() {
		XConstants.BIND_BACK_TYPE = false;
		setResult(Activity.RESULT_OK);
		finish();
		super.onBackPressed();
	}
	@OnClick(R.id.iBtTimeCount)
	private void timeOut(View view) {
		// Created on the first code request; the handling of messages 8 and 9 dismisses this
		// instance.
		if (dialog == null) {
			dialog = new DialogFlower(this, R.style.DialogTheme);
		}
		String phone = mInputMobile.getText().toString();
		if(!Utils.isNetworkAvailable(this)){
			XToast.showToast(this, "请连接您的网络");
		}else if(TextUtils.isEmpty(phone)){
			XToast.showToast(this, "请输入手机号");
		}else if(!Utils.is11Number(phone)){
			XToast.showToast(this, "请输入正确格式的手机号");
		}else{
			dialog.show();
			// The button stays disabled through the countdown; the first tick is posted here and
			// then repeats from the handler until count reaches zero.
			mGetChecCode.setBackgroundResource(R.drawable.owner_code_rebid_gray);
			mGetChecCode.setEnabled(false);
			mGetChecCode.setText("剩余" + count + "秒");
			handler.sendEmptyMessageDelayed(0, 1000);
			bean.getIdentifyingCode(this,phone, 1, handler);
		}
	}

	// 完成设置
	@OnClick(R.id.iBtNext)
	private void finishSet(View view) {
		keyBoradHelper = new KeyBoradHelper(getApplicationContext());
		keyBoradHelper.showOrHideKeyBorad();
		mobilePhone = mInputMobile.getText().toString();
		// Checks run in order: empty number, number format via Utils.is11Number, empty code, then
		// code length. Only a code of at least 6 characters reaches sendNet, so "12345" is
		// rejected and "123456" is sent.
		if (mobilePhone.length() > 0) {
			if (!Utils.is11Number(mobilePhone)) {
				XToast.showToast(getApplicationContext(), "请输入正确的手机号");
			} else {
				checkCode = mInputCheckCode.getText().toString();
				if (checkCode.length() > 0) {
					if (checkCode.length() < 6) {
						XToast.showToast(getApplicationContext(), "验证码格式不对");
					} else {
						sendNet(checkCode, mobilePhone);
					}
				} else {
					XToast.showToast(getApplicationContext(), "验证码不能为空");
				}
			}
		} else {
			XToast.showToast(getApplicationContext(), "手机号不能为空");
		}

	}
}
