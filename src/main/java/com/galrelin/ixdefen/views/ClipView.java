/*
 * Draws a crop overlay: a vertically centered square that is inset BORDERDISTANCE pixels from the
 * left and right edges. Four semi-transparent black rectangles cover the area around the square,
 * and white 2-pixel lines outline it.
 */
package com.galrelin.ixdefen.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipView extends View{

	/**
	 * Pixel inset on each side edge; the square's side is the view width minus twice this value.
	 */
	public static final int BORDERDISTANCE = 50;
	private Paint mPaint = new Paint();
	
	public ClipView(Context context) {
		this(context, null);
	}
	
	public ClipView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ClipView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
        int height = getHeight();
        // For example, width 720 and height 1280 give a side of 620, a square from x 50 to 670 and
        // y 330 to 950.
        int borderlength = width - BORDERDISTANCE * 2; 
        
        // Alpha 0xAA darkens without hiding the content. The top and bottom bands span the full
        // width, and the left and right strips only fill the height between them, so the four
        // rectangles do not overlap.
        mPaint.setColor(0xAA000000);  
        //四个半透明矩形  
          
		canvas.drawRect(0, 0, width, (height - borderlength) / 2, mPaint);
		canvas.drawRect(0, (height + borderlength) / 2, width, height, mPaint);
		canvas.drawRect(0, (height - borderlength) / 2, BORDERDISTANCE, (height + borderlength) / 2, mPaint);
		canvas.drawRect(BORDERDISTANCE + borderlength, (height - borderlength) / 2, width, (height + borderlength) / 2, mPaint); 
		 
        // The reused paint is switched to opaque white with a 2-pixel stroke for the four outline
        // edges.
        mPaint.setColor(0xffffffff);  
        mPaint.setStrokeWidth(2);  
        //绘制扫描框  
        canvas.drawLine(BORDERDISTANCE, (height - borderlength) / 2, width - BORDERDISTANCE, (height - borderlength) / 2, mPaint);  
        canvas.drawLine(BORDERDISTANCE, (height + borderlength) / 2, width - BORDERDISTANCE, (height + borderlength) / 2, mPaint);  
        canvas.drawLine(BORDERDISTANCE, (height - borderlength) / 2, BORDERDISTANCE, (height + borderlength) / 2, mPaint);  
        canvas.drawLine(width - BORDERDISTANCE, (height - borderlength) / 2, width - BORDERDISTANCE, (height + borderlength) / 2, mPaint);  
	}
}
