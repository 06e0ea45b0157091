/*
 * Stand-in for Apache HttpClient's DateUtils (Android's legacy HTTP library on a device; the host's
 * android-all lacks it). Volley's HttpHeaderParser reads the Date and Expires headers through parseDate.
 */
package org.apache.http.impl.cookie;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {

	private DateUtils() {
	}

	/** An HTTP date in the RFC 1123 form, e.g. "Thu, 17 Dec 2026 08:26:50 GMT". */
	public static Date parseDate(String value) throws DateParseException {
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			return format.parse(value);
		} catch (ParseException e) {
			throw new DateParseException(e.getMessage());
		}
	}
}
