package com.galrelin.ixdefen.adapter;

/**
 * Page indicator hook of the home kinds pager; the pager's own indicator shows the page.
 */
public class CardPageControl {

	public void selectPage(int position) {
	}
}
