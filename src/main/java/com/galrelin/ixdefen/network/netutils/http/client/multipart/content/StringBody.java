/*
 * A text form part, encoded to UTF-8 once in the constructor, so getContentLength counts bytes:
 * "é" gives 2.
 */
package com.galrelin.ixdefen.network.netutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * A text form field, sent in UTF-8.
 */
public class StringBody implements ContentBody {
	private final byte[] content;

	public StringBody(String text) throws UnsupportedEncodingException {
		content = text.getBytes("UTF-8");
	}

	@Override
	public String getFilename() {
		// Null keeps the filename attribute out of the part header.
		return null;
	}

	@Override
	public String getMimeType() {
		return "text/plain; charset=UTF-8";
	}

	@Override
	public long getContentLength() {
		return content.length;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		out.write(content);
	}
}
