/*
 * Hands the implementer an int, which, through getCallBack.
 */
package com.galrelin.ixdefen.interfaces;

public interface getRecallBackSure {

	public void getCallBack(int which);
}
