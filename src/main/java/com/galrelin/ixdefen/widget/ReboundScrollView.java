package com.galrelin.ixdefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView whose content can be pulled past the top or the bottom by half the drag, and
 * springs back when the finger lifts.
 */
public class ReboundScrollView extends ScrollView {
	private float lastY;

	public ReboundScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getY();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View content = getChildAt(0);
		if (content != null) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - lastY;
				lastY = ev.getY();
				float pulled = content.getTranslationY();
				if (pulled != 0 || (dy > 0 && !canScrollVertically(-1)) || (dy < 0 && !canScrollVertically(1))) {
					// Stops at the rest position rather than crossing it.
					float next = pulled + dy / 2;
					content.setTranslationY(pulled * next < 0 ? 0 : next);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				content.animate().translationY(0).setDuration(200);
				break;
			}
		}
		return super.onTouchEvent(ev);
	}
}
