/*
 * Full-screen white panel that puts a WebView with a fixed terms page under the layout's header,
 * whose lay1_left control closes the host activity. The WebView is created in code, not taken from
 * the layout, and is appended to the inflated root. It gets a WebViewClient so that links followed
 * inside the page load in the same WebView rather than in an external browser.
 */
package com.galrelin.ixdefen.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.galrelin.ixdefen.R;

public class OwnerServierItemView extends LinearLayout {
	private FragmentActivity mActivity;
	private Context context;
	private LayoutInflater inflater;
	LinearLayout mHomeView;

	@SuppressLint({ "InflateParams", "SetJavaScriptEnabled" })
	public OwnerServierItemView(FragmentActivity activity, Context context) {
		super(context);
		setBackgroundColor(getResources().getColor(R.color.white));
		setOrientation(VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		this.mActivity = activity;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHomeView = (LinearLayout) inflater.inflate(
				R.layout.view_owner_server_item, null);
		// Built with the activity rather than the passed context. It is declared final so the
		// anonymous client below can load into it.
		final WebView webView = new WebView(mActivity);
		webView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		// 不用系统的浏览器，采用webview中打开
		webView.loadUrl("http://www.shop.example/mobile/view/member/termsOfService.html");
		// 简单的浏览网页，其他问题不要解决，需要其它的功能对其webview编程
		WebSettings setting = webView.getSettings();
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);

		// Returning true after loadUrl tells WebView the navigation was handled here, so every
		// followed link reloads in this same view.
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				webView.loadUrl(url);
				return true;
			}
		});
		// Added after the layout's existing children, so the page sits below the header.
		mHomeView.addView(webView);
		addView(mHomeView);

		mHomeView.findViewById(R.id.lay1_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mActivity.finish();
					}
				});
	}
}
