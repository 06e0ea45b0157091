/*
 * Draws a two-thumb range bar and reports both thumb values through callBack while the user drags.
 * Each layout pass runs initRect, which loads the bitmaps and puts both thumbs back at the ends of
 * the track. onTouchEvent moves the thumb hit on ACTION_DOWN and updates the green rect and the
 * labels, which onDraw then paints. The left value grows from "0", and the right value is "无限制"
 * until its thumb moves left. setPriceCallBack must be called before any drag, because move
 * handling calls the callback without a null check.
 */
package com.galrelin.ixdefen.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galrelin.ixdefen.R;

public class XSeekBar extends View {

	/**
	 * Spans the track between the centres of the two thumbs at their end positions and does not
	 * change while dragging.
	 */
	private Rect mGrayLineRect; // 灰色的线（不需要移动）
	/**
	 * Starts equal to the gray rect; its left and right edges are then moved to follow the centres
	 * of the thumbs.
	 */
	private Rect mGreenLineRect; // 绿色的线（需要移动）
	private Rect mLeftPosition; // 左边点
	private Rect mRightPosition; // 右边点
	private Bitmap minnerCircle; // 内部的点
	private int mLeftPositionL = 0; // 左边点的左边
	private int mLeftPositionR = 0; // 左边点的右边
	private int mLeftPositionT = 0; // 左边点的上边
	private int mLeftPositionB = 0; // 左边点的下边
	private int mRightPositionL = 0; // 右边点的左边
	private int mRightPositionR = 0; // 右边点的右边
	private int mRightPositionT = 0; // 右边点的上边
	private int mRightPositionB = 0; // 右边点的下边
	private int mGrayPositionL = 0;
	private int mGrayPositionR = 0;
	private int mGrayPositionT = 0;
	private int mGrayPositionB = 0;
	private int mGreenPositionL = 0;
	private int mGreenPositionR = 0;
	private int mGreenPositionT = 0;
	private int mGreenPositionB = 0;
	/**
	 * X of the touch that started the current drag, reset to 0 on ACTION_UP.
	 */
	private int mCurrentPositionX;
	private Bitmap mOutCircle; // 外部的圈
	private int innnerWidth = 0; // 内部点的宽度
	private int outWidth = 0; // 外部点的宽度
	private String LeftValue = "0"; // 左边点的值，以0为开始
	private String RightValue = "无限制"; // 右边点的值
	/**
	 * Pixel margin on each side; it shifts the thumb end positions and is subtracted twice from
	 * the width to get the travel.
	 */
	private int Padding = 80; // 绿色线两边留的空白
	/**
	 * Called on every accepted move with both labels; it must be set before the first drag.
	 */
	callBack mCallBack; // 回调接口

	private Boolean mLeftPositionMovingFlag = false; // 左右点移动状态值
	private Boolean mRightPositionMovingFlag = false;

	private int lastRecord = 0; // 点按下时X坐标减去点按下时离左右点左边的距离
	private int leftlength = 0; // 左点移动的X坐标距离
	private int rightlength = 0; // 右点移动的X坐标距离
	private int leftLastX = 0; // 左点移动的上一个X坐标
	private int rightLastX = 0; // 右点移动的上一个X坐标
	/**
	 * Not cleared on ACTION_UP, so it keeps adding up across separate drags until the next
	 * initRect.
	 */
	private int distance = 0; // 左点移动所在相对于初始位置的距离
	private int distanceR = 0; // 右点移动所在相对于初始位置的距离

	private float divideValue = 0; // 圆点宽度占可移动长度的百分比

	public interface callBack {
		public void callBack(String left, String right);
	}

	public XSeekBar(Context context) {
		super(context);
	}

	public XSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	

