/*
 * Single-method hook handing one int to the implementer via photoValue.
 */
package com.galrelin.ixdefen.interfaces;

/**
 * 获取选择图片的序号
 */
public interface PhotoCallBack {

	public void photoValue(int value);
}
