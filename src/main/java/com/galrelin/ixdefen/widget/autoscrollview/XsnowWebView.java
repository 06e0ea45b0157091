package com.galrelin.ixdefen.widget.autoscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web page of SlidingScrollViewMenu (product detail); a plain WebView.
 */
public class XsnowWebView extends WebView {

    public XsnowWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
