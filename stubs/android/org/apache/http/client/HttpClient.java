/*
 * Stand-in for Apache HttpClient's interface, which Android's legacy HTTP library provides on a device
 * and the host's android-all lacks. Volley.newRequestQueue names it (for its pre-Gingerbread stack), so
 * the JVM's verifier must find it; nothing calls it, as Volley uses HurlStack on these SDKs.
 */
package org.apache.http.client;

public interface HttpClient {
}
