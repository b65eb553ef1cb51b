/*
 * Sends one request as a JSON POST and reports the outcome to an optional listener. submit checks
 * connectivity and fills in the URL from the UrlType when none was given. It then runs execute on
 * the caller's thread for background tasks, or on a new thread otherwise. execute always calls
 * onPreSubmit and then onPostSubmit on that same thread, so UI callers of a foreground task must
 * post back to the main thread themselves. Each execute builds its own HttpClient and shuts it
 * down.
 */
package cn.net.talnelin.net;

import android.content.Context;

import cn.net.talnelin.common.Configuration;
import cn.net.talnelin.common.NetworkUnavailableException;

import com.ixnevik.network.HttpClientFactory;
import com.ixnevik.utils.LogUtils;
import com.ixnevik.yto.utils.JsonUtils;
import com.ixnevik.yto.utils.NetUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 服务器请求任务：把请求对象（或已是JSON的字符串）以JSON发往服务器，响应解析成responseClass交给监听器。
 * 后台任务在调用线程上执行，submit返回前已回调监听器；其他任务在新线程上执行。
 */
public class ZltdHttpClient {

	private static final String TAG = "ZltdHttpClient";

	/**
	 * Both callbacks run on the thread that executes the request, which for a foreground task is a
	 * new thread rather than the caller's.
	 */
	public static interface TaskListener {
		void onPreSubmit();

		void onPostSubmit(Object response, Integer responseType);
	}

	private UrlType mUrlType;
	private String mUrl;
	private Object mRequest;
	private TaskListener mListener;
	private Class<?> mResponseClass;
	private long mId;
	private boolean mIsBackgroundTask;
	/**
	 * Last HTTP status code seen; it stays 0 if the request failed before any response arrived.
	 */
	private int mNetworkResultType;

	public ZltdHttpClient(UrlType type, Object request, TaskListener listener, Class<?> responseClass) {
		mUrlType = type;
		mRequest = request;
		mListener = listener;
		mResponseClass = responseClass;
	}

	/**
	 * This constructor sets no listener and no response class, so the body is sent but never
	 * parsed.
	 */
	public ZltdHttpClient(String url, Object request) {
		mUrl = url;
		mRequest = request;
	}

	/**
	 * 提交任务
	 * @return 后台任务为服务器是否应答，其他任务为是否已开始
	 */
	public boolean submit(Context context) throws NetworkUnavailableException {
		// Checked before any thread starts, so callers get the exception synchronously.
		if (!NetUtils.hasActiveNetwork(context)) {
			throw new NetworkUnavailableException();
		}
		// A URL given to the constructor is used as-is and does not pass through UrlManager.
		if (mUrl == null) {
			mUrl = UrlManager.getUrl(mUrlType, NetUtils.getNetworkType(context));
		}
		if (mIsBackgroundTask) {
			execute();
			// True only for HTTP 200, even if parsing the body then failed.
			return mNetworkResultType == HttpStatus.SC_OK;
		}
		// The thread name is TAG plus the id from setId, or 0 when setId was never called.
		new Thread(TAG + mId) {
			@Override
			public void run() {
				execute();
			}
		}.start();
		// This only means the thread started; the outcome arrives through the listener.
		return true;
	}

	private void execute() {
		if (mListener != null) {
			mListener.onPreSubmit();
		}
		Object response = null;
		HttpClient client = HttpClientFactory.createDefaultClient(Configuration.CONNECTION_TIMEOUT,
				Configuration.READ_TIMEOUT);
		try {
			HttpPost post = new HttpPost(mUrl);
			Header[] headers = createHeader();
			if (headers != null) {
				post.setHeaders(headers);
			}
			post.setEntity(createEntity(JsonUtils.toJsonIgnoreNull(mRequest)));
			HttpResponse httpResponse = client.execute(post);
			// Set before the body is read, so a failure while reading keeps the status but leaves
			// response null.
			mNetworkResultType = httpResponse.getStatusLine().getStatusCode();
			String body = EntityUtils.toString(httpResponse.getEntity(), Configuration.UTF_8);
			LogUtils.d(TAG, mUrl + " response = " + body);
			// A non-200 reply or a null response class leaves response null.
			if (mNetworkResultType == HttpStatus.SC_OK && mResponseClass != null) {
				response = JsonUtils.fromJson(body, mResponseClass);
			}
		} catch (Exception e) {
			// Any failure is logged and swallowed, and the listener below still runs.
			LogUtils.e(TAG, mUrl, e);
		} finally {
			// Releases connections whether or not the request succeeded.
			client.getConnectionManager().shutdown();
		}
		if (mListener != null) {
			// Called on every path, with a null response on failure; the status is autoboxed.
			mListener.onPostSubmit(response, mNetworkResultType);
		}
	}

	/**
	 * Subclasses may override the headers; a null return skips setting them.
	 */
	protected Header[] createHeader() {
		return new Header[] { new BasicHeader(HTTP.CONTENT_TYPE, "application/json;charset=UTF-8") };
	}

	/**
	 * Overridable body encoding; the JSON is sent as UTF-8.
	 */
	protected HttpEntity createEntity(String json) throws UnsupportedEncodingException {
		return new StringEntity(json, Configuration.UTF_8);
	}

	/** 200 表示服务器已应答 */
	public int getNetworkResultType() {
		return mNetworkResultType;
	}

	public void setId(long id) {
		mId = id;
	}

	public void setIsBackgroundTask(boolean isBackgroundTask) {
		mIsBackgroundTask = isBackgroundTask;
	}

	/** 优先级，小的先执行；任务不分优先级 */
	public int getPriority() {
		// A constant 0 for every task.
		return 0;
	}
}