	/**
	 * Resets all drag state and labels, and rebuilds every rect from the current width and height.
	 * It is run from onLayout, so getWidth and getHeight are already set.
	 */
	public void initRect() {
		init();
		if (minnerCircle == null) {
			minnerCircle = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.home_chanpinshaixuan_icon_huise);
		}
		if (mOutCircle == null) {
			mOutCircle = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.home_liebiaoshaixuan_yuandian);
		}

		// Example: width 800, thumb width 40, Padding 80 gives a gray track from 100 to 700, and
		// an 8-pixel-high band centred vertically.
		mGrayPositionL = mOutCircle.getWidth() / 2 + Padding;
		mGrayPositionR = getWidth() - mOutCircle.getWidth() / 2 - Padding;
		mGrayPositionT = getHeight() / 2 - 4;
		mGrayPositionB = getHeight() / 2 + 4;
		mGrayLineRect = new Rect(mGrayPositionL, mGrayPositionT, mGrayPositionR, mGrayPositionB);

		mGreenPositionL = mGrayPositionL;
		mGreenPositionR = mGrayPositionR;
		mGreenPositionT = mGrayPositionT;
		mGreenPositionB = mGrayPositionB;
		mGreenLineRect = new Rect(mGreenPositionL, mGreenPositionT, mGreenPositionR, mGreenPositionB);

		mLeftPositionL = 0 + Padding;
		mLeftPositionT = getHeight() / 2 - mOutCircle.getHeight() / 2;
		mLeftPositionR = mLeftPositionL + mOutCircle.getWidth();
		mLeftPositionB = mLeftPositionT + mOutCircle.getHeight();
		mLeftPosition = new Rect(mLeftPositionL, mLeftPositionT, mLeftPositionR, mLeftPositionB);

		mRightPositionL = getWidth() - mOutCircle.getWidth() - Padding;
		mRightPositionR = mRightPositionL + mOutCircle.getWidth();
		mRightPositionT = getHeight() / 2 - mOutCircle.getHeight() / 2;
		mRightPositionB = mRightPositionT + mOutCircle.getHeight();
		mRightPosition = new Rect(mRightPositionL, mRightPositionT, mRightPositionR, mRightPositionB);
		
		invalidate(); // 重绘制

		// Same example: 40 / (800 - 40 - 160) * 100 gives 6.67, which widens the left value's
		// scale to 106.67.
		divideValue = ((float) mOutCircle.getWidth() / (float) (getWidth() - mOutCircle.getWidth() - Padding * 2)) * 100;
		LeftValue = "0";
		RightValue = "无限制";
	}

	@SuppressLint({ "ResourceAsColor", "DrawAllocation" })
	@Override
	protected void onDraw(Canvas canvas) {
		
		Paint paint = new Paint();
		
		paint.setARGB(255, 221, 221, 221);
		canvas.drawRect(mGrayLineRect, paint);
		paint.reset();
		paint.setARGB(255, 40, 200, 60);
		canvas.drawRect(mGreenLineRect, paint);
		
		paint.setTextSize(32);
		// Centres the label over the left thumb by guessing each character at 32 pixels, the same
		// as the text size.
		canvas.drawText(LeftValue, (float) (mLeftPositionL + mOutCircle.getWidth() / 2.0 - LeftValue.length() * 32 / 2.0), mLeftPositionT - 10, paint);
		canvas.drawText(RightValue, mRightPositionL, mRightPositionT - 10, paint);
		
		// The inner dots stay at the thumbs' starting positions and do not follow a drag.
		canvas.drawBitmap(minnerCircle, mOutCircle.getWidth() / 2 - minnerCircle.getWidth() / 2 + Padding, getHeight() / 2 - minnerCircle.getHeight() / 2, null);
		canvas.drawBitmap(minnerCircle, getWidth() - mOutCircle.getWidth() + mOutCircle.getWidth() / 2 - minnerCircle.getWidth() / 2 - Padding,
				getHeight() / 2 - minnerCircle.getHeight() / 2, null);
		
		// The outer circles are drawn last, at the current thumb positions, so they sit on top of
		// the line and the dots.
		canvas.drawBitmap(mOutCircle, mLeftPositionL, mLeftPositionT, null);
		canvas.drawBitmap(mOutCircle, mRightPositionL, mRightPositionT, null);
		
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Every layout pass calls initRect, so a relayout puts the thumbs back at the ends and
		// restores the default labels.
		initRect();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:

			// Strict bounds, so a touch exactly on a thumb edge misses it; if the two rects
			// overlap, both flags are set and lastRecord keeps the right thumb's offset.
			if (event.getX() > mLeftPositionL && event.getX() < mLeftPositionR && event.getY() > mLeftPositionT && event.getY() < mLeftPositionB) {
				mCurrentPositionX = (int) event.getX();
				mLeftPositionMovingFlag = true;
				lastRecord = mCurrentPositionX - mLeftPositionL;
				leftlength = (int) event.getX();
				leftLastX = leftlength;
			}

			if (event.getX() > mRightPositionL && event.getX() < mRightPositionR && event.getY() > mRightPositionT && event.getY() < mRightPositionB) {
				mCurrentPositionX = (int) event.getX();
				mRightPositionMovingFlag = true;
				lastRecord = mCurrentPositionX - mRightPositionL;
				rightlength = (int) event.getX();
				rightLastX = rightlength;
			}
			break;
		// Only clears the per-drag trackers; thumb positions, labels and the distance totals are
		// kept.
		case MotionEvent.ACTION_UP:
			mLeftPositionMovingFlag = false;
			mRightPositionMovingFlag = false;
			mCurrentPositionX = 0;
			leftlength = 0;
			leftLastX = 0;
			rightlength = 0;
			rightLastX = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// event.getX() - lastRecord is where the thumb's left edge would be; it must lie
			// between 0 and one thumb width short of the right thumb.
			if (event.getX() - lastRecord >= 0 && event.getX() - lastRecord <= mRightPositionL - mOutCircle.getWidth() && mLeftPositionMovingFlag) {
				leftlength = (int) event.getX() - leftLastX;
				leftLastX = (int) event.getX();
				// distance starts at 0 after init, so the left edge is Padding plus the summed drag
				// and is clamped to Padding below.
				distance += leftlength;
				
				mLeftPositionL = distance + Padding;
				if (mLeftPositionL <= Padding) {
					mLeftPositionL = Padding;
					mLeftPositionR = mLeftPositionL + mOutCircle.getWidth();
					mGreenLineRect.left = mLeftPositionL + mOutCircle.getWidth() / 2;
					LeftValue = "0";
					invalidate();
				} else {
					mLeftPositionR = mLeftPositionL + mOutCircle.getWidth();
					mGreenLineRect.left = mLeftPositionL + mOutCircle.getWidth() / 2;
					float thumbOffset = (float) (mLeftPositionL - Padding);

					float travel = (float) (getWidth() - Padding * 2 - mOutCircle.getWidth());
					// Example: left edge 380 gives thumbOffset 300 and travel 600, so 0.5 * 106.67 * 10 gives
					// 533.
					float leftPrice = (thumbOffset / travel) * (100 + divideValue) * 10;
					LeftValue = (int) leftPrice + "";
					invalidate();
				}
				mCallBack.callBack(LeftValue, RightValue);
			}

			// The right thumb's left edge must stay within the view and at least one thumb width
			// to the right of the left thumb.
			if (event.getX() - lastRecord <= getWidth() - mOutCircle.getWidth() && event.getX()- lastRecord >= mLeftPositionL+mOutCircle.getWidth() && mRightPositionMovingFlag) {
				rightlength = (int) event.getX()- rightLastX;
				rightLastX = (int) event.getX();
				distanceR += rightlength;
				// A net drag to the right snaps the thumb back to its end position and restores
				// the "无限制" label.
				if (distanceR > 0) {
					mRightPositionL = getWidth() - mOutCircle.getWidth() - Padding;
					mRightPositionR = mRightPositionL + mOutCircle.getWidth();
					mGreenLineRect.right = mRightPositionL + mOutCircle.getWidth() / 2;
					RightValue = "无限制";
					invalidate();
				} else {
					mRightPositionL = distanceR + getWidth() - mOutCircle.getWidth() - Padding;
					mRightPositionR = mRightPositionL + mOutCircle.getWidth();
					mGreenLineRect.right = mRightPositionL + mOutCircle.getWidth() / 2;
					float thumbOffset = (float) (mRightPositionL - Padding);
					float travel = (float) (getWidth() - Padding * 2 - mOutCircle.getWidth());
					float rightPercent = (thumbOffset / travel) * 100;
					// The percent is truncated before multiplying by 10, so values are multiples
					// of 10; example: width 800, thumb 40, left edge 380 gives 300 / 600, which is
					// 50, shown as "500".
					RightValue = (int) rightPercent * 10 + "";
					invalidate();
				}
				mCallBack.callBack(LeftValue, RightValue);
			}
			break;
		}

		// Consuming every event keeps ACTION_MOVE and ACTION_UP coming to this view.
		return true;
	}

	public void setPriceCallBack(callBack callback) {
		mCallBack = callback;
	}

	/**
	 * Clears the drag state and divideValue only; thumb rects and labels are reset by initRect,
	 * which calls this first.
	 */
	private void init() {

		mLeftPositionMovingFlag = false; // 左右点移动状态值
		mRightPositionMovingFlag = false;

		lastRecord = 0; // 点按下时X坐标减去点按下时离左右点左边的距离
		leftlength = 0; // 左点移动的X坐标距离
		rightlength = 0; // 右点移动的X坐标距离
		leftLastX = 0; // 左点移动的上一个X坐标
		rightLastX = 0; // 右点移动的上一个X坐标
		distance = 0; // 左点移动所在相对于初始位置的距离
		distanceR = 0; // 右点移动所在相对于初始位置的距离

		divideValue = 0; // 圆点宽度占可移动长度的百分比
	}
}
