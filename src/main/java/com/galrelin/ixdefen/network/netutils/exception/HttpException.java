package com.galrelin.ixdefen.network.netutils.exception;

/**
 * A request of HttpNetUtils that failed: the connection error, or the HTTP status the server
 * answered with.
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
