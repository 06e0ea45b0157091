/*
 * Puts a whole string into a TextView with one range coloured and made tappable. It builds a
 * SpannableString, adds a colour span and a link span over the same start to end range, then sets
 * LinkMovementMethod so taps reach the span.
 */
package com.galrelin.ixdefen.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

public class SpannableStringHelper {
	
	/**
	 * Dials the covered characters through a tel: URI. start and end must satisfy 0 <= start <=
	 * end <= length, or substring and setSpan throw. For example, "Call 12345" with 5 and 10 links
	 * to tel:12345.
	 */
	public void setPhoneColor(Context context,TextView textView,String allTexst,String colorText, int start,int end,int onClickColor,int changeColor) {
		SpannableString msp =new SpannableString(allTexst);
			msp.setSpan(new ForegroundColorSpan(onClickColor), start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);		
			msp.setSpan(new URLSpan("tel:"+allTexst.substring(start, end)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
			textView.setText(msp);
			textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	/**
	 * The link span gets the action "register", so a tap opens the page for url instead of
	 * dialling.
	 */
	public void setUrlColor(Context context,TextView textView,String allTexst,String url, int start,int end,int onClickColor,int changeColor) {
		SpannableString msp =new SpannableString(allTexst);
		msp.setSpan(new ForegroundColorSpan(onClickColor), start,end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		msp.setSpan(new URLSpanNoUnderline(url,changeColor,"register",context), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
		textView.setText(msp);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
