package com.galrelin.ixdefen.network.netutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * How BitmapNetUtils shows images: the drawables shown while loading and after a failure (none when
 * null) and the pixel format decoded to.
 */
public class BitmapDisplayConfig {
	public Drawable loadingDrawable;
	public Drawable loadFailedDrawable;
	public Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
}
