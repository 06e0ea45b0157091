/*
 * Shows a short toast whose view is inflated from common_toast, with the text placed in
 * toast_value, at the bottom of the screen with a 40-pixel vertical offset.
 */
package com.galrelin.ixdefen.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galrelin.ixdefen.R;

public class XToast extends Toast {

	public XToast(Context context) {
		super(context);
	}

	public static void showToast(Context mContext, String value) {
		// Each call builds and shows its own Toast; the XToast constructor is not used by this
		// method.
		Toast mToast = new Toast(mContext);
		LayoutInflater inflator = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflator.inflate(R.layout.common_toast, null);
		TextView toast_title = (TextView) view.findViewById(R.id.toast_value);
		toast_title.setText(value);
		mToast.setView(view);
		mToast.setGravity(Gravity.BOTTOM, 0, 40);
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.show();
	}
}
