package com.ixdefen.pro.pullrefresh;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DebugPullTest {
    private PullToRefreshGridView view;
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        view = new PullToRefreshGridView(context, null);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 100; i++) {
            rows.add("row " + i);
        }
        view.getRefreshableView().setNumColumns(1);
        view.getRefreshableView().setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
        view.setPullLoadEnabled(false);
        view.setScrollLoadEnabled(true);
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                refreshes++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                loads++;
            }
        });
        view.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            public void onScrollStateChanged(android.widget.AbsListView v, int s) { System.out.println("STATE " + s + " first=" + v.getFirstVisiblePosition() + " last=" + v.getLastVisiblePosition() + " cc=" + v.getChildCount() + " bottom=" + (v.getChildCount() > 0 ? v.getChildAt(v.getChildCount()-1).getBottom() : -1) + " h=" + v.getHeight()); }
            public void onScroll(android.widget.AbsListView v, int a, int b, int c) { System.out.println("SCROLL " + a + " " + b + " " + c); }
        });
        layout();
    }

    private void layout() {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** A slow drag, so that it ends without a fling. */
    private void drag(float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, toY, 0));
        layout();
    }

    private void scrollToEnd() {
        view.getRefreshableView().setSelection(99);
        layout();
        drag(700, 500);
    }

    @Test
    public void pullingDownAtTheTopRefreshes() {
        drag(100, 500);

        assertEquals(1, refreshes);
        assertEquals(0, loads);
    }

    @Test
    public void reachingTheEndLoadsMore() {
        scrollToEnd();
        assertEquals(1, loads);

        view.onPullUpRefreshComplete();
        drag(700, 500);
        assertEquals(2, loads);
    }

    @Test
    public void reachingTheEndLoadsNothingWhenThereIsNoMore() {
        view.setHasMoreData(false);

        scrollToEnd();

        assertEquals(0, loads);
    }
}
