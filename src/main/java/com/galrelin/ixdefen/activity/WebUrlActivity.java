/*
 * Loads the web page whose address arrives in the "url" intent extra, under a simple title bar
 * titled as the user agreement. onCreate reads the extra, sets up the title, finds the WebView and
 * then loads the address.
 */
package com.galrelin.ixdefen.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.base.BaseActivity;
import com.galrelin.ixdefen.interfaces.TitleTopCallBack;
import com.galrelin.ixdefen.utils.TitlebarHelper;

/**
 *  此类供加载URL用
 */

public class WebUrlActivity extends BaseActivity {
    private WebView urlWebView;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_url);
        // getPreData must run before loadUrl so url is set, and initView before it so urlWebView
        // is found.
        getPreData();
        initTitle();
        initView();
        loadUrl();
    }

    private void getPreData(){
        url = getIntent().getStringExtra("url");
    }

    private void initTitle() {
        TitlebarHelper.showSimpleTitle(this, 3,
                new TitleTopCallBack() {

                    @Override
                    public void titleOp(int optype) {
                        // Op 5 closes the page; other ops do nothing.
                        switch (optype) {
                            case 5:
                                finish();
                                break;

                            default:
                                break;
                        }
                    }
                }, new String[] { "用户使用协议"});
    }

    private void initView(){
        urlWebView = (WebView)findViewById(R.id.urlView);
    }

    private void loadUrl(){
        // No check is made here, so a missing extra passes null to the WebView.
        urlWebView.loadUrl(url);
    }
}
