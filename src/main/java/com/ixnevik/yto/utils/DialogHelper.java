/*
 * Keeps at most one Toast alive through a static field, and shows single-button prompts through
 * PromptUtils.
 */
package com.ixnevik.yto.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示框与Toast
 */
public class DialogHelper {
	private static Toast sToast;

	/**
	 * 显示Toast，替换上一个
	 */
	public static void showToast(Context context, int resId) {
		// Cancelling first means a quick run of calls shows only the latest text.
		colseToast();
		sToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		sToast.show();
	}

	/**
	 * 显示带确定按钮的提示框
	 */
	public static void showPrompt(Context context, String msg) {
		PromptUtils.showAlertDialog(context, msg, null);
	}

	/**
	 * 关闭正在显示的Toast
	 */
	public static void colseToast() {
		if (sToast != null) {
			sToast.cancel();
			// Cleared so a later call does not cancel an already-cancelled Toast.
			sToast = null;
		}
	}
}
