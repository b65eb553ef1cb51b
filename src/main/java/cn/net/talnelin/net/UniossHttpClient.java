/*
 * Sends each request body as a URL-encoded form whose single field carries the request JSON, and
 * supplies no headers of its own.
 */
package cn.net.talnelin.net;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public class UniossHttpClient extends ZltdHttpClient {

	public static final String REQUEST_PARAMETER_REQUEST_JSON = "requestJson";
	/**
	 * UniossHttpClient Constructor
	 * 
	 * @param url
	 * @param result
	 */
	public UniossHttpClient(String url, final Object result) {
		super(url, result);
	}

	/* (non-Javadoc)
	 * @see cn.net.talnelin.net.ZltdHttpClient#createHeader()
	 */
	@Override
	protected Header[] createHeader() {
		// Returns null instead of an empty array, so callers of this hook must accept null.
		return null;
	}
	
	/**
	 * 创建 HttpEntity
	 * 
	 * @param sb
	 *            请求 JSON
	 * @return HttpEntity
	 * @throws UnsupportedEncodingException
	 */
	@Override
	protected HttpEntity createEntity(String sb) throws UnsupportedEncodingException {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		// The whole JSON string is the value of one field, so {"a":1} is sent as
		// requestJson=%7B%22a%22%3A1%7D.
		nvps.add(new BasicNameValuePair(REQUEST_PARAMETER_REQUEST_JSON, sb));
		// UTF-8 turns non-ASCII characters into bytes before they are percent-escaped.
		return new UrlEncodedFormEntity(nvps, "UTF-8");
	}
}
