/*
 * Performs GET, POST and PUT requests with HttpURLConnection and returns the body as a string, or
 * as bytes for the binary post. Each method opens a new connection, applies the timeouts and
 * stored headers, writes any body, reads the response and disconnects when it finishes normally.
 * Unlike ZltdHttpClient, transfer failures reach the caller as IOException, while a malformed URL
 * is only logged. Timeouts, encoding, headers and the last status code are fields shared by every
 * call on one object, and postForm swaps the headers for the length of its call.
 */
package com.ixnevik.network;

import android.util.Log;

import com.ixnevik.utils.LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ZltdHttpConnection {
	private final static String	TAG		= "ZltdHttpConnection";
	private final String POST = "POST";
	private final String PUT = "PUT";
	/**
	 * Chunk size, in bytes, for copying binary responses.
	 */
	private final int BUF_SIZE = 1024;
	private int mConTimeout = 10000;
	private int mSoTimeout = 10000;
	/**
	 * Set by setStatusCode; a request that throws before that call keeps the previous value.
	 */
	private int mStatusCode;
	private String mEncoding = "UTF-8";
	/**
	 * Request properties applied to every call; the map is kept by reference, and getHeads returns
	 * that same map.
	 */
	private Map<String, String> mHeads;
	
	/**
	 * A null map sends host unchanged; otherwise '?' and the encoded pairs are appended, so {a=1}
	 * turns host into host + '?a=1'.
	 */
	public String get(String host, Map<String, String> nameValuePairs) throws IOException {
        URL url = null;
        StringBuilder resultData = new StringBuilder();
        String wholeUrl = host + (nameValuePairs == null ? "" : toGetParams(nameValuePairs));
        LogUtils.d(TAG, "get url:" + wholeUrl);
        try {
            url = new URL(wholeUrl);
        } catch (MalformedURLException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        if (url != null) {
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            
            if(mHeads != null) {
				Set<String> names = mHeads.keySet();
				for (String name : names) {
					urlConn.setRequestProperty(name, mHeads.get(name));
				}
			}
            setConPar(urlConn);
            // getInputStream sends the request, so headers and timeouts are set before it. A code
            // of 400 or more makes it throw IOException, so the HTTP_OK check below only skips
            // reading for other codes such as 204.
            InputStreamReader in = new InputStreamReader(urlConn.getInputStream());
            
            setStatusCode(urlConn);
            if (mStatusCode == HttpURLConnection.HTTP_OK) {
                BufferedReader buffer = new BufferedReader(in);
                String inputLine;
                // Lines are joined with no separator, so line breaks in the body are dropped; the
                // reader uses the platform default charset, not mEncoding.
                while ((inputLine = buffer.readLine()) != null) {
                    resultData.append(inputLine);
                }
            }
            in.close();
            urlConn.disconnect();
        }
        LogUtils.d(TAG, "post response:" + resultData);
        return resultData.toString();
    }

	/**
	 * HTTP POST请求
	 * 
	 * @param url
	 *            接口地址
	 * @param entity
	 *            请求参数
	 * @return 接口返回的String串
	 * @throws java.io.IOException
	 *             异常
	 */
	public String post(String url, String entity) throws IOException {
		// A malformed URL is logged and gives an empty string instead of an exception.
		URL httpUrl = null;
		StringBuilder resultData = new StringBuilder();
		try {
			LogUtils.d(TAG, "post url:" + url);
			httpUrl = new URL(url);
		} catch (MalformedURLException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		if (httpUrl != null) {
			HttpURLConnection urlConn = (HttpURLConnection) httpUrl.openConnection();
			// Timeouts, method, output flag and headers are all set before getOutputStream opens
			// the connection, because HttpURLConnection rejects such changes once it is connected.
			setConPar(urlConn);
			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);
			urlConn.setRequestMethod(POST);
			
			if(mHeads != null) {
				Set<String> names = mHeads.keySet();
				for (String name : names) {
					urlConn.setRequestProperty(name, mHeads.get(name));
				}
			}
			
			urlConn.setUseCaches(false);
			urlConn.setInstanceFollowRedirects(true);
			DataOutputStream out = new DataOutputStream(urlConn.getOutputStream());
			LogUtils.d(TAG, "post content:" + entity);
			// The body is the string's bytes in mEncoding; a null entity throws
			// NullPointerException before the body is written.
			out.write(entity.getBytes(mEncoding));
			out.flush();
			out.close();
			// Response decoding uses the default charset and drops line breaks, as in get.
			BufferedReader reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
			String inputLine;
			while ((inputLine = reader.readLine()) != null) {
				resultData.append(inputLine);
			}
			LogUtils.d(TAG, "post response:" + resultData);
			reader.close();
			// Read after the body, so a 4xx or 5xx reply throws from getInputStream above and
			// mStatusCode keeps its previous value.
			setStatusCode(urlConn);
			urlConn.disconnect();
		}
		return resultData.toString();
	}

	/**
	 * HTTP POST请求,请求参数为二进制字节流
	 * 
	 * @param url
	 *            接口地址
	 * @param entity
	 *            请求参数转化成的byte数组
	 * @return 返回byte[]格式接口结果
	 * @throws java.io.IOException
	 *             异常
	 */
	public byte[] post(String url, byte[] entity) throws IOException {
		// A malformed URL gives null here rather than an empty array.
		URL httpUrl = null;
		byte[] result = null;
		try {
			LogUtils.d(TAG, "post url:" + url);
			httpUrl = new URL(url);
		} catch (MalformedURLException e) {
			Log.e(TAG, e.getMessage(), e);
		}
		if (httpUrl != null) {
			HttpURLConnection urlConn = (HttpURLConnection) httpUrl.openConnection();
			setConPar(urlConn);
			urlConn.setDoInput(true);
			urlConn.setDoOutput(true);
			urlConn.setRequestMethod(POST);
			
			if(mHeads != null) {
				Set<String> names = mHeads.keySet();
				for (String name : names) {
					urlConn.setRequestProperty(name, mHeads.get(name));
				}
			}
			
			urlConn.setUseCaches(false);
			urlConn.setInstanceFollowRedirects(true);
			DataOutputStream out = new DataOutputStream(urlConn.getOutputStream());
			 
			// The bytes are sent unchanged; a null array throws NullPointerException.
			out.write(entity);
			out.flush();
			out.close();
			byte[] b = new byte[BUF_SIZE];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			InputStream is = urlConn.getInputStream();
			int len;
			// Copies until read returns -1; a 3000-byte body needs at least three reads, for
			// example 1024, 1024 and 952 bytes.
			while ((len = is.read(b)) != -1) {
				bos.write(b, 0, len);
			}
			result = bos.toByteArray();
			is.close();
			bos.close();
			setStatusCode(urlConn);
			urlConn.disconnect();
		}
		return result;
	}

    /**
     * HTTP POST表单数据
     * @param url 接口
     * @param nameValuePairs 请求参数
     * @return 接口返回的String串
     * @throws java.io.IOException 异常
     */
    public String postForm(String url, Map<String, String> nameValuePairs) throws IOException {
        // The heads set earlier are sent along with this content type, and are set back for later
        // calls.
        String content = toPostParams(nameValuePairs);
        // The caller's map is saved so the finally block restores it even when post throws. That
        // map is never modified, because its entries are copied into a new map.
        Map<String, String> callerHeads = mHeads;
        Map<String, String> heads = new HashMap<String, String>();
        if (callerHeads != null)
            heads.putAll(callerHeads);
        // Put after the copy, so it overrides a caller entry with the same key.
        heads.put("Content-type", "application/x-www-form-urlencoded");
        setHeads(heads);
        try {
            return post(url, content);
        } finally {
            setHeads(callerHeads);
        }
    }

	/**
	 * Same steps as post(String, String) but with method PUT, including the default-charset read
	 * and the status code read after the body.
	 */
	public String put(String url, String entity) throws IOException {
        URL httpUrl = null;
        StringBuilder resultData = new StringBuilder();
        try {
            LogUtils.d(TAG, "post url:" + url);
            httpUrl = new URL(url);
        } catch (MalformedURLException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        if (httpUrl != null) {
            HttpURLConnection urlConn = (HttpURLConnection) httpUrl.openConnection();
            setConPar(urlConn);
            urlConn.setDoInput(true);
            urlConn.setDoOutput(true);
            urlConn.setRequestMethod(PUT);
            
            if(mHeads != null) {
				Set<String> names = mHeads.keySet();
				for (String name : names) {
					urlConn.setRequestProperty(name, mHeads.get(name));
				}
			}
            
            urlConn.setUseCaches(false);
            urlConn.setInstanceFollowRedirects(true);
            DataOutputStream out = new DataOutputStream(urlConn.getOutputStream());
            LogUtils.d(TAG, "post content:" + entity);
            out.write(entity.getBytes(mEncoding));
            out.flush();
            out.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
            String inputLine;
            while ((inputLine = reader.readLine()) != null) {
                resultData.append(inputLine);
            }
            LogUtils.d(TAG, "post response:" + resultData);
            reader.close();
            setStatusCode(urlConn);
            urlConn.disconnect();
        }
        return resultData.toString();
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

    /**
     * Returns the stored map itself, which postForm replaces for the length of its call.
     */
    public Map<String, String> getHeads() {
        return mHeads;
    }

    public void setHeads(Map<String, String> heads) {
        this.mHeads = heads;
    }

    /**
     * Both values are milliseconds; 0 makes HttpURLConnection wait without limit.
     */
    private void setConPar(HttpURLConnection urlConn) {
        urlConn.setConnectTimeout(mConTimeout);
        urlConn.setReadTimeout(mSoTimeout);
    }

	/**
	 * A failure to read the code is only logged, leaving the previous value.
	 */
	private void setStatusCode(HttpURLConnection urlConn) {
		try {
			mStatusCode = urlConn.getResponseCode();
		} catch (IOException e) {
			Log.e(TAG, e.toString(), e);
		}
	}

    /**
     * A null map gives an empty body. Example: {a=1, b=2} gives "a=1&b=2". Values are URL-encoded
     * in mEncoding.
     */
    private String toPostParams(Map<String, String> nameValuePairs)
            throws UnsupportedEncodingException {
        if (nameValuePairs != null) {
            StringBuilder sb = new StringBuilder();
            Set<String> keySet = nameValuePairs.keySet();
            int size = nameValuePairs.size();
            int i = 0;
            for (String key : keySet) {
                sb.append(key).append("=")
                        .append(URLEncoder.encode(nameValuePairs.get(key), mEncoding));
                if (++i < size)
                    sb.append("&");
            }
            return sb.toString();
        } else {
            return "";
        }
    }

	/**
	 * Each value is URL-encoded in mEncoding. Under UTF-8, "é" becomes "%C3%A9". A null value
	 * throws, because only UnsupportedEncodingException is caught.
	 */
	private String toGetParams(Map<String, String> nameValuePairs) {
		StringBuffer sb = new StringBuffer("?");
		Set<String> keySet = nameValuePairs.keySet();
		int size = nameValuePairs.size();
		int i = 0;
		// Example: {a=1, b=2} gives '?a=1&b=2', and an empty map gives '?'. If the encoding is
		// unsupported, the key and '=' are already appended, so that pair becomes 'a=' and the
		// separator still follows.
		for (String key : keySet) {
			try {
				sb.append(key).append("=")
						.append(URLEncoder.encode(nameValuePairs.get(key), mEncoding));
			} catch (UnsupportedEncodingException e) {
				Log.e(TAG, e.getMessage(), e);
			}
			if (++i < size)
				sb.append("&");
		}
		return sb.toString();
	}
}
