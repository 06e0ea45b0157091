/*
 * Picks a base directory for app files, using external storage when it is available and the app's
 * internal files folder otherwise.
 */
package com.galrelin.ixdefen.utils;

import android.content.Context;
import android.os.Environment;

public class SDCardUtils {

	public static String rootDir = null;
	public static String dicmDir = null;

	/**
	 * 优先获取sdcard下面应用的Download路径。无SD卡的时候获取应用的files路径。
	 * 
	 * @param context
	 * @return
	 */
	public static String getAbsRootDir(Context context) {
		String dir = null;
		// A non-null rootDir is returned as is, and the storage checks are skipped.
		if (rootDir != null) {
			dir = rootDir;
		} else {
			boolean isAtSD = Utils.haveSdCard();
			if (isAtSD) {
				try {
					// getExternalFilesDir returns null when shared storage is unavailable; the
					// exception from getAbsolutePath then falls back to the internal folder.
					dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
				} catch (Exception e) {
					dir = context.getFilesDir().getAbsolutePath();
				}
			} else {
				dir = context.getFilesDir().getAbsolutePath();
			}
		}
		return dir;
	}

	public static String getDicmDir(Context context) {

		String dir = null;
		boolean sdCardExist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		if (sdCardExist) {
			try {
				// Unlike getAbsRootDir, this returns the root of external storage rather than an
				// app folder, and it never reads dicmDir.
				dir = Environment.getExternalStorageDirectory().toString();
			} catch (Exception e) {
				e.printStackTrace();
				// 上面的方法出现异常时使用应用内部路径
				dir = context.getFilesDir().getAbsolutePath();
			}
		} else {
			dir = context.getFilesDir().getAbsolutePath();
		}

		return dir;
	}

}
