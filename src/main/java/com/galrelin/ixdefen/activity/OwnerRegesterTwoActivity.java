/*
 * Registration step two: receives the number from step one, runs a 120-second countdown on the
 * resend button, and checks the entered code before opening the password screen. A Handler drives
 * the countdown. Each message lowers count and posts another message one second later until count
 * reaches 0, then re-enables the button and resets count to 120. The countdown starts in onCreate
 * without a request from this screen. TimeCount restarts it and asks the server for a new code.
 * gotoSecret and sedYanZhengmaCode submit the number with the typed code, and a success opens
 * OwnerfindPassWordThreeActivity. onDestroy drops any pending tick.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.XConstants;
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
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.widget.XClearEditText;

import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册第2步
 */
@ContentView(R.layout.activity_regester_new_user)
public class OwnerRegesterTwoActivity extends BaseActivity {
	/**
	 * Serves as both the resend button and the countdown label; it stays disabled while a
	 * countdown is running.
	 */
	@ViewInject(R.id.iBtTimeCount)
	private Button mGetCodeButton;

	@ViewInject(R.id.iEtInput)
	private XClearEditText mYanzhengma;

	@ViewInject(R.id.iTxSendValue)
	private TextView mSendValue;
	DialogFlower dialog;

	/**
	 * Read from the "mobile" extra; if the extra is absent it is null and the label shows "null"
	 * after the prefix.
	 */
	String PhoneNumber;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewNetUtils.inject(this);
		initViews();
		PhoneNumber = getIntent().getStringExtra("mobile");
		mSendValue.setText("发送验证码到手机" + PhoneNumber);
		// The handler must exist before initYangZhengMa, because that call posts the first message
		// to it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Example: with count at 120, the first tick shows 剩余119秒; after 120 ticks count
				// reaches 0 and the button becomes usable again.
				count--;
				if (count <= 0) {
					mGetCodeButton.setText("获取验证码");
					mGetCodeButton.setEnabled(true);
					mGetCodeButton.setBackgroundResource(R.drawable.yanzhengma_selector);
					mGetCodeButton.setTextColor(getResources().getColor(R.color.white));
					// Resetting makes the next countdown start again from 120 seconds.
					count = 120;
				} else {
					mGetCodeButton.setText("剩余" + count + "秒");
					mGetCodeButton.setEnabled(false);
					mGetCodeButton.setBackgroundResource(R.drawable.owner_code_rebid_gray);
					mGetCodeButton.setTextColor(getResources().getColor(R.color.default_content));
					// The countdown continues only by re-posting here; when count reaches 0
					// nothing is posted and the chain stops.
					handler.sendEmptyMessageDelayed(0, 1000);
				}
				super.handleMessage(msg);
			}
		};
		initYangZhengMa();
	}

	private void initViews() {
		if (dialog == null) {
			dialog = new DialogFlower(this, R.style.DialogTheme);
		}
	}

	/**
	 * Seconds left in the countdown, shared by the handler and TimeCount.
	 */
	private int count = 120;
	Handler handler;

	private void initYangZhengMa() {
		mGetCodeButton.setEnabled(false);
		mGetCodeButton.setText("剩余" + count + "秒");
		// The first tick arrives after one second, so the label shows 120 for that second.
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	@OnClick(R.id.iBtTimeCount)
	private void TimeCount(View view) {
		if (!Utils.isNetworkAvailable(this)) {
			XToast.showToast(this, "请连接您的网络");
			return;
		}

		// The button is enabled only after count has been reset to 120, so a click shows 120
		// seconds and starts a new tick chain.
		mGetCodeButton.setEnabled(false);
		mGetCodeButton.setText("剩余" + count + "秒");

		mGetCodeButton.setEnabled(false);
		mGetCodeButton.setBackgroundResource(R.drawable.owner_code_rebid_gray);
		mGetCodeButton.setTextColor(getResources().getColor(R.color.default_content));
		handler.sendEmptyMessageDelayed(0, 1000);

		RequestParams params = new RequestParams("utf-8");
		UserBean user = new UserBean();
		user.setMobilePhone(PhoneNumber);
		user.setCodeType("2");
		String jsonParams = GsonUtils.toJson(user);
		dialog.show();
		try {
			HttpEntity entity = new StringEntity(jsonParams);
			params.setBodyEntity(entity);
			BusinessClinet.SendYanzhengmaRequest(new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// The reply is parsed but its fields are not checked; success only closes the
					// loading dialog.
					dialog.dismiss();
					try {
						new JSONObject(responseInfo.result.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					dialog.dismiss();
					// Unlike the other failure handlers, this one shows any failure message as it
					// is.
					XToast.showToast(getApplicationContext(), msg);
				}
			}, getApplicationContext(), params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.iBtNext)
	private void gotoSecret(View view) {
		if (!Utils.isNetworkAvailable(this)) {
			XToast.showToast(this, "请连接您的网络");
			return;
		}
		// Only the length is checked; six or more characters of any kind are sent to the server
		// for checking.
		if (mYanzhengma.getText().length() < 6) {
			XToast.showToast(getApplicationContext(), "验证码格式不对");
		} else {
			sedYanZhengmaCode();
		}
	}

	private void sedYanZhengmaCode() {
		RequestParams params = new RequestParams("utf-8");
		UserBean user = new UserBean();
		user.setMobilePhone(PhoneNumber);
		user.setCode(mYanzhengma.getText().toString());
		String jsonParams = GsonUtils.toJson(user);
		try {
			HttpEntity entity = new StringEntity(jsonParams, "utf-8");
			params.setBodyEntity(entity);
			// No loading dialog is shown for this request, and nothing stops repeated taps while
			// it is pending.
			BusinessClinet.SendYanzhengma(new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject json = new JSONObject(responseInfo.result.toString());
						XLog.LogOut("发送验证码结果：", responseInfo.result.toString());
						// On the success code the password screen opens; otherwise the server
						// message is shown and the user stays here.
						if (json.getString("retCode").equals(XConstants.RetCode)) {
							gotoSecretView();
						} else {
							XToast.showToast(getApplicationContext(), json.getString("message"));

						}
					} catch (JSONException e) {
						e.printStackTrace();

					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {

					// Failures that are not network-related are ignored without any message.
					if (msg.equals("请连接您的网络") || msg.contains("UnknownHostException")) {
						XToast.showToast(getApplicationContext(), "请连接您的网络");
					}
				}
			}, getApplicationContext(), params);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * This activity is not finished here, so Back from the password screen returns to it with its
	 * countdown still running.
	 */
	protected void gotoSecretView() {
		Intent intent = new Intent(this, OwnerfindPassWordThreeActivity.class);
		intent.putExtra("title", "设置新密码");
		intent.putExtra("phone", PhoneNumber);
		startActivity(intent);
	}

	@OnClick(R.id.iTvLeft)
	private void onBack(View view) {
		finish();
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// A null token removes every pending tick, so the handler stops updating the button
			// after the activity is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
}
