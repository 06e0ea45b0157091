/*
 * Drives the first step of rebinding a phone number: it shows the stored number, asks the server
 * to send a code to it, checks the six-character code the user types, and on success opens the
 * next step. Tapping the code button shows a progress dialog, starts a once-a-second countdown on
 * handler and fires the code request through UserBean. UserBean answers on mHandler, whose message
 * code decides what happens next. The countdown and the request share the count field and the
 * mMsgCode button, and only that tap creates dialog.
 */
package com.galrelin.ixdefen.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.common.CommonActivity;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.widget.XClearEditText;

public class OwnerReBindView1 extends LinearLayout {

	private View rootView;
	private Context mContext;
	private FragmentActivity mActivity;
	private LayoutInflater inflater;
	@ViewInject(R.id.iTxMobilePhoneNumber)
	private TextView mPhoneNumber;
	@ViewInject(R.id.iEtInput)
	private XClearEditText mInputValue;
	@ViewInject(R.id.iBtTimeCount)
	private Button mMsgCode;
	@ViewInject(R.id.iBtNext)
	private Button nextBtn;
	/**
	 * Seconds left in the resend countdown; it is reset to 120 when the countdown ends, so the
	 * next tap starts over.
	 */
	private int count = 120;
	private UserBean bean;
	/**
	 * Created on the first code request and reused afterwards, so handler cases that dismiss it
	 * expect a request to have been made first.
	 */
	private DialogFlower dialog;
	Handler handler;

	/**
	 * 视图初始化
	 * 
	 * @param context
	 * @param activity
	 */
	@SuppressLint({ "InflateParams", "HandlerLeak" })
	public OwnerReBindView1(Context context, FragmentActivity activity) {
		super(context);
		mActivity = activity;
		mContext = context;
		bean = new UserBean();
		setBackgroundColor(getResources().getColor(R.color.white));
		setOrientation(VERTICAL);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.view_phonebind1, null);
		addView(rootView);
		// Fills the @ViewInject fields from rootView; it must run before any of those fields is
		// touched, as setCursorVisible and initData do next.
		ViewNetUtils.inject(this, rootView);
		mInputValue.setCursorVisible(true);

