/*
 * Single no-argument hook the implementer fills with its own action.
 */
package com.galrelin.ixdefen.interfaces;

public interface DynamicBoxCallBack {

	/**
	 * 重新加载的回调
	 */
	public void excCallBack();
	
}
