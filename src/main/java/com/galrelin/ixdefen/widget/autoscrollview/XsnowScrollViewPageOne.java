package com.galrelin.ixdefen.widget.autoscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * First page of SlidingScrollViewMenu. It scrolls its own content and keeps the drag from the
 * menu until its bottom is reached and the finger keeps pushing up; from then on the menu takes
 * the drag and turns to the second page.
 */
public class XsnowScrollViewPageOne extends ScrollView {
    /**
     * true while this page handles a drag itself, so the menu must not snap; false once the drag
     * is handed over or has ended.
     */
    public static boolean isHandlingDrag = false;
    private float lastY;

    public XsnowScrollViewPageOne(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getY();
            isHandlingDrag = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            break;
        case MotionEvent.ACTION_MOVE:
            boolean handOver = ev.getY() < lastY && !canScrollVertically(1);
            isHandlingDrag = !handOver;
            getParent().requestDisallowInterceptTouchEvent(!handOver);
            lastY = ev.getY();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            isHandlingDrag = false;
            break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
