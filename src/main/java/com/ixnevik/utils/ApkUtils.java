/*
 * Looks up package information for one package name through the given Context's PackageManager. A
 * missing package gives null info and version code 0.
 */
package com.ixnevik.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 已安装的一个应用的安装包信息
 */
public class ApkUtils {
	private Context mContext;
	private String mPackageName;

	public ApkUtils(Context context, String packageName) {
		mContext = context;
		mPackageName = packageName;
	}

	/**
	 * 包信息，未安装时返回null
	 */
	public PackageInfo getPackageInfo() {
		try {
			// Flags 0 ask for the basic information only.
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
		// 0 also stands for a package that is not installed.
		return info == null ? 0 : info.versionCode;
	}

	public String getPackageName() {
		return mPackageName;
	}
}
