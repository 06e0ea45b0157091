/*
 * Drives a three-item WheelView with synthetic touch drags inside a Robolectric activity, then
 * checks both the selected item and the values reported to a changing listener.
 */
package com.galrelin.ixdefen.widget.wheel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

	/** A drag up by one item height selects the next item; a longer drag stops at the last. */
	@Test
	public void dragMovesOneItemPerItemHeightAndStopsAtTheEnd() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WheelView wheel = new WheelView(activity, null);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, new String[] { "A", "B", "C" }));
		final List<Integer> changes = new ArrayList<Integer>();
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView w, int oldValue, int newValue) {
				changes.add(newValue);
			}
		});
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the height is the wheel's own. Idling
		// the main looper then runs layout, which makes getHeight nonzero.
		activity.setContentView(wheel, new ViewGroup.LayoutParams(-1, -2));
		ShadowLooper.idleMainLooper();
		// Divides by 5 on the assumption that the wrapped height holds five item rows.
		int itemHeight = wheel.getHeight() / 5;

		drag(wheel, itemHeight);
		assertEquals(1, wheel.getCurrentItem());
		// Ten item heights from index 1 would pass index 11, but the wheel clamps at 2, and the
		// listener list shows no change beyond it.
		drag(wheel, itemHeight * 10);
		assertEquals(2, wheel.getCurrentItem());
		assertEquals(Arrays.asList(1, 2), changes);
	}

	private static void drag(WheelView wheel, int up) {
		float y = wheel.getHeight() - 1;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, y - up, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y - up, 0));
	}
}
