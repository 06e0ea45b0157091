/*
 * One no-argument callBack method for callers to invoke on the implementer.
 */
package com.galrelin.ixdefen.interfaces;

public interface CommonError {

	public void callBack();
	
}
