/*
 * Shows short text messages in a custom toast layout. showToast inflates common_conner_toast,
 * writes the text into toast_value and shows a new plain Toast near the bottom of the screen. The
 * CToast constructor only forwards to Toast.
 */
package com.galrelin.ixdefen.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galrelin.ixdefen.R;

/**
 * CToast:自定义Toast类
 */
public class CToast extends Toast {
	public CToast(Context context) {
		super(context);
	}

	public static void showToast(Context mContext, String content) {
		// A new Toast is built on every call, so quick repeated calls queue separate toasts rather
		// than replacing the text of one.
		Toast toast = new Toast(mContext);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 这里设置自定义toast的布局文件common_conner_toast.xml
		View view = inflater.inflate(R.layout.common_conner_toast, null);
		TextView title = (TextView) view.findViewById(R.id.toast_value);
		title.setText(content);
		toast.setView(view);
		// The toast sits at the bottom, raised 40 pixels.
		toast.setGravity(Gravity.BOTTOM, 0, 40);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();

	}

}
