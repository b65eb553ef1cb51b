/*
 * Holds only a static operation count, which initOpCount sets back to zero.
 */
package cn.net.talnelin.ui;

import android.app.Activity;

/**
 * 批量收件界面：退出登录时由QuitHelper把它的操作步骤清零
 */
public class ReceiveBatchActivity extends Activity {

	/** 已进行的操作步骤 */
	private static int sOpCount;

	public static void initOpCount() {
		sOpCount = 0;
	}
}
