/*
 * A ViewFlipper that tells a listener after each showNext or showPrevious, once the flip has
 * happened. The listener has no null check, so setOnFilperListener must run before either method
 * is called.
 */
package com.galrelin.ixdefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class XViewFilpper extends ViewFlipper {

	public interface OnFilperListener {
		public void OnNext(XViewFilpper xViewFilpper);

		public void OnPrevious(XViewFilpper xViewFilpper);
	}

	private OnFilperListener onFilperListener;

	public XViewFilpper(Context context) {
		super(context);
	}

	public XViewFilpper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnFilperListener(OnFilperListener onFilperListener) {
		this.onFilperListener = onFilperListener;
	}

	@Override
	public void showPrevious() {
		super.showPrevious();
		onFilperListener.OnPrevious(XViewFilpper.this);
	}

	@Override
	public void showNext() {
		super.showNext();
		onFilperListener.OnNext(XViewFilpper.this);
	}
}
