/*
 * Process-wide singleton for the receive-info screen's data. It holds no state, so release does
 * nothing and the context argument is unused.
 */
package cn.net.talnelin.biz.imp;

import android.content.Context;

/**
 * 收件信息界面的数据，退出登录时清空
 */
public class ReceiveInfoManager {

	private static ReceiveInfoManager sInstance;

	public static synchronized ReceiveInfoManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ReceiveInfoManager();
		}
		return sInstance;
	}

	/** 收件信息界面不在本程序中，没有要清空的数据 */
	public synchronized void release() {
	}
}
