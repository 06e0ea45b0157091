/*
 * Runs GET and POST requests over HttpURLConnection on a shared pool of three worker threads and
 * reports to a RequestCallBack on the main thread. start posts onStart to the main looper, then
 * queues execute on the pool. execute opens the connection and applies the timeouts, stored
 * cookies, body Content-Type and headers, and writes any POST body. It then either buffers the
 * response as text or streams it to a file through copy. Every callback goes through post, which
 * drops it once the HttpHandler is cancelled, and copy checks the same flag to stop reading.
 */
package com.galrelin.ixdefen.network.netutils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.HttpHandler;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.network.netutils.http.client.HttpRequest;
import com.galrelin.ixdefen.network.netutils.util.PreferencesCookieStore;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends requests over HttpURLConnection on a small thread pool. Every callback (onStart, onLoading,
 * then onSuccess or onFailure) is posted to the main thread, and none after the handler is
 * cancelled.
 */
public class HttpNetUtils {
	/**
	 * Shared by all instances, so at most three transfers run at once and later requests wait in
	 * the pool's queue.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

	/**
	 * Connect timeout in milliseconds, fixed at construction.
	 */
	private final int connTimeout;
	/**
	 * Read timeout in milliseconds, default 15 s; HttpURLConnection applies it to each read, not
	 * to the whole transfer.
	 */
	private int soTimeout = 15000;
	/**
	 * Decodes the buffered response of send into a String; download writes raw bytes and ignores
	 * it.
	 */
	private String responseTextCharset = "UTF-8";
	/**
	 * While null, no Cookie header is sent and Set-Cookie headers are not kept.
	 */
	private PreferencesCookieStore cookieStore;

	public HttpNetUtils(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	public void configSoTimeout(int soTimeout) {
		this.soTimeout = soTimeout;
	}

	public void configResponseTextCharset(String charset) {
		this.responseTextCharset = charset;
	}

	public void configCookieStore(PreferencesCookieStore cookieStore) {
		this.cookieStore = cookieStore;
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	/**
	 * onSuccess gets the response text.
	 */
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		// A null target makes execute hand back the response text instead of a file.
		return start(method, url, params, null, callBack);
	}

	/**
	 * GETs url into the file target; onSuccess gets that file once it is written whole.
	 */
	public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
		return start(HttpRequest.HttpMethod.GET, url, null, target, callBack);
	}

