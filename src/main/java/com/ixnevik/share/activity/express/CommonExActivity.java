/*
 * Abstract Activity fixing the feedback hooks that screens share: three sounds, warning and
 * message prompts by string resource, and a progress dialog that is shown and then closed.
 */
package com.ixnevik.share.activity.express;

import android.app.Activity;

/**
 * 通用界面的基类：提示音和提示框，由子类实现
 */
public abstract class CommonExActivity extends Activity {

	protected abstract void playSuccess();

	protected abstract void playPrompt();

	protected abstract void playWarn();

	protected abstract void promptWarn(int resId);

	protected abstract void promptMsg(int resId);

	protected abstract void showProgressDialog(int resId);

	protected abstract void closeProgressDialog();
}
