/*
 * Supplies an HTTP client and a bitmap loader, each built from a Context.
 */
package com.galrelin.ixdefen.http;

import android.content.Context;

import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.network.netutils.HttpNetUtils;

public interface HttpNetUtilsInter {

	public HttpNetUtils getHttpClient(Context context);
	
	public BitmapNetUtils getDisplayImageOptions(Context context);
	
}
