/*
 * Sends GET, form POST and raw-body POST requests through an HttpClient that a subclass creates,
 * and returns the response body as a string. Each public method builds its request, logs it and
 * hands it to excute. excute adds the stored headers, runs the request on a fresh client, records
 * the status code and shuts that client down. Failures are caught and logged, so a caller gets
 * null rather than an exception when no body was read. Timeouts, encoding, headers and the last
 * status code are fields shared by every call on one object.
 */
package com.ixnevik.network;

import android.util.Log;

import com.ixnevik.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public abstract class ZltdHttpClient {
	private final static String	TAG		= "HttpGet";
	/**
	 * Milliseconds; subclasses read both timeouts through the getters when they build each client.
	 */
	private int 				mConTimeout = 10000;
	private int 				mSoTimeout = 10000;
	/**
	 * Code of the last response whose body was read; a request that fails before that point keeps
	 * the previous value, and the field is 0 before any response.
	 */
	private int					mStatusCode;
	private String				mEncoding = "UTF-8";
	/**
	 * Headers put on every request; null means none. The caller's map is kept by reference, so
	 * later edits to it affect later requests.
	 */
	private Map<String, String> mHeads;

	public String get(String host, Map<String, String> nameValuePairs) {
		String result = null;
		try {
			// Values are URL-encoded in mEncoding. A null map throws inside the try block, so the
			// method returns null.
			String wholeUrl = host + toGetParams(nameValuePairs);
			HttpGet httpGet = new HttpGet(wholeUrl);
			LogUtils.i(TAG, "Http get:" + host);
			result = excute(httpGet);
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
		}
		return result;
	}

	/**
	 * Sends the pairs as a form-urlencoded body in mEncoding; toPostParams leaves the values raw,
	 * and UrlEncodedFormEntity encodes them.
	 */
	public String post(String host, Map<String, String> nameValuePairs) {
		String result = null;
		try {
			HttpPost httpPost = new HttpPost(host);
			httpPost.setEntity(new UrlEncodedFormEntity(toPostParams(nameValuePairs), mEncoding));
			LogUtils.i(TAG, "Url:" + host);
			// Reading the body for the log does not use it up, because the form entity is backed
			// by bytes and is read again when the request is sent.
			LogUtils.i(TAG, "Http post:" + EntityUtils.toString(httpPost.getEntity()));
			result = excute(httpPost);
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
		}
		return result;
	}
	
	/**
	 * Adds a JSON content type; a Content-type entry in mHeads would replace it, because excute
	 * uses setHeader.
	 */
	public String requestJsonOnly(String url, String contentTxt) {
		String result = null;
		try {
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeader("Content-type", "application/json");
			StringEntity se = new StringEntity(contentTxt, mEncoding);
			httpPost.setEntity(se);
			LogUtils.i(TAG, "Url:" + url);
			LogUtils.i(TAG, "Http post:" + EntityUtils.toString(httpPost.getEntity()));
			result = excute(httpPost);
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
		}
		return result;
	}
	
	/**
	 * Sends contentTxt unchanged, with whatever content type StringEntity sets by default.
	 */
	public String requestStringOnly(String url, String contentTxt) {
		String result = null;
		try {
			HttpPost httpPost = new HttpPost(url);
			StringEntity se = new StringEntity(contentTxt, mEncoding);
			httpPost.setEntity(se);
			LogUtils.i(TAG, "Url:" + url);
			LogUtils.i(TAG, "Http post:" + EntityUtils.toString(httpPost.getEntity()));
			result = excute(httpPost);
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
		}
		return result;
	}

	public int getConTimeout() {
		return mConTimeout;
	}
	public void setConTimeout(int conTimeout) {
		this.mConTimeout = conTimeout;
	}
	public int getSoTimeout() {
		return mSoTimeout;
	}
	public void setSoTimeout(int soTimeout) {
		this.mSoTimeout = soTimeout;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public String getEncoding() {
		return mEncoding;
	}

	public void setEncoding(String encoding) {
		this.mEncoding = encoding;
	}
	
	public void setHeads(Map<String, String> heads) {
		mHeads = heads;
	}

	/**
	 * Called once per request by excute, which shuts the returned client's connection manager down
	 * afterwards, so each call should return a new client.
	 */
	protected abstract HttpClient createClient();

	/**
	 * Every call creates its own client and shuts that client's connection manager down once the
	 * response has been read or the request has failed.
	 */
	private String excute(HttpUriRequest request) {
		String respStr = null;
		HttpClient httpClient = null;
		try {
			if(mHeads != null) {
				Set<String> names = mHeads.keySet();
				for (String name : names) {
					request.setHeader(name, mHeads.get(name));
				}
			}
			httpClient = createClient();
			HttpResponse response = httpClient.execute(request);
			HttpEntity respEntity = response.getEntity();
			// Reads the whole body in the charset the response declares; the status code is stored
			// only after this read succeeds.
			respStr = EntityUtils.toString(respEntity);
			if (respStr != null) {
				Log.d(TAG, "response:" + respStr);
			}
			mStatusCode = response.getStatusLine().getStatusCode();
			if(respEntity != null)
				respEntity.consumeContent();
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
		} finally {
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}
		return respStr;
	}

	private String toGetParams(Map<String, String> nameValuePairs)
			throws UnsupportedEncodingException {
		// Example: {a=1, b=2} gives "?a=1&b=2", in the map's iteration order, and an empty map
		// gives "?". Values are URL-encoded, so {a=x y} gives "?a=x+y".
		StringBuffer sb = new StringBuffer("?");
		Set<String> keySet = nameValuePairs.keySet();
		int size = nameValuePairs.size();
		int i = 0;
		for (String key : keySet) {
			sb.append(key).append("=").append(URLEncoder.encode(nameValuePairs.get(key), mEncoding));
			if (++i < size)
				sb.append("&");
		}
		return sb.toString();
	}

	private List<NameValuePair> toPostParams(Map<String, String> nameValuePairs) {
		Set<String> keys = nameValuePairs.keySet();
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		for (String key : keys) {
			nvps.add(new BasicNameValuePair(key, nameValuePairs.get(key)));
		}
		return nvps;
	}
}
