/*
 * Wraps a WebView in a vertical LinearLayout with a white background and loads a given url into
 * it. The constructor inflates the layout, adds it as the only child and calls ViewNetUtils.inject
 * on it, whose annotations tie the WebView field to R.id.iWbDisplay and the back control
 * R.id.layout_back to onBack, which finishes the given FragmentActivity.
 */
package com.galrelin.ixdefen.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.network.netutils.ViewNetUtils;
import com.galrelin.ixdefen.network.netutils.view.annotation.ViewInject;
import com.galrelin.ixdefen.network.netutils.view.annotation.event.OnClick;

/**
 * 消息管理
 */
public class OwnerMessageDetailView extends LinearLayout {

	private FragmentActivity mActivity;
	private Context mContext;
	private LayoutInflater inflater;
	private View rootView;
	Handler handler;
	private String url;
	/**
	 * Filled by ViewNetUtils.inject in the constructor, just before loadUrl; null before that call.
	 */
	@ViewInject(R.id.iWbDisplay)
	private WebView mWebView;
	
	@SuppressLint({"InflateParams", "HandlerLeak", "SetJavaScriptEnabled"}) @SuppressWarnings("deprecation")
	public OwnerMessageDetailView(Context context, FragmentActivity activity,String url) {
		super(context);
		mActivity = activity;
		mContext = context;
		this.url = url;
		setBackgroundColor(getResources().getColor(R.color.white));
		setOrientation(VERTICAL);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.view_owner_message_detail, null);
		addView(rootView);
		ViewNetUtils.inject(this, rootView);
		mWebView.loadUrl(url);
	}
	
	@OnClick(R.id.layout_back)
	private void onBack(View v){
		mActivity.finish();
	}
}
