/*
 * A file form part: its length is read from the file's size, and writeTo streams the file from
 * disk in 8 KB chunks. The file must not change between getContentLength and writeTo, or the fixed
 * length sent is wrong.
 */
package com.galrelin.ixdefen.network.netutils.http.client.multipart.content;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file part, sent under the file's name; the file is read when the request is written.
 */
public class FileBody implements ContentBody {
	private final File file;

	public FileBody(File file) {
		this.file = file;
	}

	@Override
	public String getFilename() {
		return file.getName();
	}

	@Override
	public String getMimeType() {
		return "application/octet-stream";
	}

	@Override
	public long getContentLength() {
		// A missing file gives 0 here, and writeTo then throws FileNotFoundException.
		return file.length();
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
	}
}
