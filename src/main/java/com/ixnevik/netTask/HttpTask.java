/*
 * Sends the JSON request by POST with the configured timeouts and maps the outcome to a
 * NetworkTask result code.
 */
package com.ixnevik.netTask;

import cn.net.talnelin.common.Configuration;

import com.ixnevik.network.SingleTHttpClient;

import org.apache.http.HttpStatus;

/**
 * 以HTTP POST发送JSON请求
 */
public class HttpTask extends NetworkTask {

	@Override
	protected void send() {
		SingleTHttpClient client = new SingleTHttpClient();
		client.setConTimeout(Configuration.CONNECTION_TIMEOUT);
		client.setSoTimeout(Configuration.READ_TIMEOUT);
		String result = client.requestJsonOnly(mUrl, mRequest);
		// Null means no reply; a non-200 status still passes the body on, with ERROR_SERVER.
		if (result == null) {
			onResult(null, ERROR_NETWORK);
		} else {
			onResult(result, client.getStatusCode() == HttpStatus.SC_OK ? RESULT_OK : ERROR_SERVER);
		}
	}
}
