package com.galrelin.ixdefen.network.netutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;

/**
 * One part of a MultipartEntity.
 */
public interface ContentBody {

	/**
	 * null for a plain form field.
	 */
	String getFilename();

	String getMimeType();

	long getContentLength();

	void writeTo(OutputStream out) throws IOException;
}
