/*
 * Takes an int and returns an int the implementer treats as its current value.
 */
package com.galrelin.ixdefen.interfaces;

public interface HomeIndustryItemReturnInterface {
	public int getCurrentValue(int value);
}
