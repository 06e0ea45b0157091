/*
 * Loads an image URL into a view through one HttpNetUtilsImpl, created on first use and shared by
 * later calls; the display options are fetched again for each call.
 */
package com.galrelin.ixdefen.utils;

import android.content.Context;
import android.view.View;

import com.galrelin.ixdefen.http.HttpNetUtilsImpl;

public class DisplayImageHelper {
	static HttpNetUtilsImpl httpNetUtilsImpl;

	public static void display(final Context context, String imgUrl, View view) {

		if (httpNetUtilsImpl == null) {
			httpNetUtilsImpl = new HttpNetUtilsImpl();
			XLog.LogOut("通信类构造函数", "通信类构造函数");
		}
		httpNetUtilsImpl.getDisplayImageOptions(context).display(view, imgUrl);
	}
}
