/*
 * Base for querying and downloading an APK. Callers get an instance from createApkManager, attach
 * a query or download listener through the setters, then call queryApkInfo or downloadApk, which
 * subclasses implement.
 */
package com.ixnevik.common.biz.base;

import android.content.Context;

import cn.net.talnelin.vo.QueryResponseMsg;

import com.ixnevik.common.biz.imp.ApkManagerMutiThreadImp;

public abstract class ApkManager {
	
	/**
	 * Distinct int codes 0 to 9 that name download states and errors.
	 */
	public static final int URL_ERROR = 0;
	public static final int CONNECTING = 1;
	public static final int CONNECT_ERROR = 2;
	public static final int DOWNLOAD_FINISH = 3;
	public static final int CREATE_FILE_ERROR = 4;
	public static final int WRITE_FILE_ERROR = 5;
	public static final int CREATE_INPUTSTREAME_ERROR = 6;
	public static final int READ_BUFFER_ERROR = 7;
	public static final int IO_ERROR = 8;
	public static final int UNKNOW_FILE_SIZE = 9;
	
	/**
	 * Each setter stores one listener and replaces any earlier one; null is stored as given.
	 */
	protected DownloadApkListener mpDownloadApkListener;
	protected QueryApkListener mQueryApkListener;

	public interface DownloadApkListener {
		public void onPreDownLoad();
		public void onSizeChange(int currSize, int totalSize);
		public void onStateChange(int state);
		public void onPostDownLoad(boolean successful);
	};
	
	public interface QueryApkListener {
		public void onPreQuery();
		public void onPostQuery(QueryResponseMsg msg);
	};
	
	/**
	 * Delegates to ApkManagerMutiThreadImp.getInstance with the given context.
	 */
	public static ApkManager createApkManager(Context context) {
		return ApkManagerMutiThreadImp.getInstance(context);
	}
	
	public void setQueryApkListener(QueryApkListener listener) {
		mQueryApkListener = listener;
	}
	
	public void setDownloadApkListener(DownloadApkListener listener) {
		mpDownloadApkListener = listener;
	}
	
	public abstract void queryApkInfo(String apkName);
	public abstract void downloadApk(String url, String path);
	
}
