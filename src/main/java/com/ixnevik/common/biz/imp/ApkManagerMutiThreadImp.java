/*
 * Adapts the multi-threaded upgrade manager to the app's ApkManager. Each query or download first
 * installs a new adapter listener on the shared upgrade manager and then starts the work there.
 * The adapter forwards to whichever listener this object held when the call was made, and every
 * URL goes through UrlManager.toServer first.
 */
package com.ixnevik.common.biz.imp;

import android.content.Context;

import cn.net.talnelin.common.Configuration;
import cn.net.talnelin.net.UrlManager;
import cn.net.talnelin.vo.QueryResponseMsg;

import com.ixnevik.apkUpgrade.ZltdApkUpgradeManager;
import com.ixnevik.apkUpgrade.ZltdMutiThreadUpgradeManager;
import com.ixnevik.common.biz.base.ApkManager;
import com.ixnevik.utils.JsonUtils;

/**
 * 程序升级：由ZltdMutiThreadUpgradeManager向升级服务器查询版本、多线程下载安装包，
 * 这里把它的监听和应答转成ApkManager的。监听在工作线程中回调
 */
public class ApkManagerMutiThreadImp extends ApkManager {
	private static ApkManagerMutiThreadImp sInstance;
	private final ZltdMutiThreadUpgradeManager mUpgradeManager;

	private ApkManagerMutiThreadImp(Context context) {
		mUpgradeManager = ZltdMutiThreadUpgradeManager.getInstance(context);
	}

	/**
	 * Created lazily under the class lock; only the application context is kept, and the context
	 * passed to later calls is ignored.
	 */
	public static synchronized ApkManagerMutiThreadImp getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ApkManagerMutiThreadImp(context.getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * 以apkName已安装的版本向升级服务器查询；未安装时onPostQuery(null)
	 */
	@Override
	public void queryApkInfo(String apkName) {
		// Captured at call time, so changing mQueryApkListener later does not redirect this
		// query's callbacks.
		final QueryApkListener listener = mQueryApkListener;
		mUpgradeManager.setQueryApkListener(new ZltdApkUpgradeManager.QueryApkListener() {
			@Override
			public void onPreQuery() {
				if (listener != null) {
					listener.onPreQuery();
				}
			}

			@Override
			public void onPostQuery(ZltdApkUpgradeManager.QueryResponseMsg response) {
				if (listener != null) {
					// Copies the library response into the app's QueryResponseMsg through a JSON
					// round trip, so only fields with matching JSON names survive; a null response
					// stays null.
					listener.onPostQuery(response == null ? null
							: JsonUtils.fromJson(JsonUtils.toJson(response), QueryResponseMsg.class));
				}
			}
		});
		mUpgradeManager.queryApkInfo(UrlManager.toServer(Configuration.DEFAULT_UPGRADE_PRE_URL
				+ Configuration.APK_VERSION_QUERY_POST_URL), apkName);
	}

	/**
	 * @param url 安装包地址，如升级服务器地址+APK_VERSION_DOWNLOAD_PRE_URL+avFile
	 * @param path 保存的文件
	 */
	@Override
	public void downloadApk(String url, String path) {
		final DownloadApkListener listener = mpDownloadApkListener;
		ZltdApkUpgradeManager.DownloadApkListener upgradeListener = null;
		// With no listener set, null is installed, which clears any adapter left from an earlier
		// download.
		if (listener != null) {
			upgradeListener = new ZltdApkUpgradeManager.DownloadApkListener() {
				@Override
				public void onStateChange(int state) {
					listener.onStateChange(state);
				}

				@Override
				public void onSizeChange(int downLoadSize, int totalFileSize) {
					listener.onSizeChange(downLoadSize, totalFileSize);
				}

				@Override
				public void onPreDownload() {
					listener.onPreDownLoad();
				}

				@Override
				public void onPostDownload(boolean bSuccess) {
					listener.onPostDownLoad(bSuccess);
				}
			};
		}
		mUpgradeManager.setDownloadApkListener(upgradeListener);
		mUpgradeManager.downloadApk(UrlManager.toServer(url), path);
	}
}
