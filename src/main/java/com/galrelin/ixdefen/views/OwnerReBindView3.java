/*
 * Shows the last step of rebinding: the stored avatar, the newly bound number passed in the
 * launching intent, and a button that refreshes and opens the home screen. The constructor builds
 * the image display options, inflates and injects the layout, then fills it in through initView.
 */
package com.galrelin.ixdefen.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.activity.InitMainActivity;
import com.galrelin.ixdefen.http.HttpNetUtilsImpl;
import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.widget.XRoundAngleImageView;

public class OwnerReBindView3 extends LinearLayout {

	private View rootView;
	private Context mContext;
	private FragmentActivity mActivity;
	private LayoutInflater inflater;
	@ViewInject(R.id.bind_phone)
	private TextView bindPhone;
	@ViewInject(R.id.userHead)
	private XRoundAngleImageView mHead;
	private DialogFlower dialog;
	private HttpNetUtilsImpl httpClientImpl;
	private BitmapNetUtils options;
	String phone;

	/**
	 * 视图初始化
	 * 
	 * @param context
	 * @param activity
	 */
	@SuppressLint({ "InflateParams", "HandlerLeak" })
	public OwnerReBindView3(Context context, FragmentActivity activity) {
		super(context);
		httpClientImpl = new HttpNetUtilsImpl();
		// options must be built before initView, which uses it to load the avatar.
		options = httpClientImpl.getDisplayImageOptions(context);
		mActivity = activity;
		mContext = context;
		setBackgroundColor(getResources().getColor(R.color.white));
		setOrientation(VERTICAL);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.view_phonebind3, null);
		addView(rootView);
		ViewNetUtils.inject(this, rootView);

		// Runs after injection because it writes to bindPhone and mHead.
		initView();
	}

	private void initView() {
		// 设置头像
		options.display(mHead, SesSharedReferences.getUserHead(mActivity));

		// The phone extra is optional; when it is missing or empty, the label is set to empty text
		// instead of keeping its layout text.
		phone = mActivity.getIntent().getStringExtra("phone");
		if (!TextUtils.isEmpty(phone)) {
			bindPhone.setText(phone);
		} else {
			bindPhone.setText("");
		}

	}

	/**
	 * 下一步
	 * 
	 * @param view
	 */
	@OnClick(R.id.iBtNext)
	private void onSucess(View view) {
		gotoHomeView();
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

	/**
	 * 发送广播 刷新主页 并跳到主页界面
	 */
	private void gotoHomeView() {
		// A broadcast with this action string lets any registered receiver refresh. Then
		// InitMainActivity is started, and onSucess finishes the current activity.
		Intent nIntent = new Intent("send_to_home_refreash_action");
		mActivity.sendBroadcast(nIntent);

		Intent nIntent_home = new Intent(mActivity, InitMainActivity.class);
		mActivity.startActivity(nIntent_home);
	}

}
