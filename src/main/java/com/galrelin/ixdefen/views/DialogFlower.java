package com.galrelin.ixdefen.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * Waiting dialog shown while a request runs: only a spinning progress wheel. A touch outside
 * does not close it; the back key does, unless the caller sets its own key listener.
 */
public class DialogFlower extends Dialog {

	public DialogFlower(Context context) {
		super(context);
	}

	public DialogFlower(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ProgressBar(getContext()));
		setCanceledOnTouchOutside(false);
	}
}
