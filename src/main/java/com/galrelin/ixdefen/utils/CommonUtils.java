/*
 * Small independent helpers: turning a file or content Uri into a path, suppressing repeated taps
 * through one shared timestamp, a network check, and tidying addresses of the four municipalities.
 * Only isFastDoubleClick keeps state, reading and replacing lastClickTime on every call.
 */
package com.galrelin.ixdefen.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class CommonUtils {

	/**
	 * Starts at 0, so the first check after launch returns false for any ordinary ms.
	 */
	private static long lastClickTime;

	/** 直辖市：省、市同名 */
	private static final String[] MUNICIPALITIES = { "北京市", "天津市", "上海市", "重庆市" };

	/** 把file或content类型的Uri转为文件路径，找不到时返回null */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = null;
		try {
			// Reads the MediaStore DATA column; a provider that lacks it throws, and the swallowed
			// exception leaves path null.
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}

	/** 距上次点击不到ms毫秒时返回true */
	public static synchronized boolean isFastDoubleClick(long ms) {
		long time = System.currentTimeMillis();
		boolean fast = time - lastClickTime < ms;
		// Updated on every call, fast or not: with ms 500, taps at 0, 300 and 700 give false,
		// true, true, since each is measured from the tap before.
		lastClickTime = time;
		return fast;
	}

	public static boolean isNetWorkConnected(Context context) {
		return Utils.isNetworkAvailable(context);
	}

	/**
	 * 直辖市的地址去掉重复的市名("北京市北京市朝阳区" -> "北京市朝阳区")。
	 * 不是直辖市时返回null，调用者显示原地址。
	 */
	public static String showRightAddress(String address) {
		if (address == null) {
			return null;
		}
		for (String city : MUNICIPALITIES) {
			// Matching on the two-character short name also catches addresses written without 市:
			// "北京朝阳区" becomes "北京市朝阳区".
			String shortName = city.substring(0, 2);
			if (address.startsWith(shortName)) {
				String rest = address.startsWith(city) ? address.substring(city.length()) : address
						.substring(shortName.length());
				rest = rest.trim();
				// Only one repeat is removed: "北京市北京市北京市X" comes out as "北京市北京市X".
				if (rest.startsWith(city)) {
					rest = rest.substring(city.length());
				} else if (rest.startsWith(shortName)) {
					rest = rest.substring(shortName.length());
				}
				return city + rest;
			}
		}
		return null;
	}
}
