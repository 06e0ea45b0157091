/*
 * Exercises HttpNetUtils against a com.sun HttpServer that is started before each test on a
 * loopback port the system picks. The server's handler stores the last request's Content-Type and
 * body, and answers with either fixed random file bytes or a JSON echo of the query string; the
 * tests compare both against what they sent. A Recorder callback collects the result, the failure
 * or the progress. Its await pumps the Robolectric main looper so that posted callbacks run, and
 * onMain checks that each of them ran there.
 */
package com.galrelin.ixdefen.network.netutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galrelin.ixdefen.network.netutils.exception.HttpException;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.ResponseInfo;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.network.netutils.http.client.HttpRequest;
import com.galrelin.ixdefen.network.netutils.http.client.multipart.MultipartEntity;
import com.galrelin.ixdefen.network.netutils.http.client.multipart.content.FileBody;
import com.galrelin.ixdefen.network.netutils.http.client.multipart.content.StringBody;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.entity.StringEntity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

/**
 * Runs against a small server on the loopback address, reached through a back-end host name that
 * stubs/hosts maps there.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpNetUtilsTest {
	/**
	 * The server's port is appended to this in startServer.
	 */
	private static final String HOST = "http://appuif-ums.b2b.example:";

	private HttpServer server;
	private String url;
	/**
	 * Written on the server's thread and read by the test after await.
	 */
	private volatile String receivedType;
	private volatile byte[] received;
	/**
	 * Filled from a Random seeded with 1, so every run serves and uploads the same 100000 bytes.
	 */
	private final byte[] fileBytes = new byte[100000];

	/** Records what a callback got, and whether it ran on the main thread. */
	static class Recorder<T> extends RequestCallBack<T> {
		volatile Object result;
		volatile String failure;
		/**
		 * The last progress figure, compared with the full length after a download.
		 */
		long loaded;
		/**
		 * Starts true and is ANDed in every callback, so a single call off the main looper leaves
		 * it false.
		 */
		boolean onMain = true;

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			onMain &= Looper.myLooper() == Looper.getMainLooper();
			loaded = current;
		}

		@Override
		public void onSuccess(ResponseInfo<T> responseInfo) {
			onMain &= Looper.myLooper() == Looper.getMainLooper();
			result = responseInfo.result;
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			onMain &= Looper.myLooper() == Looper.getMainLooper();
			failure = msg;
		}

		void await() throws InterruptedException {
			// At most 1000 rounds of idling and 10 ms sleeps, about ten seconds, until a result or
			// a failure arrives; callbacks run only when the looper is idled.
			for (int i = 0; i < 1000 && result == null && failure == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			// A last idle runs anything posted after the callback that ended the loop.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Before
	public void startServer() throws Exception {
		new Random(1).nextBytes(fileBytes);
		// Port 0 lets the system choose a free port; the real port is read back in the last line
		// of this method.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			receivedType = exchange.getRequestHeaders().getFirst("Content-Type");
			try (InputStream in = exchange.getRequestBody()) {
				received = in.readAllBytes();
			}
			// "/file" answers with the file bytes; any other path gets JSON with the raw query,
			// for example "index=1", or "null" when there is none.
			byte[] answer = exchange.getRequestURI().getPath().equals("/file") ? fileBytes
					: ("{\"retCode\":\"000000\",\"query\":\"" + exchange.getRequestURI().getQuery() + "\"}")
							.getBytes(StandardCharsets.UTF_8);
			// The length is given up front, so the response is sent with a fixed length rather
			// than chunked.
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		url = HOST + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private HttpNetUtils client() {
		return new HttpNetUtils(10000);
	}

	@Test
	public void postBodyReachesServerAndAnswerReachesOnSuccessOnMainThread() throws Exception {
		RequestParams params = new RequestParams("utf-8");
		params.setBodyEntity(new StringEntity("{\"name\":\"钢管\"}", "utf-8"));
		params.addQueryStringParameter("index", "1");
		Recorder<String> callBack = new Recorder<String>();

		client().send(HttpRequest.HttpMethod.POST, url + "/list", params, callBack);
		callBack.await();

		// The UTF-8 body decodes back to the same JSON, non-ASCII name included.
		assertEquals("{\"name\":\"钢管\"}", new String(received, StandardCharsets.UTF_8));
		// The query parameter reached the URL, since the echo carries "index=1".
		assertEquals("{\"retCode\":\"000000\",\"query\":\"index=1\"}", callBack.result);
		assertTrue(callBack.onMain);
	}

	@Test
	public void refusedConnectionReachesOnFailureWithItsCause() throws Exception {
		int port;
		// A port that is bound and closed at once has no listener, so the connection is refused.
		try (ServerSocket free = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
			port = free.getLocalPort();
		}
		Recorder<String> callBack = new Recorder<String>();

		client().send(HttpRequest.HttpMethod.GET, HOST + port + "/x", callBack);
		callBack.await();

		// The failure text doubles as the assertion message; if failure is still null after await,
		// this line throws.
		assertTrue(callBack.failure, callBack.failure.contains("ConnectException"));
		assertTrue(callBack.onMain);
	}

	@Test
	public void multipartUploadArrivesWhole() throws Exception {
		File photo = File.createTempFile("photo", ".jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(fileBytes);
		}
		MultipartEntity entity = new MultipartEntity();
		entity.addPart("formFile", new FileBody(photo));
		entity.addPart("formParam", new StringBody("{\"subDir\":\"seekbuy\"}"));
		RequestParams params = new RequestParams("utf-8");
		params.setReqEntity(entity);
		params.setHeader("Connection", "close");
		Recorder<String> callBack = new Recorder<String>();

		client().send(HttpRequest.HttpMethod.POST, url + "/client/upload/file", params, callBack);
		callBack.await();

		// The boundary is everything after "boundary=" (9 characters) in the header the client
		// set.
		String boundary = receivedType.substring(receivedType.indexOf("boundary=") + 9);
		assertTrue(receivedType.startsWith("multipart/form-data"));
		// Parts come in the order they were added, each opened by "--" plus the boundary, then
		// headers and a blank line; the body ends with the boundary followed by "--".
		String expected = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"formFile\"; filename=\""
				+ photo.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n"
				+ new String(fileBytes, StandardCharsets.ISO_8859_1) + "\r\n--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"formParam\"\r\nContent-Type: text/plain; charset=UTF-8"
				+ "\r\n\r\n{\"subDir\":\"seekbuy\"}\r\n--" + boundary + "--\r\n";
		// ISO-8859-1 maps each byte to one char, so the random file bytes compare exactly; UTF-8
		// would replace invalid byte sequences.
		assertEquals(expected, new String(received, StandardCharsets.ISO_8859_1));
	}

	@Test
	public void downloadLandsInItsFile() throws Exception {
		// The target lies in an "apk" subfolder of the app's files directory.
		File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "apk/new.apk");
		Recorder<File> callBack = new Recorder<File>();

		client().download(url + "/file", target.getPath(), callBack);
		callBack.await();

		// The callback's result is the target File itself.
		assertEquals(target, callBack.result);
		assertArrayEquals(fileBytes, Files.readAllBytes(target.toPath()));
		// The last progress report equals the full 100000 bytes.
		assertEquals(fileBytes.length, callBack.loaded);
		assertTrue(callBack.onMain);
	}
}
