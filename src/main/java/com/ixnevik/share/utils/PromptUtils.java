/*
 * Resolves string resources and passes them to com.ixnevik.yto.utils.PromptUtils, so both classes
 * share one progress dialog. Only showWarn builds its own dialog.
 */
package com.ixnevik.share.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixnevik.share.R;

/**
 * 提示框与进度框（进度框与com.ixnevik.yto.utils.PromptUtils共用）
 */
public class PromptUtils {

	/**
	 * 显示带确定按钮的提示框
	 */
	public static void showPrompts(int resId, Context context) {
		// Resolved through the given Context, then shown with no listener on the OK button.
		com.ixnevik.yto.utils.PromptUtils.showAlertDialog(context, context.getString(resId), null);
	}

	/**
	 * 显示带警告图标的提示框
	 */
	public static void showWarn(int resId, Context context) {
		// The title comes from this module's R, unlike the delegated dialogs.
		new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle(R.string.warn_title).setMessage(resId)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	/**
	 * 显示提示框：确定按钮，以及取消按钮
	 */
	public static void showAlertDialog(Context context, int resId, DialogInterface.OnClickListener ok,
			DialogInterface.OnClickListener cancel) {
		// The listeners go through unchanged; either may be null.
		com.ixnevik.yto.utils.PromptUtils.showAlertDialog(context, context.getString(resId), ok, cancel);
	}

	public static void showProgressDialog(Context context, int resId) {
		com.ixnevik.yto.utils.PromptUtils.showProgressDialog(context, resId);
	}

	public static void closeProgressDialog() {
		com.ixnevik.yto.utils.PromptUtils.closeProgressDialog();
	}
}
