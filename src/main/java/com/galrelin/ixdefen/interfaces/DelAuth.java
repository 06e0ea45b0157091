/*
 * Passes a single boolean to the implementer through del.
 */
package com.galrelin.ixdefen.interfaces;

public interface DelAuth {

	public void del(boolean del);
	
}
