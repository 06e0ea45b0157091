/*
 * Shows one tender or award notice in a WebView, using the page URL and a title selector passed in
 * the launching Intent. It loads the page only when the network is available and a non-empty user
 * id is stored; with no user id it sends the user to login instead. When login returns RESULT_OK
 * with request code 256, it checks the id again and either loads the page or closes.
 */
package com.galrelin.ixdefen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.SesSharedReferences;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;
import com.galrelin.ixdefen.utils.Utils;
import com.galrelin.ixdefen.utils.XToast;

/**
 *首页招标标讯的详情
 */
@ContentView(R.layout.activity_home_tender_detail)
public class HomeTenderDetatilActivity extends BaseActivity {

	
	@ViewInject(R.id.iWbDisplay)
	private WebView mWebView;
	
	@ViewInject(R.id.iTxTitle)
	private TextView mTitle;
	
	
	String mCurrentUrl = null;
	
	/**
	 * Zero, which is also the default when the extra is absent, selects the tender-detail title;
	 * any other value selects the award-detail title.
	 */
	int state = 0;
	
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		
		// Must run before mTitle is used below, because the view fields are annotated for
		// injection rather than looked up with findViewById.
		ViewNetUtils.inject(this);
		mCurrentUrl = this.getIntent().getStringExtra("go_to_web_view");
		state = this.getIntent().getIntExtra("state", 0);
		if (state == 0) {
			mTitle.setText("招标详情");
		}else{
			mTitle.setText("中标详情");
		}
		
		if(iSNowNetWork()){
			
			if (SesSharedReferences.getUserId(this.getApplicationContext()) != null
					&& !SesSharedReferences.getUserId(this.getApplicationContext()).equals("")) {
				initData();
			} else {
				this.gotoLoginActivity(this);
			}
		} else {
			XToast.showToast(this.getApplicationContext(), "请连接您的网络");
			
		}

	}
	
	/**
	 * Loads the URL taken from the Intent in onCreate; it is reached both from onCreate and after
	 * a successful login result.
	 */
	private void initData(){
		mWebView.loadUrl(mCurrentUrl);
	}

	private Boolean iSNowNetWork(){
		return Utils.isNetworkAvailable(this);
	}
	
	@OnClick(R.id.comm_image_back)
	private void onBack(View v){
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 256: returning from the login screen
			if (requestCode == 256) {
				if (SesSharedReferences.getUserId(this.getApplicationContext()) != null
						&& !SesSharedReferences.getUserId(this
								.getApplicationContext()).equals("")) {
					initData();
				} else {
					finish();
				}
			}

		}
	}
}
