/*
 * Request methods; HttpNetUtils sends name() as the HTTP verb.
 */
package com.galrelin.ixdefen.network.netutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
