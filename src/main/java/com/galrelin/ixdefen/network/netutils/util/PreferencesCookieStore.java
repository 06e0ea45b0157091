package com.galrelin.ixdefen.network.netutils.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.HttpCookie;
import java.util.List;
import java.util.Map;

/**
 * Keeps the cookies servers set in SharedPreferences, one entry per host and cookie name, holding
 * the host and the Set-Cookie header.
 */
public class PreferencesCookieStore {
	private final SharedPreferences prefs;

	public PreferencesCookieStore(Context context) {
		prefs = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
	}

	public void clear() {
		prefs.edit().clear().commit();
	}

	/**
	 * Stores the Set-Cookie headers of a response from host; a cookie set to expire is removed.
	 */
	public void addCookies(String host, List<String> setCookieHeaders) {
		if (setCookieHeaders == null) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		for (String header : setCookieHeaders) {
			for (HttpCookie cookie : HttpCookie.parse(header)) {
				String key = host + "|" + cookie.getName();
				if (cookie.hasExpired()) {
					editor.remove(key);
				} else {
					editor.putString(key, host + "\n" + header);
				}
			}
		}
		editor.commit();
	}

	/**
	 * The Cookie header for a request to host: cookies it set itself or whose domain covers it.
	 */
	public String getCookieHeader(String host) {
		StringBuilder header = new StringBuilder();
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			String[] stored = String.valueOf(entry.getValue()).split("\n", 2);
			for (HttpCookie cookie : HttpCookie.parse(stored[1])) {
				boolean matches = cookie.getDomain() == null ? stored[0].equals(host)
						: HttpCookie.domainMatches(cookie.getDomain(), host);
				if (matches && !cookie.hasExpired()) {
					header.append(header.length() == 0 ? "" : "; ").append(cookie.getName()).append('=')
							.append(cookie.getValue());
				}
			}
		}
		return header.toString();
	}
}
