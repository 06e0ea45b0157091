package com.galrelin.ixdefen.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.galrelin.ixdefen.widget.photoview.PhotoView;

/**
 * Picture the user moves and zooms under a ClipView of the same size; clip() cuts out what shows
 * inside the ClipView's square.
 */
public class CommonClipImageView extends PhotoView {

	public CommonClipImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Bitmap clip() {
		Bitmap full = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		draw(new Canvas(full));
		int side = getWidth() - ClipView.BORDERDISTANCE * 2;
		Bitmap clip = Bitmap.createBitmap(full, ClipView.BORDERDISTANCE, (getHeight() - side) / 2, side, side);
		full.recycle();
		return clip;
	}
}
