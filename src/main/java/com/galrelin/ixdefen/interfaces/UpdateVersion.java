/*
 * Single no-argument hook the implementer runs through update.
 */
package com.galrelin.ixdefen.interfaces;

/**
 * 检测软件更新
 */
public interface UpdateVersion {

	public void update();
	
}
