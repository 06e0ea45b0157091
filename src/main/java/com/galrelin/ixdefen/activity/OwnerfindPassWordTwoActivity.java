/*
 * Verifies a phone number with an SMS code before the user can set a new password. onCreate takes
 * the number either from stored preferences (reset mode, when the extra "mChatData" is 1) or from
 * the "mobile" extra. It then builds a Handler that runs a 60-second countdown on the code button.
 * The click handler, the request-failure callback and onDestroy all share that Handler and the
 * count field. Once the entered code passes the local checks it is sent to the server, and a
 * success retCode opens OwnerfindPassWordThreeActivity with the same phone number.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.widget.XClearEditText;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@ContentView(R.layout.activity_find_password_two)
@SuppressLint("HandlerLeak")
public class OwnerfindPassWordTwoActivity extends BaseActivity {
	@ViewInject(R.id.iEtInput)
	private XClearEditText mYanzhengma;
	@ViewInject(R.id.iBtTimeCount)
	private Button mGetCodeButton;
	@ViewInject(R.id.iTxSendValue)
	private TextView mSendValue;
	@ViewInject(R.id.iFindPassWordName)
	private TextView mFindPassWordName;
	/**
	 * Seconds left before another code may be requested; each tick decrements it first, so a run
	 * starting at 60 shows 59 after one second, then 58, and so on.
	 */
	private int count = 60;
	/**
	 * True only in reset mode, where the countdown is not started on entry and the user must tap
	 * the button to get the first code.
	 */
	private Boolean isReSetPassWord = false;
	String PhoneNumber;
	Handler handler;
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewNetUtils.inject(this);
		// A missing "mChatData" extra defaults to 0, which selects the "mobile" extra as the phone
		// number.
		if (getIntent().getIntExtra("mChatData", 0) == 1) {
			PhoneNumber = SesSharedReferences
					.getUserPhone(getApplicationContext());
			isReSetPassWord = true;
			if (getIntent().getBooleanExtra("reset", false)) {
				mFindPassWordName.setText("修改密码");
			} else {
				mFindPassWordName.setText("设置新密码");
			}
		} else {
			PhoneNumber = getIntent().getStringExtra("mobile");
		}
		mSendValue.setText("发送验证码到手机" + PhoneNumber);
		// One tick per second of the resend countdown
		handler = new Handler() {
			public void handleMessage(Message msg) {
				count--;
				// At zero the button is restored and count goes back to 60 for the next tap; no
				// new message is posted, so the tick chain ends here.
				if (count <= 0) {
					mGetCodeButton.setText("获取验证码");
					mGetCodeButton.setTextColor(getResources()
							.getColor(R.color.white));
					mGetCodeButton.setBackgroundResource(R.drawable.owner_code_rebind_yellow);
					mGetCodeButton.setEnabled(true);
					count = 60;
				} else {
					mGetCodeButton.setText("剩余" + count + "秒");
					mGetCodeButton.setBackgroundResource(R.drawable.owner_code_rebid_gray);
					mGetCodeButton.setTextColor(getResources().getColor(
							R.color.default_content));
					mGetCodeButton.setEnabled(false);
					// Each tick schedules the next one, which keeps the countdown running until
					// count reaches zero.
					handler.sendEmptyMessageDelayed(0, 1000);
				}
				super.handleMessage(msg);
			}
		};
		initYangZhengMa();
	}

	private void initYangZhengMa() {
		// Outside reset mode only the countdown starts here; no code request is sent by this
		// method.
		if (!isReSetPassWord) {
			mGetCodeButton.setEnabled(false);
			mGetCodeButton.setBackgroundResource(R.drawable.owner_code_rebid_gray);
			mGetCodeButton.setTextColor(getResources().getColor(
					R.color.default_content));
			mGetCodeButton.setText("剩余" + count + "秒");
			handler.sendEmptyMessageDelayed(0, 1000);
		}
	}

	@OnClick(R.id.iBtTimeCount)
	private void TimeCount(View v) {
		if (!Utils.isNetworkAvailable(this)) {
			XToast.showToast(this, "请连接您的网络");
			return;
		}
		// Disabling the button before starting the ticks keeps a second tap from starting an
		// overlapping tick chain while the countdown runs.
		mGetCodeButton.setEnabled(false);
		mGetCodeButton.setBackgroundResource(R.drawable.owner_code_rebid_gray);
		mGetCodeButton.setTextColor(getResources().getColor(
				R.color.default_content));
		mGetCodeButton.setText("剩余" + count + "秒");
		handler.sendEmptyMessageDelayed(0, 1000);
		RequestParams params = new RequestParams("utf-8");
		UserBean bean = new UserBean();
		bean.setMobilePhone(PhoneNumber);
		bean.setCodeType("3");
		String json = GsonUtils.toJson(bean);
		StringEntity entitys;
		try {
			entitys = new StringEntity(json);
			params.setBodyEntity(entitys);
			// The countdown starts before this request is sent and is stopped again if the
			// request fails.
			BusinessClinet.SendYanzhengmaRequest(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// Cancels the pending tick and posts one at once with count 1; that tick
					// decrements it to 0, re-enables the button and resets count to 60.
					handler.removeMessages(0);
					count = 1;
					handler.sendEmptyMessage(0);
					XToast.showToast(getApplicationContext(), "验证码发送失败，请重试");
				}
			}, getApplicationContext(), params);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}

	@OnClick(R.id.iBtNext)
	private void gotoSecret(View v) {
		if (!Utils.isNetworkAvailable(this)) {
			XToast.showToast(this, "请连接您的网络");
			return;
		}
		// The empty check trims the input, but the length check below counts untrimmed characters,
		// so anything with at least 6 characters passes.
		if (TextUtils.isEmpty(mYanzhengma.getText().toString().trim())) {
			XToast.showToast(this, "请输入验证码");
			return;
		}
		if (mYanzhengma.getText().length() < 6) {
			XToast.showToast(this, "验证码格式不对");
			return;
		}
		sedYanZhengmaCode();
	}

	private void sedYanZhengmaCode() {
		RequestParams params = new RequestParams("utf-8");
		UserBean bean = new UserBean();
		bean.setMobilePhone(PhoneNumber);
		// The code is sent exactly as typed, without the trim used in the empty check.
		bean.setCode(mYanzhengma.getText().toString());
		bean.setValidFlag("1");
		String json = GsonUtils.toJson(bean);
		StringEntity entitys;
		try {
			entitys = new StringEntity(json);
			params.setBodyEntity(entitys);
			params.setContentType("utf-8");
			BusinessClinet.SendYanzhengma(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject result = new JSONObject(responseInfo.result.toString());
						// Only a retCode equal to XConstants.RetCode moves on; any other code
						// shows the server's "message"; an unparseable body is only logged.
						if (result.getString("retCode").equals(XConstants.RetCode)) {
							gotoSecretView();
						} else {
							XToast.showToast(getApplicationContext(),
									result.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					XToast.showToast(getApplicationContext(), "网络异常，请稍后重试");
				}
			}, getApplicationContext(), params);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

	}

	protected void gotoSecretView() {
		Intent intent = new Intent(this, OwnerfindPassWordThreeActivity.class);
		intent.putExtra("title", "设置新密码");
		intent.putExtra("phone", PhoneNumber);
		startActivity(intent);
	}

	@OnClick(R.id.iBtBack)
	private void onBack(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Drops every queued tick so the Handler stops updating the button after the activity is
		// gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
