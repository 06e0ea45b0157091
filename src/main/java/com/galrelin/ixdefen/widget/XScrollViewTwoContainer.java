package com.galrelin.ixdefen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scrolling body of the product page: its one child holds the product information and, below
 * it, the detail web page, read by scrolling on down.
 */
public class XScrollViewTwoContainer extends ScrollView {

	public XScrollViewTwoContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
