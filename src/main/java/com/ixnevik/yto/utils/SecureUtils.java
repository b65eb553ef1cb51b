/*
 * Switches through PackageLimitManager whether packages may be installed; the two methods differ
 * only in the flag they pass.
 */
package com.ixnevik.yto.utils;

import android.content.Context;

import com.ixnevik.industry.PackageLimitManager;

/**
 * 第三方应用安装开关
 */
public class SecureUtils {

	/**
	 * 允许安装第三方应用
	 */
	public static void openAppInstall(Context context) {
		PackageLimitManager.getInstance(context).setInstallPackageEnable(true);
	}

	/**
	 * 禁止安装第三方应用
	 */
	public static void closeAppInstall(Context context) {
		PackageLimitManager.getInstance(context).setInstallPackageEnable(false);
	}
}
