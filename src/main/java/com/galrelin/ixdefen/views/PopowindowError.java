/*
 * Full-screen focusable popup that shows an error layout with a reload control. Pressing reload
 * hands control back through the CommonError stored by setShow, so setShow must run before the
 * user can press it.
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

public class PopowindowError extends PopupWindow implements
		View.OnClickListener {
	private Activity mActivity;
	private View rootView;
	CommonError callBack;

	public PopowindowError(Activity context) {
		super(context);
		// 初始化布局
		rootView = LayoutInflater.from(context).inflate(
				R.layout.popowindow_error, null);
		rootView.findViewById(R.id.iReLoad).setOnClickListener(this);
		// 设置contentView
		this.setContentView(rootView);
		 this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		 this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// A non-null background drawable is what lets a focusable PopupWindow be dismissed by
		// outside touches and the back key.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setTouchable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iReLoad:
			callBack.callBack();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the popup anchored below view, then stores the reload listener. Each call replaces the
	 * previous listener.
	 */
	public void setShow(View view, CommonError back) {
		showAsDropDown(view);
		callBack = back;
	}
}
