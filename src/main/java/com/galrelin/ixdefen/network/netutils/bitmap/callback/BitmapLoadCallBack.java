package com.galrelin.ixdefen.network.netutils.bitmap.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.galrelin.ixdefen.network.netutils.bitmap.BitmapDisplayConfig;

/**
 * The outcome of BitmapNetUtils.display; every method is called on the main thread.
 */
public abstract class BitmapLoadCallBack<T extends View> {

	public void onLoading(T container, String uri, BitmapDisplayConfig config, long total, long current) {
	}

	public abstract void onLoadCompleted(T container, String uri, Bitmap bitmap, BitmapDisplayConfig config,
			BitmapLoadFrom from);

	/**
	 * drawable is the config's failed image, or null.
	 */
	public abstract void onLoadFailed(T container, String uri, Drawable drawable);
}
