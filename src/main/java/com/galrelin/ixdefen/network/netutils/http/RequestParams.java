package com.galrelin.ixdefen.network.netutils.http;

import com.galrelin.ixdefen.network.netutils.http.client.multipart.MultipartEntity;

import org.apache.http.HttpEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a request sends: the body entity (written out unchanged), headers, and query parameters
 * that are appended to the URL whatever the method.
 */
public class RequestParams {
	private String charset = "UTF-8";
	private HttpEntity bodyEntity;
	private final StringBuilder query = new StringBuilder();
	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	public RequestParams() {
	}

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}

	public void setReqEntity(MultipartEntity reqEntity) {
		this.bodyEntity = reqEntity;
	}

	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	/**
	 * A value with a "/" is a media type and replaces the body's Content-Type; any other value
	 * (callers pass "utf-8") is the charset the query parameters are encoded in.
	 */
	public void setContentType(String contentType) {
		if (contentType.contains("/")) {
			setHeader("Content-Type", contentType);
		} else {
			charset = contentType;
		}
	}

	public void addQueryStringParameter(String name, String value) {
		query.append(query.length() == 0 ? "" : "&").append(encode(name)).append('=')
				.append(encode(value == null ? "" : value));
	}

	public HttpEntity getBodyEntity() {
		return bodyEntity;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	/**
	 * The url with the query parameters appended.
	 */
	public String appendQuery(String url) {
		if (query.length() == 0) {
			return url;
		}
		return url + (url.contains("?") ? "&" : "?") + query;
	}

	private String encode(String s) {
		try {
			return URLEncoder.encode(s, charset);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
