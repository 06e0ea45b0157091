/*
 * A span that clears the underline flag on the paint and changes nothing else.
 */
package com.galrelin.ixdefen.utils;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * 去掉自动链接文字的下划线，颜色不变。
 */
public class NoUnderlineSpan extends UnderlineSpan {

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(false);
	}
}
