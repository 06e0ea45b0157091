/*
 * The letters array drives both the drawing and the hit test. choose holds the highlighted index,
 * and dispatchTouchEvent turns every touch into a possible letter change before redrawing.
 */
package com.galrelin.ixdefen.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * A-Z index bar: the letters share its height equally. Touching or sliding over a letter
 * reports it to the listener (once per letter) and shows it in the overlay text view, which is
 * hidden again when the finger lifts.
 */
public class XSideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	/**
	 * By default, 27 entries: A to Z, then "#". setLettters replaces the whole array.
	 */
	private String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	private TextView mTextDialog;
	/**
	 * -1 means no letter is highlighted and no letter has been reported yet in this gesture.
	 */
	private int choose = -1;
	private final Paint paint = new Paint();

	public XSideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	public void setTextView(TextView mTextDialog) {
		this.mTextDialog = mTextDialog;
	}

	public void setLettters(String[] letters) {
		this.letters = letters;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The height of one letter row. For example, 540 px / 27 = 20.
		float single = (float) getHeight() / letters.length;
		for (int i = 0; i < letters.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
			// The baseline is the row top plus half of (row height + text size). With a row of 20
			// and text size 24, letter i sits at 20i + 22, roughly centred.
			canvas.drawText(letters[i], getWidth() / 2f, single * i + (single + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Example: y 100 in a 540 px bar with 27 letters gives 100/540*27 = 5.0, which is "F". The
		// cast truncates toward zero, so a y slightly above the top still gives 0. Further out,
		// the index falls outside the range and is ignored.
		int index = (int) (event.getY() / getHeight() * letters.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
		} else if (index != choose && index >= 0 && index < letters.length) {
			choose = index;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(letters[index]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
		}
		invalidate();
		// Always consuming the event keeps the whole gesture, through to the finger lifting,
		// coming to this bar.
		return true;
	}
}
