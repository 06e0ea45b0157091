/*
 * Lazily builds and caches one HTTP client and one bitmap loader per instance. Each is created on
 * its first request, and the same object is returned afterwards.
 */
package com.galrelin.ixdefen.http;

import android.content.Context;
import android.graphics.Bitmap;

import com.galrelin.ixdefen.network.netutils.BitmapNetUtils;
import com.galrelin.ixdefen.network.netutils.HttpNetUtils;
import com.galrelin.ixdefen.network.netutils.util.PreferencesCookieStore;
import com.galrelin.ixdefen.utils.SDCardUtils;

import java.io.File;

public class HttpNetUtilsImpl implements HttpNetUtilsInter{

	private HttpNetUtils client = null;
	private BitmapNetUtils options = null;
	
	
	@Override
	public HttpNetUtils getHttpClient(Context context) {
		// The constructor argument and configSoTimeout both get 10000, responses decode as UTF-8,
		// and a cookie store built from the context is cleared before use.
		if (client == null){
			client = new HttpNetUtils(10000);
			client.configSoTimeout(10000);
			client.configResponseTextCharset("UTF-8");
			PreferencesCookieStore cookieStore = new PreferencesCookieStore(context);
			cookieStore.clear();
			client.configCookieStore(cookieStore);
		}
		return client;
	}

	@Override
	public BitmapNetUtils getDisplayImageOptions(Context context) {
		if (options == null){
			// Images are cached in an ImageResourse folder under the app's root directory and
			// decoded as RGB_565, which uses two bytes per pixel and no alpha.
			options = new BitmapNetUtils(context, SDCardUtils
					.getAbsRootDir(context) + File.separator + "ImageResourse");
			options.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		}
		return options;
	}

}
