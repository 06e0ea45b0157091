/*
 * Full-screen focusable popup that only displays the no-data layout. It wires no click handling,
 * so callers show and dismiss it themselves through the PopupWindow methods.
 */
package com.galrelin.ixdefen.views;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galrelin.ixdefen.R;
import com.galrelin.ixdefen.interfaces.CommonError;

public class PopowindowNoData extends PopupWindow {
	private Activity mActivity;
	private View rootView;
	CommonError callBack;

	public PopowindowNoData(Activity context) {
		super(context);
		// 初始化布局
		rootView = LayoutInflater.from(context).inflate(
				R.layout.popowindow_no_data, null);
		// 设置contentView
		this.setContentView(rootView);
		 this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		 this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// As with the error popup, a background is needed for outside touches and the back key to
		// dismiss a focusable PopupWindow.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setTouchable(true);
	}

}
