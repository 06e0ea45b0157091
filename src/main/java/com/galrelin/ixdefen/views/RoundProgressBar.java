/*
 * setProgress clamps the value and calls postInvalidate, which can be used from any thread. onDraw
 * derives every size from the view's width alone, so the drawing assumes a square view.
 */
package com.galrelin.ixdefen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress of the update popup: a grey ring, an arc for the percent done (0 to 100) and
 * the percent in the middle.
 */
public class RoundProgressBar extends View {

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF mOval = new RectF();
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(int progress) {
		// Out-of-range values are clamped: 150 becomes 100, and -5 becomes 0.
		this.progress = Math.max(0, Math.min(100, progress));
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// For a width of 120: stroke 10, center 60, radius 50. The stroke is centred on the
		// radius, so the ring's outer edge sits at 55, inside the view.
		float stroke = getWidth() / 12f;
		float center = getWidth() / 2f;
		float radius = center - stroke;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(stroke);
		mPaint.setColor(0xffdddddd);
		canvas.drawCircle(center, center, radius, mPaint);
		mPaint.setColor(0xffff6600);
		mOval.set(center - radius, center - radius, center + radius, center + radius);
		// The arc starts at -90°, which is the top, and the sweep uses integer division. Progress
		// 33 gives 11880 / 100 = 118 degrees.
		canvas.drawArc(mOval, -90, 360 * progress / 100, false, mPaint);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextSize(radius / 2);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(0xff666666);
		// Moving the baseline down by radius/6 roughly centres the digits vertically.
		canvas.drawText(progress + "%", center, center + radius / 6, mPaint);
	}
}
