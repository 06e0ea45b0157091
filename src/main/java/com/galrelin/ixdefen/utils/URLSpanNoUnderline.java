/*
 * Clickable text span drawn in the given colour without an underline. A tap opens WebUrlActivity
 * with the stored url as the "url" extra, but only when the action is "register".
 */
package com.galrelin.ixdefen.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galrelin.ixdefen.activity.WebUrlActivity;

public class URLSpanNoUnderline extends ClickableSpan {
	private String url;

	private Context context;

	private int color;

	private String action;

	/**
	 * With this constructor action stays null, so onClick never starts an activity, and color
	 * stays 0.
	 */
	public URLSpanNoUnderline(String url) {

		this.url = url;

	}

	public URLSpanNoUnderline(String url, int color, String action, Context context) {

		this.url = url;
		this.color = color;
		this.action = action;
		this.context = context;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);

		ds.setUnderlineText(false);
		ds.setColor(color);
	}

	@Override
	public void onClick(View widget) {
		if("register".equals(this.action)){
			gotoWebUrlActivity();
			
		}
	}
	
	private void gotoWebUrlActivity(){
		Intent intent = new Intent(context,
				WebUrlActivity.class);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

}
