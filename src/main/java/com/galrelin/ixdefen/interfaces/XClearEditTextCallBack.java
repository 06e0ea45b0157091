package com.galrelin.ixdefen.interfaces;

/**
 * 编辑框可以做的事情
 */
public interface XClearEditTextCallBack {

	/**
	 * length tells the implementer the text length after each change.
	 */
	public void canDoSomething(int length);
	
}
