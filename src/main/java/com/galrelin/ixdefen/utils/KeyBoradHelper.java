/*
 * Shows and hides the soft keyboard through the InputMethodManager fetched once from the given
 * context.
 */
package com.galrelin.ixdefen.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示与隐藏
 */
public class KeyBoradHelper {

	private InputMethodManager imm;

	public KeyBoradHelper(Context context) {
		imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public void hideKeyBoard(View view) {
		// The view must be attached to the window whose input should close, since the token comes
		// from it.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public void showKeyBorad() {
		// This and showOrHideKeyBorad toggle rather than set, so the outcome depends on the
		// keyboard's current state.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/** 显示时隐藏，隐藏时显示 */
	public void showOrHideKeyBorad() {
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
