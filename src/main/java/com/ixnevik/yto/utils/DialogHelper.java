package com.ixnevik.yto.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import cn.net.talnelin.R;

/**
 * 提示框与Toast
 */
public class DialogHelper {
	private static Toast sToast;

	/**
	 * 显示Toast，替换上一个
	 */
	public static void showToast(Context context, int resId) {
		colseToast();
		sToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		sToast.show();
	}

	/**
	 * 显示带确定按钮的提示框
	 */
	public static void showPrompt(Context context, String msg) {
		new AlertDialog.Builder(context).setTitle(R.string.prompt_title).setMessage(msg)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * 关闭正在显示的Toast
	 */
	public static void colseToast() {
		if (sToast != null) {
			sToast.cancel();
			sToast = null;
		}
	}
}
