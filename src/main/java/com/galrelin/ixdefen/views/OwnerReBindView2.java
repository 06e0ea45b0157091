/*
 * Drives the step that binds a new phone number: the user types a number, requests a code for it,
 * then submits the number with the code. Requesting a code validates the number and asks UserBean
 * whether it is registered. Only after mHandler gets case 11 or 26 does requestCode start the
 * countdown and send the code. Submitting validates the number and the six-character code and
 * sends the bind request; on case 24 it stores the number locally and opens the final step with
 * the number as an extra. mNumber, count and the two buttons are shared between these paths.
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
import android.widget.EditText;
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

public class OwnerReBindView2 extends LinearLayout {

	private View rootView;
	private Context mContext;
	private FragmentActivity mActivity;
	private LayoutInflater inflater;
	@ViewInject(R.id.iTxMobilePhoneNumber)
	private TextView mPhoneNumber;
	@ViewInject(R.id.iEtInput)
	private EditText mInputValue;
	@ViewInject(R.id.code_value)
	private XClearEditText mCode;
	@ViewInject(R.id.iBtNext)
	private Button mSure;
	@ViewInject(R.id.iBtTimeCount)
	private Button mMsgCode;
	
	private String mNumber;
	private int count = 120;
	private UserBean bean;
	/**
	 * Set by nameType before the registration check: 0 for an 11-digit number, 2 for an e-mail
	 * address, 1 otherwise. It keeps its last value when the name is empty.
	 */
	private int userNameType;
	private DialogFlower dialog;
	Handler handler;

	/**
	 * 视图初始化
	 * 
	 * @param context
	 * @param activity
	 */
	@SuppressLint({ "InflateParams", "HandlerLeak" })
	public OwnerReBindView2(Context context, FragmentActivity activity) {
		super(context);
		mActivity = activity;
		mContext = context;
		bean = new UserBean();
		setBackgroundColor(getResources().getColor(R.color.white));
		setOrientation(VERTICAL);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.view_phonebind2, null);
		addView(rootView);
		ViewNetUtils.inject(this, rootView);

		// Each tick lowers count, re-posts itself a second later and keeps the code button
		// disabled. From 120, the 120th tick reaches 0, restores the button through enableBtn and
		// resets count.
		handler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				count--;
				if (count <= 0) {
					enableBtn();
					count = 120;
				} else {
					mMsgCode.setText("剩余"+count+"秒");
					handler.sendEmptyMessageDelayed(0, 1000);
					unEnableBtn();
				}
				super.handleMessage(msg);
			};

		};

	}


	/**
	 * 点击输入框
	 * 
	 * @param view
	 */
	@OnClick(R.id.iLlInput)
	private void intput(View view) {
		requestFocus();
	}

	/**
	 * 确定按钮
	 * 
	 * @param view
	 */
	@OnClick(R.id.iBtNext)
	@SuppressLint("NewApi")
	private void next(View view) {
		
		// Check order is network, empty number, phoneExpress pattern, empty code, then code
		// length. Only a number that matches the pattern, with a code of exactly six characters,
		// reaches SendBindPhone; a five-character code, for example, gets a toast and sends
		// nothing.
		if( !Utils.isNetworkAvailable(mActivity))
		{
			XToast.showToast(mActivity, "请连接您的网络");
		}
		else
		{
			// This number is read fresh from the input; SendBindPhone stores it in mNumber.
			String number = mInputValue.getText().toString().trim();
			if (TextUtils.isEmpty(number)) {
				XToast.showToast(mActivity, "手机号码不能为空");
			} else {
				// 手机号 格式错误
				if (!Utils.isValid(XConstants.phoneExpress, number)) {
					XToast.showToast(mActivity, "请输入正确的手机号码");
				} else {
	
					String code = mCode.getText().toString().trim();
					if (TextUtils.isEmpty(code)) {
						XToast.showToast(mActivity, "验证码不能为空");
					} else if (code.length() != 6) {
						XToast.showToast(mActivity, "请输入正确的验证码");
					} else {
						SendBindPhone(code, number);
					}
				}
			}
		}

	}

	/**
	 * 计时器
	 * 
	 * @param view
	 */
	@OnClick(R.id.iBtTimeCount)
	private void TimeCount(View view) {
		if( !Utils.isNetworkAvailable(mContext))
			XToast.showToast(mContext, "请连接您的网络");
		else{
			
		// The button is disabled at once; the invalid-number and empty-number branches below close
		// the dialog and re-enable it.
		unEnableBtn();
		
		// checkPhone, nameType and requestCode all read this value; a later submit overwrites it
		// with the number actually bound.
		mNumber = mInputValue.getText().toString().trim();
		if (dialog == null) {
			dialog = new DialogFlower(mActivity, R.style.DialogTheme);
		}
		dialog.show();
		
		if(!TextUtils.isEmpty(mNumber))
		{
			if(Utils.isMobileNO(mNumber))
				checkPhone();
			else
			{
				dialog.dismiss();
				XToast.showToast(mActivity, "请输入正确的手机号");
				enableBtn();
			}
		}
		else
		 {
			 dialog.dismiss();
			 XToast.showToast(mActivity, "请输入您的手机号码");
			 enableBtn(); 
		 }
		
		}
	}

	/**
	 * 检查用户名
	 */
	private void checkPhone() {
		if( !Utils.isNetworkAvailable(mContext))
		{
			XToast.showToast(mContext, "请连接您的网络");
		}
		else{
			
		// nameType must run first because isUserRegister reads userNameType; for an 11-digit
		// mNumber the type becomes 0.
		nameType(mNumber);
		// The answer arrives on mHandler: 10 shows the message and re-enables the button, 11 or 26
		// goes on to request the code, 12 closes the dialog and re-enables the button.
		bean.isUserRegister(mContext, userNameType, mNumber, 0, mHandler);
		
		}
	}

	/**
	 * 获取验证码
	 */
	private void requestCode() {
		
		// Shows the full 120-second label at once, since the first tick only fires a second later
		// and lowers count to 119 before drawing.
		mMsgCode.setText("剩余"+count+"秒");
		handler.sendEmptyMessageDelayed(0, 1000);
		// Uses type 4, where the first rebinding step requests its code with type 1.
		bean.getIdentifyingCode(mActivity,mNumber ,4, mHandler);
	}

	/**
	 * 绑定手机号码
	 */
	private void SendBindPhone(String code, String number) {
		// The confirm button stays disabled until case 24 or 25 on mHandler re-enables it, so a
		// second bind can't be sent while one is pending.
		mSure.setEnabled(false);
		mNumber = number;
		bean.userBind(mActivity, code, number, mHandler);
	}

	/**
	 * 绑定成功 存储手机号码到本地
	 */
	protected void saveDateToLocal() {
		// Stores mNumber, the number sent for binding.
		SesSharedReferences.setUserPhone(mActivity, mNumber);

	}

	/**
	 * 跳到绑定页面3
	 */
	protected void gotoViewBindThree() {
		Intent nIntent = new Intent(mActivity, CommonActivity.class);
		nIntent.putExtra("go_to_common_activity", 12);
		// The number is passed only when non-empty; OwnerReBindView3 clears its label when this
		// extra is absent.
		if (!TextUtils.isEmpty(mNumber))
			nIntent.putExtra("phone", mNumber);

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

	private void unEnableBtn() {
		mMsgCode.setEnabled(false);
		mMsgCode.setBackgroundResource(R.drawable.owner_code_rebid_gray);
		mMsgCode.setTextColor(getResources().getColor(R.color.default_content));
	}

	private void enableBtn() {
		mMsgCode.setText("获取验证码");
		mMsgCode.setBackgroundResource(R.drawable.yanzhengma_selector);
		mMsgCode.setTextColor(getResources().getColor(R.color.white));
		mMsgCode.setEnabled(true);

	}

	@SuppressLint("NewApi")
	private void unEnableNextBtn() {
		mSure.setEnabled(false);
		mSure.setBackground(getResources().getDrawable(
				R.drawable.owner_code_rebid_gray));
	}

	@SuppressLint("NewApi")
	private void enableNextBtn() {
		mSure.setEnabled(true);
		mSure.setBackground(getResources().getDrawable(
				R.drawable.common_denglu_button_selector));
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				// dialog is created only on the code-request path, so cases that dismiss it expect
				// that path to have run.
				case 8:
					// 成功请求验证码
					dialog.dismiss();
					updateView((String) msg.obj);
					break;
				// 网络请求异常
				case 9:
					dialog.dismiss();
					break;
				case 10:
					dialog.dismiss();
					XToast.showToast(mActivity, (String) msg.obj);
					enableBtn();
					break;
				case 11:
					dialog.dismiss();
					requestCode();
					break;
				case 12:
					dialog.dismiss();
					enableBtn();
					break;
				case 24:
					// 绑定手机号码
					XToast.showToast(mActivity, "绑定成功");
					saveDateToLocal();
					enableNextBtn();
					mSure.setEnabled(true);
					// 跳到绑定页面3
					
					gotoViewBindThree();
					mActivity.finish();
					break;

				// 绑定错误
				case 25:
					XToast.showToast(mActivity, (String) msg.obj);
					enableNextBtn();
					mSure.setEnabled(true);
					break;
				case 26:
					dialog.dismiss();
					requestCode();
					break;

				default:
					break;
			}

		}

	};

	/**
	 * 更新 视图数据
	 * 
	 * @param retCode
	 */
	private void updateView(String retCode) {
		// Same mapping as in the first step: RetCode shows nothing, duanxinCommonCode and either
		// limit code pick their own messages, and any other code gets the generic error. retCode
		// must be non-null.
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

	private void nameType(String userName) {
		if (!TextUtils.isEmpty(userName)) {
			// The checks run in order, so a string that passes is11Number gets type 0 even if
			// isEmail would also accept it.
			if (Utils.is11Number(userName)) {
				userNameType = 0;
			} else if (Utils.isEmail(userName)) {
				userNameType = 2;
			} else {
				userNameType = 1;
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes pending countdown ticks so none reaches the button after the view leaves its
		// window.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

}
