/*
 * The clear icon lives in the right compound-drawable slot. Focus changes and text changes show it
 * only when the box has focus and holds text. A finger lifting over the right padding empties the
 * text, which runs the watcher again, so the icon hides and the callback receives 0.
 */
package com.galrelin.ixdefen.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.galrelin.ixdefen.interfaces.XClearEditTextCallBack;

/**
 * EditText with a clear icon on the right, shown while it has focus and text; a tap on the icon
 * empties the box. The call back hears the text length on every change.
 */
public class XClearEditText extends EditText {
	private Drawable mClearDrawable;
	private XClearEditTextCallBack callBack;

	public XClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Index 2 is the right drawable. An icon given in the layout is kept; otherwise the system
		// clear icon is used.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// A square as large as the text size in pixels. setCompoundDrawables uses the drawable's
		// own bounds, so they must be set here.
		int size = (int) getTextSize();
		mClearDrawable.setBounds(0, 0, size, size);
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Text set while the box is unfocused, for example by setText, leaves the icon
				// hidden.
				setClearIconVisible(hasFocus() && s.length() > 0);
				if (callBack != null) {
					callBack.canDoSomething(s.length());
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void setCallBack(XClearEditTextCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible(focused && length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The check uses the right drawable shown at the moment, so taps do nothing while the icon
		// is hidden. The hit area is the whole right padding strip, at any height.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getTotalPaddingRight()) {
			setText("");
		}
		return super.onTouchEvent(event);
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// The left, top and bottom drawables are kept as they are.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}
}
