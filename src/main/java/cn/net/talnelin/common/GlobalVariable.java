/*
 * Static holder for one Context; getContext returns null until setContext has been called.
 */
package cn.net.talnelin.common;

import android.content.Context;

/**
 * 全局变量：应用的Context，应用启动时由AppContext设置
 */
public class GlobalVariable {
	private static Context sContext;

	public static Context getContext() {
		return sContext;
	}

	public static void setContext(Context context) {
		sContext = context;
	}
}
