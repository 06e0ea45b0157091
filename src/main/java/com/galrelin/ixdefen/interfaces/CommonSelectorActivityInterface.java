/*
 * Asks the implementer to show the next selector view for a group level.
 */
package com.galrelin.ixdefen.interfaces;

public interface CommonSelectorActivityInterface {	
	/**
	 * 下一个界面的回调函数
	 */
	public void selectorNextView(int groupLevel);
}