		initData();
		// Each tick lowers count by one and re-posts itself one second later. Starting from 120,
		// the first tick shows 119 after one second, and the 120th tick reaches 0, restores the
		// button's text, drawable and colour, re-enables it and resets count.
		handler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				count--;
				if (count <= 0) {
					mMsgCode.setText("获取验证码");
					mMsgCode.setBackgroundResource(R.drawable.owner_code_rebind_yellow);
					mMsgCode.setTextColor(getResources().getColor(R.color.white));
					mMsgCode.setEnabled(true);
					count = 120;
				} else {
					mMsgCode.setText("剩余"+count+"秒");
					handler.sendEmptyMessageDelayed(0, 1000);
				}
				super.handleMessage(msg);
			};

		};

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		if (SesSharedReferences.getUserPhone(mContext) != null) {
			mPhoneNumber.setText("您当前的手机号是：" + SesSharedReferences.getUserPhone(mContext));
		}

	}

	/**
	 * 下一步 提交验证码
	 * 
	 * @param view
	 */
	@OnClick(R.id.iBtNext)
	private void next(View view) {
		// Checks run in order: network, then empty, then length. "12345" has five characters, so
		// it gets a toast and no request is sent; only exactly six characters reach
		// sedYanZhengmaCode.
		String code = mInputValue.getText().toString().trim();

		//输入框 不能为 空
		if( !Utils.isNetworkAvailable(mActivity))
		{
			XToast.showToast(mActivity, "请连接您的网络");
		}
		else
		if (TextUtils.isEmpty(code)) {
			XToast.showToast(mActivity, "验证码不能为空");
		} else if (code.length() != 6) {
			XToast.showToast(mContext, "请输入验证码");
		} else {
			sedYanZhengmaCode(code);
		}

	}

	/**
	 * 计时器
	 * 
	 * @param view
	 */
	@OnClick(R.id.iBtTimeCount)
	private void TimeCount(View view) {
		if( Utils.isNetworkAvailable(mContext))
		{
		if (dialog == null) {
			dialog = new DialogFlower(mActivity, R.style.DialogTheme);

		}
		dialog.show();
		// The button is disabled before the first tick so it can't be tapped during a running
		// countdown, which would start a second chain of delayed messages.
		mMsgCode.setEnabled(false);

		mMsgCode.setText("剩余"+count+"秒");
		mMsgCode.setBackgroundResource(R.drawable.owner_code_rebid_gray);
		mMsgCode.setTextColor( getResources().getColor(R.color.default_content));
		
		handler.sendEmptyMessageDelayed(0, 1000);
		// The request goes to the stored phone number with type 1, and its answer comes back on
		// mHandler.
		bean.getIdentifyingCode(mActivity,SesSharedReferences.getUserPhone(mContext) ,1, mHandler);
	
		}else
		{
			XToast.showToast(mContext, "请连接您的网络");
		}
	}

	/**
	 * 发送验证码
	 * 
	 * @param code
	 */
	private void sedYanZhengmaCode(String code) {
		// 获取 用户手机号

		bean.checkCode(mActivity, SesSharedReferences.getUserPhone(mContext),code, mHandler);
	}

	/**
	 * 跳到绑定页面2
	 */
	protected void gotoViewBindTwo() {
		Intent nIntent = new Intent(mActivity, CommonActivity.class);
		// Selects the next step through the go_to_common_activity extra, value 11; the current
		// activity is then finished, so back navigation skips this step.
		nIntent.putExtra("go_to_common_activity", 11);
		mActivity.startActivity(nIntent);
		mActivity.finish();
	}

	/**
	 * 返回
	 * 
	 * @param view
	 */
	@OnClick(R.id.btBack)
	private void onBack(View view) {
		mActivity.finish();
	}

	@SuppressLint("NewApi")
	private void unEnableNextBtn() {
		nextBtn.setEnabled(false);
		nextBtn.setBackground(getResources().getDrawable(
				R.drawable.owner_code_rebid_gray));
	}

	@SuppressLint("NewApi")
	private void enableNextBtn() {
		nextBtn.setEnabled(true);
		nextBtn.setBackground(getResources().getDrawable(
				R.drawable.common_denglu_button_selector));
	}

	/**
	 * 获取到数据后更新视图数据
	 * 
	 * @param retCode
	 */
	private void updateView(String retCode) {
		// RetCode means success and shows nothing; each other code picks a toast. retCode must not be
		// null, since equals is called on it.
		if (!retCode.equals(XConstants.RetCode)) {
			if (retCode.equals(XConstants.duanxinCommonCode)) {
				XToast.showToast(mActivity, getResources().getString(R.string.person_yanzhengma_common));
			} else if (retCode.equals(XConstants.duanxinDayLimitCode) || retCode.equals(XConstants.duanxinLimitCode)) {
				XToast.showToast(mActivity, getResources().getString(R.string.person_yanzhengma_limit));
			} else {
				XToast.showToast(mActivity, getResources().getString(R.string.person_yanzhengma_error));
			}
		}

	}

	/**
	 * A field initializer, so it already exists when the constructor body runs and can be passed
	 * to the UserBean calls.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 8:
				// 成功请求验证码
				dialog.dismiss();
				updateView((String) msg.obj);
				break;
			// 网络请求异常
			case 9:
				dialog.dismiss();
				XToast.showToast(mActivity, (String) msg.obj);
				break;
			// 请求服务器异常
			case 23:
				XToast.showToast(mActivity, (String) msg.obj);
				enableNextBtn();
				break;
			case 22:
				// 检查成功 跳到一绑定二界面
				gotoViewBindTwo();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onDetachedFromWindow() {
		// Removes pending countdown ticks, so no delayed message updates the button after the view
		// has left its window.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}
}
