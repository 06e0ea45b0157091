package com.galrelin.ixdefen.network.netutils.http.callback;

import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;

/**
 * The outcome of a request; every method is called on the main thread.
 */
public abstract class RequestCallBack<T> {

	public void onStart() {
	}

	/**
	 * total is -1 when the server gave no length.
	 */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/**
	 * msg is never null: the cause, e.g. "java.net.UnknownHostException: ...", or the HTTP status.
	 */
	public abstract void onFailure(HttpException error, String msg);
}
