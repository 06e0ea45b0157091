package com.galrelin.ixdefen.network.netutils.http;

/**
 * What a request gave: the response text decoded with the client's charset, or the downloaded file.
 */
public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
