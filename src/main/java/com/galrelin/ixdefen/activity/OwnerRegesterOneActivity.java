/*
 * Registration step one: checks the entered mobile number, asks the server about it twice, and
 * then opens step two. onNext checks the network and the number format, then IsUserExist posts the
 * number with the current state as its send-code flag while a loading dialog is shown. If the
 * server returns the success code while state is 0, getYanZhengma shows a confirmation dialog with
 * the number. Confirming sets state to 1 and repeats the same request, and that success calls
 * goToRegester. state is shared by the dialog and the callback, and nothing in this class sets it
 * back to 0.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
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
 * 用户注册第1步
 */

@ContentView(R.layout.activity_regester_user_one)
public class OwnerRegesterOneActivity extends BaseActivity {
	/**
	 * Bound by ViewNetUtils.inject in onCreate, so it is null until that call has run.
	 */
	@ViewInject(R.id.iBtNext)
	private Button mNextButton;
	@ViewInject(R.id.iEtMobilePhoen)
	private XClearEditText mMobilePhone;
	DialogFlower dialog;
	/**
	 * 0 until the user confirms the number in the dialog, 1 afterwards; it picks which branch runs
	 * on a successful reply.
	 */
	private int state =0;
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Injection must run before initView and before any click, because the annotated fields
		// and the OnClick handlers are wired here.
		ViewNetUtils.inject(this);
		initView();
	}
	private void initView() {
		if( dialog == null ){
			dialog = new DialogFlower(this, R.style.DialogTheme);
		}
	}
	@OnClick(R.id.iBtNext)
	private void onNext(View view) {
		// With no network the method returns after the toast, so no request is sent and no dialog
		// is shown.
		if (!Utils.isNetworkAvailable(this)) {
			XToast.showToast(this, "请连接您的网络");
			return;
		}
		final String mobilePhone = mMobilePhone.getText().toString();
		if (Utils.isMobileNO(mobilePhone)) {
			IsUserExist(mobilePhone);
		} else {
			XToast.showToast(getApplicationContext(), "请正确输入手机号");
		}
	}
	private void IsUserExist(final String mobilePhone) {
		RequestParams params = new RequestParams("utf-8");
		UserBean user = new UserBean();
		user.setMobilePhone(mobilePhone);
		// Sent as a string, so it is "0" on the first request and "1" on the request made after
		// confirmation.
		user.setSendCodeFlag(state+"");
		String jsonParams = GsonUtils.toJson(user);
		// The loading dialog is dismissed in onSuccess after the reply is handled, and in
		// onFailure.
		dialog.show();
		try {
			HttpEntity entity = new StringEntity(jsonParams);
			params.setBodyEntity(entity);
			BusinessClinet.IsUserExist(new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					XLog.LogOut("dd", responseInfo.result.toString());
					try {
						JSONObject json = new JSONObject(responseInfo.result.toString());
						// A reply whose retCode differs from XConstants.RetCode shows the server
						// message instead of moving on.
						if( json.getString("retCode").equals(XConstants.RetCode)){
							// 0: ask for confirmation first, 1: confirmed, continue registration
							if(state==0){
							getYanZhengma(mobilePhone);
							}else if(state==1){
								goToRegester(mobilePhone);
							}
							
						}else{
							String message = json.getString("message");
							// Replaces one server wording with a version that differs by one
							// character before showing it; any other message is shown unchanged.
							if(message.equals("手机号码已被帐号绑定")){
								message= "手机号码已被账号绑定";
								
							}
							XToast.showToast(getApplicationContext(),
									message);
						}
						
					} catch (JSONException e) {
						// A reply that cannot be parsed is only logged; execution still reaches
						// the dismiss below, so the dialog closes.
						e.printStackTrace();
					}
					dialog.dismiss();
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					dialog.dismiss();
					// Only network-related failures get a toast; any other failure just closes the
					// loading dialog.
					if( msg.equals("请连接您的网络") || msg.contains("UnknownHostException")){ 
						XToast.showToast(getApplicationContext(), "请连接您的网络");
					}
				}
			}, getApplicationContext(), params);
			
			
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	Dialog mDialog;
	View mDialogView ;
	TextView mDialogPhone;
	@SuppressLint("InflateParams")
	protected void getYanZhengma(final String mobilePhone) {
		// The dialog and its views are built once and reused on later calls.
		if(mDialog == null)
		{
			mDialog = new Dialog(this,R.style.DialogTheme);
			mDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_show_login_send, null);
			mDialogPhone = (TextView) mDialogView.findViewById(R.id.iTxnumber);
			mDialog.setContentView(mDialogView);
		}
		mDialogPhone.setText(mobilePhone);
		// Listeners are set again on each call so the Sure handler captures the number passed this
		// time.
		mDialogView.findViewById(R.id.iBtCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		mDialogView.findViewById(R.id.iBtSure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// state must change before the repeated request, so that request sends "1" and its
				// success goes to goToRegester instead of reopening this dialog.
				state = 1 ;
				mDialog.dismiss();
				IsUserExist(mobilePhone);
			}
		});
		mDialog.show();
	}
	
	protected void goToRegester(String mobilePhone) {

		// The number goes in the "mobile" extra, which step two reads in onCreate.
		Intent intent = new Intent(this, OwnerRegesterTwoActivity.class);
		intent.putExtra("mobile", mobilePhone);
		startActivity(intent);
		// Finishing removes step one, so Back from step two does not return here.
		finish();
	}
	@OnClick(R.id.iTvLeft)
	private void onBack(View view) {
		finish();
	}
}
