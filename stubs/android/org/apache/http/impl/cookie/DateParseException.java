/*
 * Stand-in for Apache HttpClient's DateParseException (Android's legacy HTTP library on a device; the
 * host's android-all lacks it): what DateUtils.parseDate throws. Volley's HttpHeaderParser catches it.
 */
package org.apache.http.impl.cookie;

public class DateParseException extends Exception {

	public DateParseException(String message) {
		super(message);
	}
}
