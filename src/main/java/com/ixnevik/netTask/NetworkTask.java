/*
 * Holds a URL, a JSON request and a listener, and runs a subclass's send either on the calling
 * thread or on a new thread. The listener hears onPreSubmit before send, then onPostSubmit when
 * the subclass calls onResult, both on the thread running the task.
 */
package com.ixnevik.netTask;

/**
 * 网络任务：把JSON请求发往url，结果通过监听器返回。同步执行时execute返回前已回调监听器。
 */
public abstract class NetworkTask {

	/** 收到服务器应答 */
	public static final int RESULT_OK = 1;
	/** 网络错误：未连上服务器或未收到应答 */
	public static final int ERROR_NETWORK = -1;
	/** 服务器错误：应答不是200 */
	public static final int ERROR_SERVER = -7;

	public interface NetworkListener {
		void onPreSubmit();

		void onPostSubmit(String resultStr, int code);
	}

	protected String mUrl;
	protected String mRequest;
	private NetworkListener mListener;
	private boolean mSynchExcute;

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setSynchExcute(boolean synchExcute) {
		mSynchExcute = synchExcute;
	}

	public void setRequest(String json) {
		mRequest = json;
	}

	public void setTaskListener(NetworkListener listener) {
		mListener = listener;
	}

	/**
	 * Set the url, request and listener before this, because the run reads them from whichever
	 * thread executes it.
	 */
	public void execute() {
		if (mSynchExcute) {
			run();
		} else {
			new Thread() {
				@Override
				public void run() {
					NetworkTask.this.run();
				}
			}.start();
		}
	}

	private void run() {
		if (mListener != null) {
			mListener.onPreSubmit();
		}
		send();
	}

	/** 发送请求，结束时以结果码调用onResult */
	protected abstract void send();

	protected void onResult(String resultStr, int code) {
		if (mListener != null) {
			mListener.onPostSubmit(resultStr, code);
		}
	}
}
