/*
 * Shows a news article in a WebView, reading a HomeInformationListBean from the "mChatData" extra,
 * and offers sharing and a favourite toggle. On a networked start it loads the bean's wap URL and,
 * for a logged-in user, asks the bean for the favourite state; the reply arrives as GET_DATA_SUC
 * on mHandler. Saving without a user id opens the login screen for result 256 and fetches the
 * state again after success. Saving with a user id shows the dialog and sends saveState; SAVE_SUC
 * then flips saveState and SAVE_FAIL shows the message in msg.obj.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.XConstants;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.entity.HomeInformationListBean;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XLog;
import com.galrelin.ixdefen.utils.XToast;
import com.galrelin.ixdefen.views.DialogFlower;
import com.galrelin.ixdefen.views.PopowindowShare;

//资讯详情界面
@ContentView(R.layout.activity_home_exhibition_detail)
public class HomeInformationDetailActivity extends BaseActivity  {

	@ViewInject(R.id.iWwMain)
	private WebView mWebView;
	@ViewInject(R.id.iImSave)
	private ImageView mSave;
	@ViewInject(R.id.iImShare)
	private ImageView mShare;
	private String mWebDetaileUrl;
	DialogFlower dialog;
	private String userId;
	// 网络连接错误
	public static final int GET_DATA_EXC = 2;
	// 网络加载失败
	public static final int GET_DATA_FAIL = 3;
	// 收藏操作传回码：成功
	public static final int SAVE_SUC = 4;
	public static final int SAVE_FAIL = 5;
	// 数据采集传回码：成功
	public static final int GET_DATA_SUC = 1;
	/**
	 * Favourite state: 0 means not saved and 1 means saved. It picks the icon and is sent with
	 * each save request; SAVE_SUC flips it, so 0 becomes 1 and the new-favourite toast is shown.
	 */
	private int saveState = 0;
	//传递过来的对象
	private HomeInformationListBean mHomeInformationListBean;
	private String mCurrentId;

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		ViewNetUtils.inject(this);
	     // Without a network nothing is read or loaded here; share and save call firstinit later
	     // if they need the bean.
	     if(iSNowNetWork()){
	    	 initView();
	    	 firstinit();
	 		 mWebView.loadUrl(mWebDetaileUrl);
	 		 userId = SesSharedReferences
		 					.getUserId(HomeInformationDetailActivity.this);
		 		 
	 		 if(userId!=null && !userId.equals("")
	 					&& !TextUtils.isEmpty(userId)){
	 					getSaveState(userId);
	 				}
	     }else{
	    	 XToast.showToast(HomeInformationDetailActivity.this,
	 				 "请连接您的网络");
	     }
	}
	
	private void firstinit() {
		mHomeInformationListBean=(HomeInformationListBean) getIntent().getSerializableExtra("mChatData");
		mWebDetaileUrl=mHomeInformationListBean.getWapUrl();
		// Turns the bean's id into its decimal text, so 123 becomes "123", which is the form sent
		// with state queries and saves.
		mCurrentId=new StringBuilder(String.valueOf(mHomeInformationListBean.getId())).toString();
	}
	/**
	 * 获得收藏的状态
	 * @param userId
	 */
	private void getSaveState(String userId){
		// Passes mHandler, whose GET_DATA_SUC case reads msg.obj as an Integer state.
		mHomeInformationListBean.getInfoSaveState(HomeInformationDetailActivity.this, userId, mCurrentId, mHandler);
	}
	/**
	 * 设置收藏的状态
	 * @param state
	 */
	private void setSaveState(int state)
	{
		// Any value other than 0 or 1 leaves the icon as it is.
		if (state == 1) {
			mSave.setImageResource(R.drawable.company_collected);
		} else if (state == 0)
			mSave
					.setImageResource(R.drawable.home_collection_button_normal);
	}
	// 网络是否连接
	private Boolean iSNowNetWork(){
		return Utils.isNetworkAvailable(HomeInformationDetailActivity.this);
	}
	private void initView() {
		if (dialog == null) {
			dialog = new DialogFlower(this, R.style.DialogTheme);
		}
	}
	@OnClick({ R.id.iImShare })
	private void OnShare(View view) {
		// share
		  if(!Utils.isNetworkAvailable(HomeInformationDetailActivity.this)){
				XToast.showToast(this, "请连接您的网络");
			}else{
				// The bean is read only on a networked start, so it is read here if the screen
				// began offline.
				if (mHomeInformationListBean == null) firstinit();
				PopowindowShare share=new PopowindowShare(
						HomeInformationDetailActivity.this,
						mHomeInformationListBean.getTitle(),
						mHomeInformationListBean.getDescription(),
						mHomeInformationListBean.getWapUrl(),
						mHomeInformationListBean.getTitleImg());
				share.showAtLocation(HomeInformationDetailActivity.this.getWindow().getDecorView(),
						Gravity.BOTTOM, 0, 0);			
			}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 256 is the request code that saveZixunInformation uses to open the login screen. After a
		// successful login only the state is fetched again; no save is sent.
		if(resultCode == RESULT_OK  && requestCode == 256)
		{
			String id  = SesSharedReferences.getUserId(HomeInformationDetailActivity.this);
			if(id!=null && !id.equals(""))
			{
				getSaveState(id);
			}
		}
	}
	@OnClick({ R.id.iImSave })

	private void onSave(View view) {
		// save
		if(!Utils.isNetworkAvailable(HomeInformationDetailActivity.this)){
			XToast.showToast(this,
					"请连接您的网络");
		}
		else
		{
			saveZixunInformation();
		}
	}
	@OnClick({ R.id.iLiack })
	private void onBack(View v) {
		finish();
	}

	
	/**
	 * Built while the activity is constructed on the main thread, so it uses that thread's looper
	 * and these cases can update views and the dialog.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case GET_DATA_SUC:
			{
				saveState = (Integer) msg.obj;
				setSaveState(saveState);
			}
				break;
			case SAVE_SUC:
				XLog.LogOut("成功", "成功");
				if (saveState == 0) {
					saveState = 1;
					XToast.showToast(getApplicationContext(), "收藏成功");
				} else if (saveState == 1) {
					saveState = 0;
					XToast.showToast(getApplicationContext(), "取消收藏成功");
				}
				setSaveState(saveState);
				dialog.dismiss();
				break;
			case SAVE_FAIL:
				XToast.showToast(HomeInformationDetailActivity.this, (String) msg.obj);
				dialog.dismiss();
				break;
			}
		}
	};

	private void saveZixunInformation() {

		String userId = SesSharedReferences
				.getUserId(HomeInformationDetailActivity.this);
		// With no stored user id, the login screen is opened for a result instead of saving.
		if (TextUtils.isEmpty(userId)) {
			XConstants.IN_LOGIN_VIEW_STATE = false;
			Intent intent = new Intent(HomeInformationDetailActivity.this,
					InitLoginActivity.class);
			intent.putExtra("value", false);
			startActivityForResult(intent, 256);
		} else {
			// initView and firstinit cover a screen that started offline, when neither the dialog
			// nor the bean was set up. The dialog stays open until SAVE_SUC or SAVE_FAIL dismisses
			// it.
			initView();
			if (mHomeInformationListBean == null) firstinit();
			dialog.show();
			XLog.LogOut("收藏状态：", saveState + "");
			mHomeInformationListBean.saveInfoState(HomeInformationDetailActivity.this, userId, mCurrentId, saveState);	
		}
	}
}