	private <T> HttpHandler<T> start(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final String target, final RequestCallBack<T> callBack) {
		final HttpHandler<T> handler = new HttpHandler<T>();
		// Bound to the main looper, so callbacks run on the UI thread whichever thread called
		// start.
		final Handler main = new Handler(Looper.getMainLooper());
		// Posted before the work is queued, so in the main queue's FIFO order onStart runs before
		// any onLoading, onSuccess or onFailure the worker posts later.
		post(main, handler, new Runnable() {
			@Override
			public void run() {
				callBack.onStart();
			}
		});
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				execute(method, url, params, target, callBack, handler, main);
			}
		});
		// Returned at once; cancelling it stops copy and drops callbacks that have not yet run.
		return handler;
	}

	/**
	 * The unchecked cast hands send callers a String and download callers a File as T.
	 */
	@SuppressWarnings("unchecked")
	private <T> void execute(HttpRequest.HttpMethod method, String url, RequestParams params, String target,
			final RequestCallBack<T> callBack, HttpHandler<T> handler, Handler main) {
		HttpURLConnection conn = null;
		try {
			// Query parameters are appended whatever the method, POST included.
			conn = (HttpURLConnection) new URL(params == null ? url : params.appendQuery(url)).openConnection();
			conn.setConnectTimeout(connTimeout);
			conn.setReadTimeout(soTimeout);
			conn.setRequestMethod(method.name());
			String host = conn.getURL().getHost();
			// An empty string when there is no store, so the length check below adds no header.
			String cookies = cookieStore == null ? "" : cookieStore.getCookieHeader(host);
			if (cookies.length() > 0) {
				conn.setRequestProperty("Cookie", cookies);
			}
			HttpEntity entity = params == null ? null : params.getBodyEntity();
			Header type = entity == null ? null : entity.getContentType();
			if (type != null) {
				conn.setRequestProperty("Content-Type", type.getValue());
			}
			// Set after the entity's Content-Type, so a Content-Type set through RequestParams
			// replaces it.
			if (params != null) {
				for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (method == HttpRequest.HttpMethod.POST) {
				conn.setDoOutput(true);
				// A POST without an entity sends a fixed empty body; an entity reporting a
				// negative length streams chunked, where 0 selects the default chunk size.
				long length = entity == null ? 0 : entity.getContentLength();
				if (length >= 0) {
					conn.setFixedLengthStreamingMode(length);
				} else {
					conn.setChunkedStreamingMode(0);
				}
				// Opens the connection and sends the request line, so every header must already be
				// set.
				OutputStream out = conn.getOutputStream();
				if (entity != null) {
					entity.writeTo(out);
				}
				out.close();
			}
			int code = conn.getResponseCode();
			// Cookies are kept before the status check, so an error response's cookies are stored
			// too.
			if (cookieStore != null) {
				cookieStore.addCookies(host, conn.getHeaderFields().get("Set-Cookie"));
			}
			// Any status of 300 or more fails, with a message like "404 Not Found" that reaches
			// onFailure as msg.
			if (code >= 300) {
				throw new HttpException(code + " " + conn.getResponseMessage());
			}
			InputStream in = conn.getInputStream();
			Object result;
			if (target == null) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// The length is -1 when the server sends none, and copy passes it through as the
				// total.
				copy(in, out, conn.getContentLengthLong(), callBack, handler, main);
				// After a cancel the partial bytes still become a result, but post drops the
				// onSuccess.
				result = new String(out.toByteArray(), responseTextCharset);
			} else {
				File file = new File(target);
				// A bare file name has no parent; a failed mkdirs shows up as the FileOutputStream
				// exception and so as onFailure.
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				OutputStream out = new FileOutputStream(file);
				try {
					copy(in, out, conn.getContentLengthLong(), callBack, handler, main);
				} finally {
					// Closed even when copy throws; a partly written file stays on disk.
					out.close();
				}
				result = file;
			}
			in.close();
			final ResponseInfo<T> info = new ResponseInfo<T>((T) result);
			post(main, handler, new Runnable() {
				@Override
				public void run() {
					callBack.onSuccess(info);
				}
			});
		} catch (Exception e) {
			// Every exception reaches onFailure as an HttpException; msg is the status text or the
			// cause's toString, e.g. "java.net.SocketTimeoutException: ...".
			final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
			final String msg = e instanceof HttpException ? e.getMessage() : e.toString();
			post(main, handler, new Runnable() {
				@Override
				public void run() {
					callBack.onFailure(error, msg);
				}
			});
		} finally {
			// Null when building the URL or opening the connection threw.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Copies the response, reporting progress at most every 100 ms and at the end; stops early
	 * when the handler is cancelled.
	 */
	private <T> void copy(InputStream in, OutputStream out, final long total, final RequestCallBack<T> callBack,
			HttpHandler<T> handler, Handler main) throws IOException {
		byte[] buffer = new byte[8192];
		long current = 0;
		// Starts at 0 while uptimeMillis counts from boot, so the first chunk is reported at once.
		long reported = 0;
		// The count last reported, so the report after the loop fires only when the final bytes
		// were not reported yet.
		long sent = 0;
		int n;
		// Checked before each read; a read already blocking finishes or times out first.
		while (!handler.isCancelled() && (n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
			current += n;
			// E.g. total 20000 in 8192-byte reads: 8192 is reported, 16384 is skipped within 100
			// ms, and 20000 is reported because it equals total. With total -1 the report after
			// the loop gives the final count.
			if (SystemClock.uptimeMillis() - reported >= 100 || current == total) {
				reported = SystemClock.uptimeMillis();
				sent = current;
				final long loaded = current;
				post(main, handler, new Runnable() {
					@Override
					public void run() {
						callBack.onLoading(total, loaded, false);
					}
				});
			}
		}
		if (current != sent) {
			final long loaded = current;
			post(main, handler, new Runnable() {
				@Override
				public void run() {
					callBack.onLoading(total, loaded, false);
				}
			});
		}
	}

	/**
	 * The cancel flag is checked when the runnable runs, not when it is posted, so cancel() on the
	 * main thread also drops callbacks already queued.
	 */
	private static void post(Handler main, final HttpHandler<?> handler, final Runnable callback) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (!handler.isCancelled()) {
					callback.run();
				}
			}
		});
	}
}
