package com.ixnevik.share.activity.express;

import android.app.Activity;

import com.ixnevik.share.utils.PromptUtils;
import com.ixnevik.share.utils.SoundUtils;

/**
 * 通用界面的基类：提示音和提示框
 */
public abstract class CommonExActivity extends Activity {

	protected void playSuccess() {
		SoundUtils.getInstance().success();
	}

	protected void playPrompt() {
		SoundUtils.getInstance().query();
	}

	protected void playWarn() {
		SoundUtils.getInstance().warn();
	}

	protected void promptWarn(int resId) {
		PromptUtils.showWarn(resId, this);
	}

	protected void promptMsg(int resId) {
		PromptUtils.showPrompts(resId, this);
	}

	protected void showProgressDialog(int resId) {
		PromptUtils.showProgressDialog(this, resId);
	}

	protected void closeProgressDialog() {
		PromptUtils.closeProgressDialog();
	}
}
