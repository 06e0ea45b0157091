/*
 * Builds a full-screen feedback form from an inflated layout whose two text fields and two buttons
 * are bound by ViewNetUtils injection. The contact field is prefilled with the stored phone number
 * when one exists. Pressing the apply button trims and checks both fields, keeps them in fields
 * shared with the request step, and posts them with the stored user id as a UTF-8 JSON UserBean.
 * Without a stored user id it opens the login screen instead of sending. A progress dialog covers
 * the request, and a matching retCode closes the activity.
 */
package com.galrelin.ixdefen.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.galrelin.ixdefen.BusinessClinet;
import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.activity.InitLoginActivity;
import com.galrelin.ixdefen.entity.user.UserBean;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.GsonUtils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class OwnerAdviceView extends LinearLayout {
	/**
	 * Host activity used for toasts, stored preferences, starting the login screen and finishing
	 * on back or on success.
	 */
	FragmentActivity mActivty;
	View view;
	@ViewInject(R.id.iTxSugest)
	private EditText mInputWord;

	@ViewInject(R.id.iEtModefy)
	private EditText mInputContact;
	
	/**
	 * Created on the first submit and reused for later ones; the network callbacks dismiss it.
	 */
	DialogFlower dialog;

	@SuppressLint("InflateParams")
	public OwnerAdviceView(Context context,FragmentActivity mActivty) {
		super(context);
		this.mActivty = mActivty;
		 view = LayoutInflater.from(context).inflate(
				R.layout.activity_owner_request, null);
		setBackgroundColor(getResources().getColor(R.color.white));
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		addView(view);
		// Injection runs after the layout is added so the annotated fields and click handlers bind
		// to its views; initData needs mInputContact to be bound already.
		ViewNetUtils.inject(this, view);
		initData();
	}
	
	private void initData() {
		if(SesSharedReferences.getUserPhone(mActivty)!=null){
			mInputContact.setText(SesSharedReferences.getUserPhone(mActivty));
		}
	}
	
	@OnClick({R.id.iBtnGoBack})
	private void onBack(View v){
		mActivty.finish();
	}
	
	/**
	 * Set by onApplay just before getNetData runs, which reads them to fill the request body.
	 */
	private String contact;
	private String content;
	@OnClick({R.id.iBtnAppleyAuth})
	private void onApplay(View v){
		 contact = mInputContact.getText().toString().trim();
		if (TextUtils.isEmpty(contact)) {
			XToast.showToast(mActivty, "联系方式不能为空~");
			return;
		}
		 content=mInputWord.getText().toString().trim();
		if(TextUtils.isEmpty(content)){
			XToast.showToast(mActivty, "提交的数据不能为空~");
			return;
		}
		getNetData();
	}
	
	private void getNetData(){
		RequestParams params = new RequestParams("utf-8");
		try {
			UserBean mBean=new UserBean();
			if(TextUtils.isEmpty(content)){
				XToast.showToast(mActivty, "反馈内容不能为空");
				return;
			}
			mBean.setContact(contact);
			mBean.setContent(content);
			// The request needs a stored user id; when none exists the login view state flag is
			// cleared, the login screen opens, and nothing is sent.
			if(!TextUtils.isEmpty(SesSharedReferences.getUserId(mActivty))){
				mBean.setUserId(SesSharedReferences.getUserId(mActivty));	
			}else{
				XConstants.IN_LOGIN_VIEW_STATE=false;
				Intent mIntent=new Intent(mActivty,InitLoginActivity.class);
				mActivty.startActivity(mIntent);
				return;
			}
			String json = GsonUtils.toJson(mBean);
			// The body is sent as raw JSON in UTF-8; this constructor declares
			// UnsupportedEncodingException, which the outer catch handles.
			StringEntity entity = new StringEntity(json, "utf-8");
			params.setBodyEntity(entity);
			if (dialog == null) {
				dialog = new DialogFlower(mActivty,
						R.style.DialogTheme);
			}
			// The dialog stays up until onSuccess or onFailure dismisses it.
			dialog.show();
			BusinessClinet.applayAdvice(new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					XLog.LogOut("advice", responseInfo.result);
					try {
						JSONObject jsonObject=new JSONObject(responseInfo.result.toString());
						// Throws if "message" is absent, which skips the toast and the finish.
						// Otherwise a matching retCode shows the success toast and finishes; any other shows the message.
						String message = jsonObject.getString("message");
						if(jsonObject.getString("retCode").equals(XConstants.RetCode)){
							XToast.showToast(mActivty, "发送成功");
							mActivty.finish();
						} else {
							XToast.showToast(mActivty, message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs after the JSON handling, so the dialog also closes when parsing throws.
					dialog.dismiss();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// On failure only the dialog closes; the form keeps its text for another try.
					dialog.dismiss();
				}

			}, mActivty, params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
