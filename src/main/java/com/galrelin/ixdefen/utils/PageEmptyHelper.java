/*
 * Shows or hides a shared empty-page block inside an Activity or a View, filling its image and
 * text either from resource ids or from two strings rendered as HTML. Every method looks up
 * page_empty_layout, and the show methods also look up page_empty_img and page_empty_txt, so the
 * layout in use must contain those ids.
 */
package com.galrelin.ixdefen.utils;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelin.ixdefen.R;

/**
 * <p>
 * Description:空页面通用
 */

public class PageEmptyHelper {

	/**
	 * 通用家(activity)
	 * 
	 * @param aty
	 * @param img
	 * @param txt
	 */
	public static void PageEmptyShow(Activity aty, int img, int txt) {
		aty.findViewById(R.id.page_empty_layout).setVisibility(View.VISIBLE);
		ImageView page_empty_img = (ImageView) aty.findViewById(R.id.page_empty_img);
		page_empty_img.setImageResource(img);
		TextView page_empty_txt = (TextView) aty.findViewById(R.id.page_empty_txt);
		page_empty_txt.setText(txt);
	}

	/**
	 * 隐藏(activity)
	 * 
	 * @param aty
	 */
	public static void PageEmptyHide(Activity aty) {
		// INVISIBLE still keeps the block's space in the layout, unlike GONE.
		aty.findViewById(R.id.page_empty_layout).setVisibility(View.INVISIBLE);
	}

	/**
	 * 通用家(view)
	 * 
	 * @param view
	 * @param img
	 * @param txt
	 */
	public static void PageEmptyShow(View view, int img, int txt) {
		view.findViewById(R.id.page_empty_layout).setVisibility(View.VISIBLE);
		ImageView page_empty_img = (ImageView) view.findViewById(R.id.page_empty_img);
		page_empty_img.setImageResource(img);
		TextView page_empty_txt = (TextView) view.findViewById(R.id.page_empty_txt);
		page_empty_txt.setText(txt);
	}

	public static void PageEmptyShow(Activity aty, int img, String nofans, String nofansshow) {
		aty.findViewById(R.id.page_empty_layout).setVisibility(View.VISIBLE);
		ImageView page_empty_img = (ImageView) aty.findViewById(R.id.page_empty_img);
		page_empty_img.setImageResource(img);
		TextView page_empty_txt = (TextView) aty.findViewById(R.id.page_empty_txt);
		// The first string is shown bold, grey and monospaced, then a line break, then the second
		// string; both are placed into the markup as given.
		page_empty_txt.setText(Html.fromHtml("<b><font color='#999999'><tt>" + nofans + "</tt></b></font>"
				+ "<br>" + nofansshow));
	}

}
