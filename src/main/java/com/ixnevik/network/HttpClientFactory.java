/*
 * Builds Apache HttpClient instances whose connection timeout and socket read timeout both come
 * from the caller, in milliseconds.
 */
package com.ixnevik.network;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientFactory {
	/**
	 * Backs the client with ThreadSafeClientConnManager so one instance can serve requests from
	 * several threads; the registry maps http to plain sockets on port 80 and https to the default
	 * SSL factory on port 443.
	 */
	public static HttpClient createThreadSafeClient(int conTimeout, int soTimeout) {
		HttpParams httpParameters = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParameters, conTimeout);
        HttpConnectionParams.setSoTimeout(httpParameters, soTimeout);

        SchemeRegistry schreg = new SchemeRegistry();
        schreg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schreg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        return new DefaultHttpClient(new ThreadSafeClientConnManager(httpParameters, schreg), httpParameters);
	}
	
	/**
	 * Leaves the connection manager and scheme registry to DefaultHttpClient's own defaults
	 * instead of the thread-safe setup above.
	 */
	public static HttpClient createDefaultClient(int conTimeout, int soTimeout) {
		HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, conTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, soTimeout);
        return new DefaultHttpClient(httpParams);
	}
}
