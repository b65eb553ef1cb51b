package com.ixnevik.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 本应用的安装包信息
 */
public class ApkUtils {
	private Context mContext;

	public ApkUtils(Context context) {
		mContext = context;
	}

	/**
	 * 本应用的包信息，找不到时返回null
	 */
	public PackageInfo getPackageInfo() {
		try {
			return mContext.getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * 版本号，找不到包信息时返回0
	 */
	public int getVersionCode() {
		PackageInfo info = getPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	public String getPackageName() {
		return mContext.getPackageName();
	}
}
