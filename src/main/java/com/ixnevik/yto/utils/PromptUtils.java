/*
 * Shows alert dialogs and one shared progress dialog. The static field holds the dialog now shown:
 * each show closes the previous one first, and closeProgressDialog dismisses it and clears the
 * field. The timed variant posts a dismissal to the main looper. Instances exist only to carry a
 * Context for showPrompts.
 */
package com.ixnevik.yto.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import cn.net.talnelin.R;

/**
 * 提示框与进度框；同一时间只有一个进度框
 */
public class PromptUtils {
	/**
	 * The only progress dialog this class knows of; null when none is open.
	 */
	private static ProgressDialog sProgressDialog;
	/**
	 * Bound to the main looper, so delayed dismissals run on the UI thread.
	 */
	private static final Handler sHandler = new Handler(Looper.getMainLooper());
	private Context mContext;

	private PromptUtils(Context context) {
		mContext = context;
	}

	public static PromptUtils getInstance(Context context) {
		// A new instance on each call; none is cached.
		return new PromptUtils(context);
	}

	/**
	 * 显示带确定按钮的提示框
	 */
	public void showPrompts(int resId) {
		showAlertDialog(mContext, mContext.getString(resId), null);
	}

	/**
	 * 显示提示框：确定按钮，以及取消按钮
	 */
	public static void showAlertDialog(Context context, String msg, DialogInterface.OnClickListener ok,
			DialogInterface.OnClickListener cancel) {
		// Both buttons close the dialog, whether or not their listener is null.
		new AlertDialog.Builder(context).setTitle(R.string.prompt_title).setMessage(msg)
				.setPositiveButton(android.R.string.ok, ok)
				.setNegativeButton(android.R.string.cancel, cancel).show();
	}

	/**
	 * 显示只有确定按钮的提示框
	 */
	public static void showAlertDialog(Context context, String msg, DialogInterface.OnClickListener ok) {
		new AlertDialog.Builder(context).setTitle(R.string.prompt_title).setMessage(msg)
				.setPositiveButton(android.R.string.ok, ok).show();
	}

	public static void showProgressDialog(Context context, int resId) {
		showProgressDialog(context, context.getString(resId));
	}

	/**
	 * 显示进度框，timeout毫秒后仍未关闭则自动关闭
	 */
	public static void showProgressDialog(Context context, String msg, long timeout) {
		final ProgressDialog dialog = showProgressDialog(context, msg);
		// The runnable holds this dialog, not the field, so a later dialog is never closed by this
		// timer, while the field may still point at the dismissed one until the next close or
		// show.
		sHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		}, timeout);
	}

	private static ProgressDialog showProgressDialog(Context context, String msg) {
		// Closing first keeps at most one progress dialog open.
		closeProgressDialog();
		// No title, indeterminate spinner.
		sProgressDialog = ProgressDialog.show(context, null, msg, true);
		return sProgressDialog;
	}

	/**
	 * 修改正在显示的进度框的文字
	 */
	public static void setProgressMsg(String msg) {
		if (sProgressDialog != null) {
			sProgressDialog.setMessage(msg);
		}
	}

	/**
	 * 关闭进度框（可在任意线程调用）
	 */
	public static void closeProgressDialog() {
		if (sProgressDialog != null) {
			sProgressDialog.dismiss();
			sProgressDialog = null;
		}
	}
}
