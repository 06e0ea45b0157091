package com.galrelin.ixdefen.network.netutils.exception;

/**
 * A database call of DbNetUtils that failed; the cause is the SQLite or reflection error.
 */
public class DbException extends Exception {
	private static final long serialVersionUID = 1L;

	public DbException(Throwable cause) {
		super(cause);
	}
}
