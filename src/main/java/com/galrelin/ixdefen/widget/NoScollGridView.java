package com.galrelin.ixdefen.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.galrelin.ixdefen.views.MyGridView;

/**
 * The same full-height grid as MyGridView, under the name its layouts use.
 */
public class NoScollGridView extends MyGridView {

	public NoScollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
