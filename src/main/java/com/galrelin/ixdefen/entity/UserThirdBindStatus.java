package com.galrelin.ixdefen.entity;

/**
 * Binding of one third-party account type ("1" WeChat, "2" QQ); status 1 = bound.
 */
public class UserThirdBindStatus {

	private String thirdType;
	private int status;

	public String getThirdType() {
		return thirdType;
	}

	public int getStatus() {
		return status;
	}
}
