/*
 * Delivers third-party login data as a string map, and the auth result as a boolean.
 */
package com.galrelin.ixdefen.interfaces;

import java.util.Map;

/**
 * 获取第三方登录回调
 */
public interface ThirdLoginCallBack {

	public void loginBack(Map<String, String> loginBackMap);
	
	public void authBack(boolean isSuc);
}
