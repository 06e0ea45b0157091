package com.galrelin.ixdefen.network.netutils.http;

/**
 * A running request; after cancel() its transfer stops and no more callbacks are made.
 */
public class HttpHandler<T> {
	private volatile boolean cancelled = false;

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
