/*
 * Shows a web page whose address arrives in the "imgUrl" intent extra, with the share and save
 * buttons hidden; annotations wire up the layout, the web view and the back handler.
 */
package com.galrelin.ixdefen.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ContentView;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;

//详情画面
@ContentView(R.layout.activity_home_exhibition_detail)
public class HomeExhibitionDetailActivity extends BaseActivity {

	@ViewInject(R.id.iWwMain)
	private WebView mWebView;
	View view;
	String mImgUrl;// 获取活动图片

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		// Must run before initData, because it fills mWebView from its @ViewInject id and binds
		// onBack to the back view.
		ViewNetUtils.inject(this);
		mImgUrl = getIntent().getStringExtra("imgUrl");
		findViewById(R.id.iImShare).setVisibility(View.GONE);
		findViewById(R.id.iImSave).setVisibility(View.GONE);
		initData();
	}

	private void initData() {
		mWebView.loadUrl(mImgUrl);
	}
	
	@OnClick({R.id.iLiack})
	private void onBack(View v){
		finish();
	}
}
