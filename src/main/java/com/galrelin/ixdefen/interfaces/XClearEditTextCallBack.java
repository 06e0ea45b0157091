package com.galrelin.ixdefen.interfaces;

/**
 * 编辑框可以做的事情
 */
public interface XClearEditTextCallBack {

	/**
	 * type tells the implementer which action the edit box is asking for.
	 */
	public void canDoSomething(int type);
	
}
