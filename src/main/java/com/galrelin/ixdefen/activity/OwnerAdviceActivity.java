/*
 * Collects a free-text suggestion, shows a running character count, and submits it with the stored
 * user phone as the contact. A submission can start from the submit button, which first checks the
 * network, or from title callback type 11. send() rejects blank text. getNetData() opens
 * InitLoginActivity when no user id is stored; otherwise it shows the progress dialog and hands
 * mHandler to UserBean.adviceByUser. The reply comes back on mHandler: ADVICE_SUC shows a toast
 * and closes the screen, and ADVICE_FAIL only dismisses the dialog.
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.TitlebarHelper;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;

public class OwnerAdviceActivity extends BaseActivity implements View.OnClickListener{
	private TextView submit;
	private EditText mInputWord;
	private UserBean bean;
	DialogFlower dialog;
	private TextView txtCount;
	
	public static final int ADVICE_SUC = 1;
	public static final int ADVICE_FAIL = 2;
	private String contact;
	private String content;
	String phoneNum;
	
	/**
	 * Receives the outcome posted by UserBean.adviceByUser; on ADVICE_SUC msg.obj is cast to
	 * String for the toast, so the sender must put text there.
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case ADVICE_SUC:
				XToast.showToast(OwnerAdviceActivity.this,(String)msg.obj);
				finish();
				dialog.dismiss();
				break;
			case ADVICE_FAIL:
				dialog.dismiss();
				break;
			default:
				break;
					
			}
		}
		
	};
	View view;
	@Override
	protected void onCreate(Bundle saveInstance) {
		// setListener must come after initView, because it registers on the views found there;
		// initData then fills contact from the stored phone.
		super.onCreate(saveInstance);
		setContentView(R.layout.activity_owner_request);
		init();
		initTitle();
		initView();
		setListener();
		initData();
	}
	
	private void init() {
		bean = new UserBean();
	}
	private void initTitle() {
		// Title callback type 5 closes the screen and type 11 submits through send(), the same
		// path as the submit button but without its network check.
		TitlebarHelper.showSimpleTitle(this, -1, new TitleTopCallBack() {
			
			@Override
			public void titleOp(int optype) {
				switch(optype){
				case 5:
					finish();
					break;
				case 11:
					send();
					break;
				}
			}
		}, new String[]{"建议与反馈",""});
	}
	private void initView() {
		mInputWord = (EditText) findViewById(R.id.iTxSugest);
		txtCount = (TextView)findViewById(R.id.tv_count);
		submit = (TextView) findViewById(R.id.btn_submit);
		// Created once and reused for every submission: getNetData shows it and mHandler dismisses
		// it.
		if (dialog==null) {
			dialog = new DialogFlower(this, R.style.DialogTheme);
		}
	}
	private void initData(){
		// When no phone is stored, contact keeps its current value (null on a fresh screen) and is
		// passed to adviceByUser as it is.
		if (SesSharedReferences.getUserPhone(this)!=null) {
			contact = SesSharedReferences.getUserPhone(this);
		}
	}
	void setListener(){
		submit.setOnClickListener(this);
		mInputWord.addTextChangedListener(fieldValidatorTextWatcher);
	}
	private void send() {
		// Trimmed, so input of only spaces counts as empty: "  " becomes "" and shows the
		// empty-data toast instead of sending a request.
		content = mInputWord.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			XToast.showToast(OwnerAdviceActivity.this, "提交的数据不能为空~");
		}else{
			getNetData();
		}
	}
	private void getNetData() {
		if (TextUtils.isEmpty(content)) {
			XToast.showToast(OwnerAdviceActivity.this, "反馈内容不能为空");
		}else{
			String userId = SesSharedReferences.getUserId(OwnerAdviceActivity.this);
			// Without a stored user id the login screen is opened instead of submitting, with
			// XConstants.IN_LOGIN_VIEW_STATE cleared first; this screen stays open underneath.
			if (TextUtils.isEmpty(userId)) {
				XConstants.IN_LOGIN_VIEW_STATE = false;
				Intent intent = new Intent(OwnerAdviceActivity.this,InitLoginActivity.class);
				startActivity(intent);
			}else{
				dialog.show();
				bean.adviceByUser(OwnerAdviceActivity.this, userId, contact, content, mHandler);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_submit:
			if (Utils.isNetworkAvailable(this)) {
				send();
			}else{
				XToast.showToast(OwnerAdviceActivity.this,"请连接您的网络");
			}
			break;
		}
	}
	
	TextWatcher fieldValidatorTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Counts the untrimmed length, so typing "abc " shows "4/200"; the 200 is a fixed
			// label in this text.
			txtCount.setText(s.length()+"/200");
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	
}
