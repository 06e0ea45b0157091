/*
 * Hands one int position to the implementer through getMumber.
 */
package com.galrelin.ixdefen.interfaces;

public interface getNumber {
	public void getMumber(int position);

}
