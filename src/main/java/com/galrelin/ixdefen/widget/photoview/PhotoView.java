/*
 * Three matrices make up the displayed transform. The base matrix fits the drawable centred in the
 * view, the supp matrix holds the user's zoom and pan, and the draw matrix is base followed by
 * supp, set as the image matrix. Every gesture changes only the supp matrix and then calls update,
 * which rebuilds the base from the current drawable and view size.
 */
package com.galrelin.ixdefen.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its picture in the centre and, while zoomable, lets the user pinch to zoom
 * (1 to 3 times), drag the picture and double-tap back to the fit. A single tap is a click.
 * Turning zoom off, or a new picture, resets to the fit.
 */
public class PhotoView extends ImageView {
	private static final float MAX_SCALE = 3f;
	/**
	 * Recomputed in every update, so it follows size and picture changes.
	 */
	private final Matrix mBaseMatrix = new Matrix();
	/**
	 * The identity matrix means the plain fit. A reset returns there.
	 */
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private boolean mZoomable = true;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				// The factor is clamped so that scale × factor stays between 1 and 3. Example:
				// scale 2.5 with a detector factor of 1.5 gives max(0.4, min(1.5, 1.2)) = 1.2,
				// which reaches 3.0.
				float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
				mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				update();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// The distances are the previous position minus the current one, so negating them
				// moves the picture with the finger.
				mSuppMatrix.postTranslate(-distanceX, -distanceY);
				update();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// This fires only after the double-tap timeout, so a double tap does not also
				// click.
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				mSuppMatrix.reset();
				update();
				return true;
			}
		});
	}

	public void setZoomable(boolean zoomable) {
		mZoomable = zoomable;
		mSuppMatrix.reset();
		update();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView's constructor can set a drawable from layout attributes before this class's
		// fields are initialized, so mSuppMatrix can still be null here.
		if (mSuppMatrix != null) {
			mSuppMatrix.reset();
			update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		mSuppMatrix.reset();
		update();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		update();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mZoomable) {
			return super.onTouchEvent(event);
		}
		mScaleDetector.onTouchEvent(event);
		// During a pinch the gesture detector is skipped, so the moving focus does not also pan
		// the picture.
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(event);
		}
		// A zoomed picture keeps the drag from a parent pager.
		getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	private float getScale() {
		// The supp matrix only ever gets uniform scales and translations, so MSCALE_X is the zoom
		// factor.
		float[] values = new float[9];
		mSuppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private void update() {
		Drawable drawable = getDrawable();
		// Before layout, or with no picture, there is nothing to fit. onSizeChanged calls update
		// again once the size is known.
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		setImageMatrix(mDrawMatrix);
	}
}
