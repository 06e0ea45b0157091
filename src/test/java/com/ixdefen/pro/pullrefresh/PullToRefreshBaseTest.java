/*
 * Drives a PullToRefreshGridView of 100 single-column rows with synthetic drags and counts the
 * listener's pull-down refresh and pull-up load callbacks. setUp builds the view and lays it out.
 * drag and scrollToEnd feed in a touch sequence, then idle the main looper so that layout and
 * posted work run before the counters are checked. Loading is enabled only by scrolling, so the
 * tests expect a load only after the end is reached. They expect another load only after
 * onPullUpRefreshComplete, and only while more data remains.
 */
package com.ixdefen.pro.pullrefresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshBaseTest {
    private PullToRefreshGridView view;
    /**
     * Counts onPullDownToRefresh and onPullUpToRefresh calls; JUnit makes a new instance per test,
     * so both start at 0.
     */
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity context = Robolectric.setupActivity(Activity.class);
        view = new PullToRefreshGridView(context, null);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < 100; i++) {
            rows.add("row " + i);
        }
        view.getRefreshableView().setNumColumns(1);
        view.getRefreshableView().setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, rows));
        // Pull-up loading is off and scroll loading is on, so any load counted here comes from
        // reaching the last row, not from a pull gesture.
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
        context.setContentView(view);
        layout();
    }

    /** Runs the pending layout passes. */
    private void layout() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A slow vertical drag between two fractions of the height, ending without a fling. */
    private void drag(float from, float to) {
        float fromY = from * view.getHeight();
        float toY = to * view.getHeight();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 50 ms apart cover equal steps. On a 1000-pixel view, drag(0.1f, 0.6f) goes
            // from 100 to 600 in 50-pixel steps, and the up event comes 1500 ms after the last
            // move.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, toY, 0));
        layout();
    }

    private void scrollToEnd() {
        view.getRefreshableView().setSelection(99);
        layout();
        drag(0.8f, 0.5f);
    }

    @Test
    public void pullingDownAtTheTopRefreshes() {
        drag(0.1f, 0.6f);

        assertEquals(1, refreshes);
        assertEquals(0, loads);
    }

    @Test
    public void reachingTheEndLoadsMore() {
        scrollToEnd();
        assertEquals(1, loads);

        view.onPullUpRefreshComplete();
        drag(0.8f, 0.5f);
        assertEquals(2, loads);
    }

    @Test
    public void loadingStopsWhenThereIsNoMore() {
        scrollToEnd();
        view.setHasMoreData(false);
        view.onPullUpRefreshComplete();

        drag(0.8f, 0.5f);

        assertEquals(1, loads);
    }
}
