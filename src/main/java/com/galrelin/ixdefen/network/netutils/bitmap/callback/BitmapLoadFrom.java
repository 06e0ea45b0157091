package com.galrelin.ixdefen.network.netutils.bitmap.callback;

/**
 * Where a shown bitmap came from.
 */
public enum BitmapLoadFrom {
	MEMORY_CACHE, DISK_CACHE, URI
}
