/*
 * Concrete upgrade manager that runs the version query on its own thread and hands downloads to
 * MultithreadDownloader. queryApkInfo reads the installed package's version, builds a
 * QueryRequestVO and fires onPreQuery. QueryThread then POSTs those fields as a UTF-8 form and
 * parses the JSON reply into QueryResponseMsg. Once the thread starts, onPostQuery fires from it,
 * with null on any failure. downloadApk wraps the downloader's listener so that the caller's
 * onPostDownload receives a success flag.
 */
package com.ixnevik.apkUpgrade;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.ixnevik.download.FileDownloader;
import com.ixnevik.download.MultithreadDownloader;
import com.ixnevik.utils.ApkUtils;
import com.ixnevik.utils.CommonUtils;
import com.ixnevik.utils.JsonUtils;
import com.ixnevik.yto.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class ZltdMutiThreadUpgradeManager extends ZltdApkUpgradeManager {
	private Context mContext;

	private final String TAG = "ApkManagerMutiThreadImp";
	private static final int CONNECTION_TIMEOUT = 10 * 1000; /*
															 * Timeout for
															 * requesting data
															 */
	private static final int SOCKET_TIMEOUT = 10 * 1000; /*
														 * Timeout for
														 * transferring data
														 */
	private static ZltdMutiThreadUpgradeManager sInstance = null;
	/**
	 * Number of parts per download; setThreadNum rejects values below 1, so this stays positive.
	 */
	private int mThreadNum = 2;
	

	
	/**
	 * Synchronized so two threads calling at once cannot create two instances; the Context from
	 * the first call is kept in a static field.
	 */
	public static synchronized ZltdMutiThreadUpgradeManager getInstance(Context ctx) {
		if (sInstance == null) {
			sInstance = new ZltdMutiThreadUpgradeManager(ctx);
		}
		return sInstance;
	}
	
	public ZltdMutiThreadUpgradeManager(Context ctx){
		mContext = ctx;
	}

	public void queryApkInfo(String serverURL) {
		// Defaults to checking this app's own package.
		queryApkInfo(serverURL, mContext.getPackageName());
	}

	/** 以已安装的apkName的版本查询；未安装时onPostQuery(null) */
	public void queryApkInfo(String serverURL, String apkName) {
		ApkUtils apk = new ApkUtils(mContext, apkName);
		PackageInfo packageInfo = apk.getPackageInfo();
		// Not installed: null is reported at once on the calling thread, with no onPreQuery and no
		// request.
		if (packageInfo == null) {
			if (mQueryApkListener != null) {
				mQueryApkListener.onPostQuery(null);
			}
		} else {
			QueryRequestVO vo = new QueryRequestVO();
			vo.setAvCode(String.valueOf(apk.getVersionCode()));
			vo.setAvPackage(apk.getPackageName());
			vo.setImei(CommonUtils.getPhoneIMEI(mContext));
			vo.setIp(NetUtils.getDeviceIp(mContext));
			// port is always sent empty.
			vo.setPort("");
			vo.setAvNum(apk.getPackageInfo().versionName);
			QueryThread queryThread = new QueryThread(serverURL, vo);
			if (mQueryApkListener != null) {
				// onPreQuery runs on the caller's thread before the worker starts, so it always
				// comes before onPostQuery.
				mQueryApkListener.onPreQuery();
			}
			queryThread.start();
		}
	}

	public void downloadApk(String serverURL, String tmpPath) {
		// A new downloader is made on each call; nothing here tracks or cancels earlier downloads.
		final MultithreadDownloader downloader = new MultithreadDownloader(
				serverURL, mThreadNum, tmpPath);
		// If no listener is set at this moment, the download still runs but reports nothing.
		if (null != mpDownloadApkListener) {
			downloader.setDownloadListener(new FileDownloader.DownloadListener() {
				@Override
				public void onStateChange(int state) {
					mpDownloadApkListener.onStateChange(state);
				}

				@Override
				public void onSizeChange(int downLoadSize, int totalFileSize) {
					mpDownloadApkListener.onSizeChange(downLoadSize,
							totalFileSize);
				}

				@Override
				public void onPreDownload() {
					mpDownloadApkListener.onPreDownload();
				}

				@Override
				public void onPostDownload() {
					// Success needs a known positive size and every byte received. For example,
					// 5000 of 5000 gives true, while 4999 of 5000 or a size of 0 gives false.
					if (downloader.getFileSize() > 0
							&& downloader.getFileSize() == downloader
									.getDownloadedSize())
						mpDownloadApkListener.onPostDownload(true);
					else
						mpDownloadApkListener.onPostDownload(false);
				}

			});
		}
		downloader.startDownload();
	}
	
	/**
	 * Each field is sent by QueryThread as a form parameter of the same name.
	 */
	private class QueryRequestVO {
		private String avPackage;
		private String avCode;
		private String imei;
		private String avNum;
		private String ip;
		private String port;

		public String getAvPackage() {
			return avPackage;
		}

		public void setAvPackage(String packageName) {
			this.avPackage = packageName;
		}

		public String getAvCode() {
			return avCode;
		}

		public void setAvCode(String verCode) {
			this.avCode = verCode;
		}

		public String getImei() {
			return imei;
		}

		public void setImei(String imei) {
			this.imei = imei;
		}

		public String getAvNum() {
			return avNum;
		}

		public void setAvNum(String versionNumber) {
			this.avNum = versionNumber;
		}

		public String getIp() {
			return ip;
		}

		public void setIp(String ip) {
			this.ip = ip;
		}

		public String getPort() {
			return port;
		}

		public void setPort(String port) {
			this.port = port;
		}
	}

	private class QueryThread extends Thread {
		private String mUrl;
		private QueryRequestVO mRequestVO;
		/**
		 * Stays null unless a 200 reply parses, so null is the failure signal passed to
		 * onPostQuery.
		 */
		QueryResponseMsg mResponse;

		QueryThread(String url, QueryRequestVO request) {
			mUrl = url;
			mRequestVO = request;
		}

		@Override
		public void run() {
			HttpClient client = null;
			try {
				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams,
						CONNECTION_TIMEOUT);
				// Both timeouts are 10 000 ms: one for connecting, one for waiting on data.
				HttpConnectionParams.setSoTimeout(httpParams, SOCKET_TIMEOUT);
				client = new DefaultHttpClient(httpParams);
				HttpPost httpPost = new HttpPost(mUrl);
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("avPackage", mRequestVO
						.getAvPackage()));
				nvps.add(new BasicNameValuePair("avCode", mRequestVO
						.getAvCode()));
				nvps.add(new BasicNameValuePair("imei", mRequestVO.getImei()));
				nvps.add(new BasicNameValuePair("ip", mRequestVO.getIp()));
				nvps.add(new BasicNameValuePair("port", mRequestVO.getPort()));
				nvps.add(new BasicNameValuePair("avNum", mRequestVO.getAvNum()));
				httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));

				HttpResponse resp = client.execute(httpPost);
				Log.d(TAG, "Http post:" + EntityUtils.toString(httpPost.getEntity()));
				HttpEntity respEntity = resp.getEntity();
				// The body is read into a String before the status check, so it is logged for
				// every reply.
				String strResult = EntityUtils.toString(respEntity);
				Log.d(TAG, strResult);
				if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					// A non-200 status returns early, but the finally block still calls
					// onPostQuery with a null response.
					return;
				} else {
					if (respEntity != null) {
						respEntity.consumeContent();
					}
					// Any parse exception is caught below, which leaves mResponse null.
					mResponse = JsonUtils.fromJson(strResult,
							QueryResponseMsg.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (client != null) {
					// Shutting down the connection manager releases the client's connections on
					// every path.
					client.getConnectionManager().shutdown();
				}
				// Runs on this worker thread, so a listener that touches views must switch to the
				// UI thread.
				if (mQueryApkListener != null) {
					mQueryApkListener.onPostQuery(mResponse);
				}
			}
		}
	}
	
	public int getThreadNum() {
		return mThreadNum;
	}

	public void setThreadNum(int threadNum) {
		// Zero or negative values are ignored and the old count is kept.
		if (threadNum > 0)
			mThreadNum = threadNum;
	}
}
