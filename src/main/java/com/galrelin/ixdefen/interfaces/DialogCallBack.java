package com.galrelin.ixdefen.interfaces;

/**
 * Reports which dialog button was pressed, using the values documented on opType.
 */
public interface DialogCallBack {

	/**
	 * 0 是左边的按钮
	 * 1 是右边的按钮
	 * @param value
	 */
	public void opType(int value);
	
}
