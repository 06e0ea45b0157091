/*
 * Reports an async call's outcome: an error message, a cancellation, or a result string.
 */
package com.galrelin.ixdefen.interfaces;

/**
 * 异步方法回调接口
 */
public interface AsyncPresenter
{
	public void onError(String msg); //方法执行失败

	public void onCancelled(); 		//异步方法被取消

	public void onSuccess(String result); //成功

}
