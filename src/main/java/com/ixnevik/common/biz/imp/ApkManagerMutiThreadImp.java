package com.ixnevik.common.biz.imp;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.Log;

import cn.net.talnelin.common.Configuration;
import cn.net.talnelin.net.UrlManager;
import cn.net.talnelin.vo.QueryRequestVO;
import cn.net.talnelin.vo.QueryResponseMsg;

import com.ixnevik.common.biz.base.ApkManager;
import com.ixnevik.download.FileDownloader;
import com.ixnevik.download.MultithreadDownloader;
import com.ixnevik.utils.CommonUtils;
import com.ixnevik.utils.JsonUtils;
import com.ixnevik.yto.utils.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 程序升级：向升级服务器查询版本，多线程下载安装包。监听在工作线程中回调
 */
public class ApkManagerMutiThreadImp extends ApkManager {
	private static final String TAG = "ApkManagerMutiThreadImp";
	private static final int CONNECTION_TIMEOUT = 10 * 1000;
	private static final int SOCKET_TIMEOUT = 10 * 1000;
	private static ApkManagerMutiThreadImp sInstance;
	private Context mContext;
	private int mThreadNum = 2;

	private ApkManagerMutiThreadImp(Context context) {
		mContext = context;
	}

	public static synchronized ApkManagerMutiThreadImp getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ApkManagerMutiThreadImp(context.getApplicationContext());
		}
		return sInstance;
	}

	/**
	 * 以已安装的apkName包的版本向升级服务器查询；未安装时onPostQuery(null)
	 */
	@Override
	public void queryApkInfo(String apkName) {
		PackageInfo info;
		try {
			info = mContext.getPackageManager().getPackageInfo(apkName, 0);
		} catch (NameNotFoundException e) {
			if (mQueryApkListener != null) {
				mQueryApkListener.onPostQuery(null);
			}
			return;
		}
		final QueryRequestVO vo = new QueryRequestVO();
		vo.setAvPackage(apkName);
		vo.setAvCode(String.valueOf(info.versionCode));
		vo.setAvNum(info.versionName);
		vo.setImei(CommonUtils.getPhoneIMEI(mContext));
		vo.setIp(NetUtils.getDeviceIp(mContext));
		vo.setPort("");
		if (mQueryApkListener != null) {
			mQueryApkListener.onPreQuery();
		}
		new Thread() {
			@Override
			public void run() {
				QueryResponseMsg response = null;
				try {
					response = query(vo);
				} catch (Exception e) {
					Log.e(TAG, "query", e);
				} finally {
					if (mQueryApkListener != null) {
						mQueryApkListener.onPostQuery(response);
					}
				}
			}
		}.start();
	}

	private QueryResponseMsg query(QueryRequestVO vo) throws Exception {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		DefaultHttpClient client = new DefaultHttpClient(params);
		try {
			HttpPost post = new HttpPost(UrlManager.toServer(Configuration.DEFAULT_UPGRADE_PRE_URL
					+ Configuration.APK_VERSION_QUERY_POST_URL));
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("avPackage", vo.getAvPackage()));
			nvps.add(new BasicNameValuePair("avCode", vo.getAvCode()));
			nvps.add(new BasicNameValuePair("imei", vo.getImei()));
			nvps.add(new BasicNameValuePair("ip", vo.getIp()));
			nvps.add(new BasicNameValuePair("port", vo.getPort()));
			nvps.add(new BasicNameValuePair("avNum", vo.getAvNum()));
			post.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			HttpResponse resp = client.execute(post);
			String result = EntityUtils.toString(resp.getEntity(), HTTP.UTF_8);
			Log.d(TAG, result);
			if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			return JsonUtils.fromJson(result, QueryResponseMsg.class);
		} finally {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * @param url 安装包地址，如升级服务器地址+APK_VERSION_DOWNLOAD_PRE_URL+avFile
	 * @param path 保存的文件
	 */
	@Override
	public void downloadApk(String url, String path) {
		final MultithreadDownloader downloader = new MultithreadDownloader(UrlManager.toServer(url), mThreadNum, path);
		if (mpDownloadApkListener != null) {
			final DownloadApkListener listener = mpDownloadApkListener;
			downloader.setDownloadListener(new FileDownloader.DownloadListener() {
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
				public void onPostDownload() {
					listener.onPostDownLoad(downloader.getFileSize() > 0
							&& downloader.getFileSize() == downloader.getDownloadedSize());
				}
			});
		}
		downloader.startDownload();
	}
}
