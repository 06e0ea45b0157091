/*
 * Single no-argument hook invoked through scoll.
 */
package com.galrelin.ixdefen.interfaces;

public interface ScollCallBack {

	/**
	 * 滚到底部的回调
	 */
	public void scoll();
	
}
