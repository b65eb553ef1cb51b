/*
 * Abstract base for checking a server for a newer APK and downloading it. Callers get the shared
 * instance from createApkManager, set a QueryApkListener and a DownloadApkListener, and then call
 * queryApkInfo and downloadApk. Subclasses report progress through the two protected listener
 * fields. QueryResponseMsg is the parsed shape of the query reply: a result int plus one
 * UpdateResponseVO.
 */
package com.ixnevik.apkUpgrade;

import android.content.Context;

public abstract class ZltdApkUpgradeManager {
	protected QueryApkListener mQueryApkListener;
	protected DownloadApkListener mpDownloadApkListener;
	public static ZltdApkUpgradeManager createApkManager(Context ctx) {
		// Always returns the process-wide ZltdMutiThreadUpgradeManager singleton, so the first
		// Context passed is kept and later ones are ignored.
		return ZltdMutiThreadUpgradeManager.getInstance(ctx);
	}

	/**
	 * Filled by parsing the query reply's JSON into this class; its getters and setters carry no
	 * logic.
	 */
	public static class QueryResponseMsg {
		 /**
		  * An inner class, not static, so building one needs an enclosing QueryResponseMsg
		  * instance.
		  */
		 public class UpdateResponseVO {
			private String avPackage;
			private String avNum;
			private int taskType;
			private String tvNums;
			private String avFile;
			private int avCode;
			private String avName;
			private String avAuthor;
			private long avDttm;
			private String avOs;
			private String avDesc;
			private String amCd;
			private int avFlag;
			private String avMd5;
			private int minVersionCode;
			private String minVersion;

			public int getAvCode() {
				return avCode;
			}

			/**
			 * Parameter names mirror the request side: avCode pairs with the version code and
			 * avNum with the version name, as ZltdMutiThreadUpgradeManager fills them.
			 */
			public void setAvCode(int verCode) {
				this.avCode = verCode;
			}

			public String getAvPackage() {
				return avPackage;
			}

			public void setAvPackage(String packageName) {
				this.avPackage = packageName;
			}

			public String getAvNum() {
				return avNum;
			}

			public void setAvNum(String versionName) {
				this.avNum = versionName;
			}

			public int getTaskType() {
				return taskType;
			}

			public void setTaskType(int taskType) {
				this.taskType = taskType;
			}

			public String getTvNums() {
				return tvNums;
			}

			public void setTvNums(String tvNums) {
				this.tvNums = tvNums;
			}

			public String getAvMd5() {
				return avMd5;
			}

			public void setAvMd5(String avMd5) {
				this.avMd5 = avMd5;
			}

			public int getAvFlag() {
				return avFlag;
			}

			public void setAvFlag(int avFlag) {
				this.avFlag = avFlag;
			}

			public String getAmCd() {
				return amCd;
			}

			public void setAmCd(String amCd) {
				this.amCd = amCd;
			}

			public String getAvDesc() {
				return avDesc;
			}

			public void setAvDesc(String avDesc) {
				this.avDesc = avDesc;
			}

			public String getAvOs() {
				return avOs;
			}

			public void setAvOs(String avOs) {
				this.avOs = avOs;
			}

			public long getAvDttm() {
				return avDttm;
			}

			public void setAvDttm(long avDttm) {
				this.avDttm = avDttm;
			}

			public String getAvAuthor() {
				return avAuthor;
			}

			public void setAvAuthor(String avAuthor) {
				this.avAuthor = avAuthor;
			}

			public String getAvName() {
				return avName;
			}

			public void setAvName(String avName) {
				this.avName = avName;
			}

			public String getAvFile() {
				return avFile;
			}

			public void setAvFile(String avFile) {
				this.avFile = avFile;
			}

			public String getMinVersion() {
				return minVersion;
			}

			public void setMinVersion(String minVersion) {
				this.minVersion = minVersion;
			}

			public int getMinVersionCode() {
				return minVersionCode;
			}

			public void setMinVersionCode(int minVersionCode) {
				this.minVersionCode = minVersionCode;
			}
		}

		private int result;
		private UpdateResponseVO vo;

		/**
		 * The value is stored as received; no code here interprets it.
		 */
		public int getResult() {
			return result;
		}

		public void setResult(int result) {
			this.result = result;
		}

		public UpdateResponseVO getVo() {
			return vo;
		}

		public void setVo(UpdateResponseVO vo) {
			this.vo = vo;
		}
	}

	
	
	/**
	 * The listener field is read when events fire, so setting it after a query starts changes who
	 * receives onPostQuery.
	 */
	public void setQueryApkListener(QueryApkListener listener) {
		mQueryApkListener = listener;
	}
	
	public interface QueryApkListener {
		public void onPreQuery();
		
		/**
		 * response is null when the APK is not installed, when the HTTP status is not 200, or when
		 * the request or parsing throws.
		 */
		public void onPostQuery(QueryResponseMsg response);
	}
	
	public void setDownloadApkListener(DownloadApkListener listener) {
		mpDownloadApkListener = listener;
	}
	
	/**
	 * Mirrors the downloader's own listener, except that onPostDownload gets a success flag
	 * computed by the subclass.
	 */
	public interface DownloadApkListener{
		public void onStateChange(int state);
		
		public void onSizeChange(int downLoadSize, int totalFileSize);
		
		public void onPreDownload();
		
		public void onPostDownload(boolean bSuccess);
	}
	
	public abstract void queryApkInfo(String serverURL);
	 
	
	public abstract void downloadApk(String serverURL, String tmpPath);
	
	
	/**
	 * Numbered 0 to 9 with no gaps and no repeats, so each value identifies one state.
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
}
