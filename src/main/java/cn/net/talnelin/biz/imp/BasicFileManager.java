/*
 * Downloads the service manual and contraband files and stores them in app-private internal
 * storage. download shows a progress dialog, fetches each requested type in turn on a worker
 * thread, then reports the result on the main thread. A file is written only when the JSON reply
 * has retVal 1.
 */
package cn.net.talnelin.biz.imp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import cn.net.talnelin.R;
import cn.net.talnelin.net.UrlManager;
import cn.net.talnelin.net.UrlType;
import cn.net.talnelin.vo.message.DownloadFileRequestMsgVO;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixnevik.netTask.HttpTask;
import com.ixnevik.netTask.NetworkTask;
import com.ixnevik.utils.FileUtils;
import com.ixnevik.utils.LogUtils;
import com.ixnevik.yto.utils.NetUtils;
import com.ixnevik.yto.utils.PromptUtils;

/**
 * 基础文件（服务手册、违禁品）：从服务器下载，存在本机，可删除；文件未下载时路径为空。
 * 服务器应答 {"retVal":1,"content":文件内容}。
 */
public class BasicFileManager {

	private static final String TAG = "BasicFileManager";
	private static final String SERVICE_MANUAL_FILE = "service_manual.html";
	private static final String CONTRA_BAND_FILE = "contra_band.html";

	private final Context mContext;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private BasicFileManager(Context context) {
		mContext = context;
	}

	/**
	 * Each call builds a new instance holding the given context; it is not a shared singleton.
	 */
	public static BasicFileManager getInstance(Context context) {
		return new BasicFileManager(context);
	}

	/** 下载服务手册和违禁品两个文件 */
	public void downloadBasicFile() {
		download(UrlType.SERVICE_MANUAL, UrlType.CONTRA_BAND);
	}

	public void downloadServiceManual() {
		download(UrlType.SERVICE_MANUAL);
	}

	public void downloadContraBand() {
		download(UrlType.CONTRA_BAND);
	}

	public void deleteServiceManual() {
		FileUtils.deleteInternalFile(mContext, SERVICE_MANUAL_FILE);
	}

	public void deleteContraBand() {
		FileUtils.deleteInternalFile(mContext, CONTRA_BAND_FILE);
	}

	/** 服务手册的本地路径，未下载时为空 */
	public String getServiceManualFilePath() {
		return getPath(SERVICE_MANUAL_FILE);
	}

	/** 违禁品文件的本地路径，未下载时为空 */
	public String getContraBandFilePath() {
		return getPath(CONTRA_BAND_FILE);
	}

	/**
	 * getFileStreamPath resolves the name inside the app's files directory. An empty string, not
	 * null, means the file is missing.
	 */
	private String getPath(String fileName) {
		File file = mContext.getFileStreamPath(fileName);
		return file.exists() ? file.getAbsolutePath() : "";
	}

	/** 在后台依次下载各文件，完成后提示结果 */
	private void download(final UrlType... types) {
		PromptUtils.showProgressDialog(mContext, R.string.downdata_ing);
		new Thread(TAG) {
			@Override
			public void run() {
				boolean success = true;
				for (UrlType type : types) {
					// downloadFile is called before the &&, so every file is still tried after an
					// earlier failure. For example, if the first of two types fails, success
					// becomes false and the second is still downloaded.
					success = downloadFile(type) && success;
				}
				final int prompt = success ? R.string.toast_download_file_success : R.string.toast_download_file_fail;
				// Closing the dialog and showing the prompt are UI work, so they are posted to the
				// main looper.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						PromptUtils.closeProgressDialog();
						PromptUtils.getInstance(mContext).showPrompts(prompt);
					}
				});
			}
		}.start();
	}

	private boolean downloadFile(UrlType type) {
		// Any type other than SERVICE_MANUAL is saved as the contraband file.
		final String fileName = type == UrlType.SERVICE_MANUAL ? SERVICE_MANUAL_FILE : CONTRA_BAND_FILE;
		// A one-element array lets the anonymous listener pass its result back to this method.
		final boolean[] saved = new boolean[1];
		NetworkTask task = new HttpTask();
		task.setUrl(UrlManager.getUrl(type, NetUtils.getNetworkType(mContext)));
		// The code relies on synchronous execution, so that saved[0] has been set by the time
		// execute returns.
		task.setSynchExcute(true);
		task.setRequest(new DownloadFileRequestMsgVO().toRequest());
		task.setTaskListener(new NetworkTask.NetworkListener() {
			@Override
			public void onPreSubmit() {
			}

			@Override
			public void onPostSubmit(String resultStr, int code) {
				if (code != NetworkTask.RESULT_OK) {
					return;
				}
				// A malformed reply or a missing retVal or content field is logged and leaves
				// saved[0] false.
				try {
					JsonObject response = JsonParser.parseString(resultStr).getAsJsonObject();
					if (response.get("retVal").getAsInt() == 1) {
						FileUtils.writeInternalFile(mContext, fileName, response.get("content").getAsString(),
								Context.MODE_WORLD_READABLE, "UTF-8");
						saved[0] = true;
					}
				} catch (RuntimeException e) {
					LogUtils.e(TAG, e.toString());
				}
			}
		});
		task.execute();
		return saved[0];
	}
}
