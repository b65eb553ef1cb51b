/*
 * Static helpers that ask the system to change device settings by broadcasting intents, plus one
 * that opens the settings screen. None of them waits for a result or reports one.
 */
package com.ixnevik.android.system;

import android.content.Context;
import android.content.Intent;

public class SystemManager {
	/*
	 * set the system date time
	 */
	public static void setSystemDateTime(Context context, long timeInMillis) {
		Intent in = new Intent("android.intent.action.SET_DATETIME");
		// The time goes out unchanged as a long extra, in milliseconds.
		in.putExtra("datetime", timeInMillis);
		context.sendBroadcast(in);
	}
	/*
	 * set the Home key enable or disable
	 */
	public static void setHomeKeyEnable(Context context, boolean enable) {
		Intent in = new Intent("android.intent.action.HOMEKEY_SWITCH_STATE");
		// The same "enable" boolean extra key is used by the status bar switch below.
		in.putExtra("enable", enable);
		context.sendBroadcast(in);
	}
	/*
	 * set the StatusBar enable or disable
	 */
	public static void setStutusbarEnable(Context context, boolean enable) {
		Intent in = new Intent("android.intent.action.STATUSBAR_SWITCH_STATE");
		in.putExtra("enable", enable);
		context.sendBroadcast(in);
	}
	/*
	 * Start the system settings activity.
	 */
	public static void startSystemSetting(Context context) {
		Intent in = new Intent("android.settings.SETTINGS");
		context.startActivity(in);
	}
}
