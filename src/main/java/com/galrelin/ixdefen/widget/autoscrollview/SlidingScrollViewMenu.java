/*
 * A vertical ScrollView used as a two-page pager, whose single LinearLayout child holds a first
 * page and a web view, each sized to the screen height on the first measure. When a touch is
 * released, it snaps to page one or page two depending on whether the scroll offset passed a fifth
 * of the screen height. Moving to page two by touch also loads the stored url. The ispageOne flag
 * records the current page and is shared by the touch logic and by openMenu, closeMenu and
 * toggleMenu.
 */
package com.galrelin.ixdefen.widget.autoscrollview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.galrelin.ixdefen.utils.XLog;

public class SlidingScrollViewMenu extends ScrollView {
    private boolean isSetted = false;
    private XsnowWebView wrapperContent;
    private XsnowScrollViewPageOne wrapperMenu;
    /**
     * Screen height in pixels; it is both the height of each page and the scroll offset of page
     * two.
     */
    private int mScreenHeight;
    private boolean ispageOne = true;
    private String url=null;
    int height;
    public SlidingScrollViewMenu(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenHeight = outMetrics.heightPixels;
    }

    public SlidingScrollViewMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingScrollViewMenu(Context context) {
        this(context, null);
    }

    public void setUrl(String url) {
        this.url=url;
    }

    @SuppressLint("SetJavaScriptEnabled")
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs only on the first measure and expects child 0 to be a LinearLayout holding the
        // first page at index 0 and the web view at index 1, otherwise the casts throw.
        if (!isSetted) {
            LinearLayout content = (LinearLayout) getChildAt(0);
            wrapperMenu = (XsnowScrollViewPageOne) content.getChildAt(0);
            wrapperContent = (XsnowWebView) content.getChildAt(1);
            // Every link the user follows opens inside this same web view instead of being handed
            // to another app.
            wrapperContent.setWebViewClient(new WebViewClient(){
                
                public boolean shouldOverrideUrlLoading(WebView view,
                        String url) {
                    wrapperContent.loadUrl(url);
                    return true;
                }
            });
            // Setting both heights before super.onMeasure makes each page fill the screen, so
            // scrolling to mScreenHeight lands exactly on page two.
            wrapperMenu.getLayoutParams().height = mScreenHeight;
            wrapperContent.getLayoutParams().height = mScreenHeight;
            isSetted=true;
        }
       
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
     
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Any size or position change resets the view to the top of page one.
        if (changed) {
            this.scrollTo(0, 0);
            ispageOne = true;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            break;
        case MotionEvent.ACTION_MOVE:
            break;
        case MotionEvent.ACTION_UP:
            // While the first page reports that it is handling a drag, the release is consumed
            // without snapping.
            if (!XsnowScrollViewPageOne.isHandlingDrag) {
                int scrollY = this.getScrollY();
                // For a 1920 px screen the threshold is 384 px.
                int creteria = mScreenHeight / 5;
                XLog.LogOut("F-scrollY",scrollY+"");
                if (ispageOne) {
                    // From page one, releasing at scrollY 300 snaps back, while releasing at 500
                    // moves to page two and loads the url.
                    if (scrollY <= creteria) {
                        smoothScrollTo(0, 0);
                    } else {
                        smoothScrollTo(0, mScreenHeight);
                        wrapperContent.loadUrl(url);
                        this.setFocusable(false);
                        ispageOne = false;
                    }
                } else {
                    // Distance still left above page two's top: scrollY 1600 gives 320, which
                    // stays on page two, and scrollY 1400 gives 520, which returns to page one.
                    int scrollpadding = mScreenHeight - scrollY;
                    if (scrollpadding >= creteria) {
                        smoothScrollTo(0, 0);
                        ispageOne = true;
                    } else {
                        smoothScrollTo(0, mScreenHeight);
                    }
                }
            }
            // The up event is always consumed here
            return true;
        }
        // Down and move events go to ScrollView, so dragging still scrolls freely before the
        // release decides the page.
        return super.onTouchEvent(ev);
    }
    public void closeMenu() {
      if (!ispageOne) {
        smoothScrollTo(0,0);
        ispageOne=true;
    }
    }
    public void openMenu() {
        if (ispageOne) {
            smoothScrollTo(0,mScreenHeight);
            ispageOne=false;
        }
    }
    public void toggleMenu() {
        if (ispageOne) {
            openMenu();
        }else{
            closeMenu();
        }
    }

    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if(ispageOne){
            // Keeps the latest vertical offset only while page one is current.
            height=t;
        }
        XLog.LogOut("F-onScrollChaned", t+"");
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
