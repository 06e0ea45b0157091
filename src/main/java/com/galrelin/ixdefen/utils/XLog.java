/*
 * Writes debug-level log lines only while XConstants.DEBUG is true.
 */
package com.galrelin.ixdefen.utils;

import android.util.Log;

import com.galrelin.ixdefen.XConstants;

public class XLog {
	
	public static void LogOut(String title, String value) {
		if (XConstants.DEBUG) {
			Log.d(title, value);
		}
	}
}
