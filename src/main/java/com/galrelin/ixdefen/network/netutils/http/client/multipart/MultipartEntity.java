/*
 * Builds a multipart/form-data body. Each part is a boundary line with Content-Disposition and
 * Content-Type headers, then the part's bytes and CRLF, and a closing boundary ends the body.
 * getContentLength and writeTo both build headers through partHeader and closing, so the length
 * matches the bytes written and HttpNetUtils can stream with a fixed length.
 */
package com.galrelin.ixdefen.network.netutils.http.client.multipart;

import com.galrelin.ixdefen.network.netutils.http.client.multipart.content.ContentBody;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * A multipart/form-data body made of the added parts, in the order they were added.
 */
public class MultipartEntity implements HttpEntity {
	/**
	 * 32 hex characters, fixed for the entity so the headers, the length and the Content-Type all
	 * use one boundary.
	 */
	private final String boundary = UUID.randomUUID().toString().replace("-", "");
	private final List<String> names = new ArrayList<String>();
	private final List<ContentBody> bodies = new ArrayList<ContentBody>();

	public void addPart(String name, ContentBody body) {
		names.add(name);
		bodies.add(body);
	}

	private byte[] partHeader(int i) {
		ContentBody body = bodies.get(i);
		String filename = body.getFilename();
		String header = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + names.get(i) + "\""
				+ (filename == null ? "" : "; filename=\"" + filename + "\"")
				+ "\r\nContent-Type: " + body.getMimeType() + "\r\n\r\n";
		// Encoded as UTF-8, so a non-ASCII part name counts its bytes and not its characters in
		// getContentLength.
		return header.getBytes(StandardCharsets.UTF_8);
	}

	private byte[] closing() {
		return ("--" + boundary + "--\r\n").getBytes(StandardCharsets.US_ASCII);
	}

	@Override
	public long getContentLength() {
		long length = closing().length;
		for (int i = 0; i < bodies.size(); i++) {
			// The 2 covers the CRLF after each body. E.g. one StringBody "hi": header bytes + 2 +
			// 2, plus a closing of 2 + 32 + 4 = 38 bytes.
			length += partHeader(i).length + bodies.get(i).getContentLength() + 2;
		}
		return length;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		for (int i = 0; i < bodies.size(); i++) {
			out.write(partHeader(i));
			bodies.get(i).writeTo(out);
			out.write('\r');
			out.write('\n');
		}
		out.write(closing());
		out.flush();
	}

	@Override
	public Header getContentType() {
		return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
	}

	@Override
	public Header getContentEncoding() {
		return null;
	}

	@Override
	public InputStream getContent() throws IOException {
		// Buffers the whole body in memory.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeTo(out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	@Override
	public boolean isRepeatable() {
		// Repeatable because each writeTo rebuilds the headers and reads the bodies again.
		return true;
	}

	@Override
	public boolean isChunked() {
		return false;
	}

	@Override
	public boolean isStreaming() {
		return false;
	}

	@Override
	public void consumeContent() {
	}
}
