/*
 * Sends GET, POST, upload and download requests through an HttpNetUtils client and hands the
 * results to the caller's RequestCallBack. Each method builds a fresh HttpNetUtilsImpl, so its
 * cached client is never reused across calls. Every request therefore gets a newly configured
 * client whose cookie store is cleared when it is created.
 */
package com.galrelin.ixdefen.http;

import android.content.Context;

import com.galrelin.ixdefen.network.netutils.http.HttpHandler;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;
import com.galrelin.ixdefen.network.netutils.http.client.HttpRequest;

import java.io.File;

public class HttpClientImpl implements HttpClientInter{

	@Override
	public void get(RequestCallBack responsHandler, Context context, String url) {
		// A new wrapper per call means getHttpClient always takes its creation branch here.
		HttpNetUtilsInter httpClient = new HttpNetUtilsImpl();
		httpClient.getHttpClient(context).send(HttpRequest.HttpMethod.GET, url,
				responsHandler);
	}
	
	@Override
	public void post(RequestCallBack responsHandler, Context context,
			String url, RequestParams rp) {
		HttpNetUtilsInter httpClient = new HttpNetUtilsImpl();
		httpClient.getHttpClient(context).send(HttpRequest.HttpMethod.POST, url, rp, responsHandler);
	}

	@Override
	public void download(RequestCallBack<File> responsHandler, Context context,
			String filePath, String url) {
		HttpNetUtilsInter httpClient = new HttpNetUtilsImpl();
		// The library call takes url before filePath, the reverse of this method's parameters; the
		// returned handler is dropped.
		httpClient.getHttpClient(context).download(url, filePath, responsHandler);
	}

	@Override
	public HttpHandler<?> downloadReturnHanlder(
			RequestCallBack<File> responsHandler, Context context, String filePath,String url) {
		HttpNetUtilsInter httpClient = new HttpNetUtilsImpl();
		// Same download as above, but the HttpHandler is returned so the caller keeps a handle to
		// the transfer.
		return httpClient.getHttpClient(context).download(url, filePath, responsHandler);
	}

	@Override
	public void upLoadFile(RequestCallBack responsHandler, Context context,
			String url, RequestParams rp) {
		HttpNetUtilsInter httpClient = new HttpNetUtilsImpl();
		// Same POST send as post, so whatever rp holds becomes the upload body.
		httpClient.getHttpClient(context).send(HttpRequest.HttpMethod.POST, url, rp, responsHandler);
	}

	@Override
	public HttpHandler<?> upLoadReturnHanlder(RequestCallBack responsHandler,
			Context context, String url, RequestParams rp) {
		HttpNetUtilsInter httpClient = new HttpNetUtilsImpl();
		return httpClient.getHttpClient(context).send(HttpRequest.HttpMethod.POST, url, rp, responsHandler);
	}
}
