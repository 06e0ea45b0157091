package com.galrelin.ixdefen.adapter;

/**
 * Page indicator hook of the home kinds pager: told which page is selected.
 */
public interface CardPageControl {

	void selectPage(int position);
}
