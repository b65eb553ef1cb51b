/*
 * Gives ZltdHttpClient a new DefaultHttpClient for each request, built from that object's current
 * connect and read timeouts, so a timeout change applies from the next request on.
 */
package com.ixnevik.network;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class SingleTHttpClient extends ZltdHttpClient {
	
	@Override
	protected synchronized HttpClient createClient() {
		HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, getConTimeout());
        HttpConnectionParams.setSoTimeout(httpParams, getSoTimeout());
        return new DefaultHttpClient(httpParams);
	}
}
