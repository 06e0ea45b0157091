/*
 * Hands the implementer an int type through titleOp.
 */
package com.galrelin.ixdefen.interfaces;

/**
 * 头部选择状态
 */
public interface TitleTopCallBack {

	public void titleOp(int type);
	
}
