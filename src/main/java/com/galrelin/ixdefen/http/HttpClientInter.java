/*
 * Declares the request operations the business layer calls, each taking a RequestCallBack for the
 * result and a Context for building the client.
 */
package com.galrelin.ixdefen.http;

import android.content.Context;

import com.galrelin.ixdefen.network.netutils.http.HttpHandler;
import com.galrelin.ixdefen.network.netutils.http.RequestParams;
import com.galrelin.ixdefen.network.netutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * 业务层，网络请求接口
 */
public interface HttpClientInter {

	public void get(RequestCallBack responsHandler, Context context, String url);
	
	/**
	 * 
	 * @param responsHandler
	 * @param context
	 * @param url
	 * @param rp 参数值
	 */
	public void post(RequestCallBack responsHandler, Context context, String url,RequestParams rp);
	/**
	 * filePath comes before url here, the reverse of the order HttpNetUtils.download takes them
	 * in.
	 */
	public void download(RequestCallBack<File> responsHandler, Context context, String filePath,String url);
	/**
	 * The methods named ...ReturnHanlder return the HttpHandler of the started request instead of
	 * void.
	 */
	public HttpHandler<?> downloadReturnHanlder(RequestCallBack<File> responsHandler, Context context, String filePath,String url);
	public void upLoadFile(RequestCallBack responsHandler,Context context, String url,RequestParams rp);
	public HttpHandler<?> upLoadReturnHanlder(RequestCallBack responsHandler,Context context, String url,RequestParams rp);
	
}
