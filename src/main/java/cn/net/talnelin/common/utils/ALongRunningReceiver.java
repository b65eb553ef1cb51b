/*
 * Forwards every received broadcast to an IntentService chosen by the subclass, wrapping the
 * broadcast as an extra so the work runs in the service rather than in onReceive.
 */
package cn.net.talnelin.common.utils;

import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到广播后启动子类指定的IntentService，把广播交给它在后台处理
 */
public abstract class ALongRunningReceiver extends BroadcastReceiver {
	/** 转交给服务的原广播 */
	public static final String EXTRA_BROADCAST_INTENT = "cn.net.talnelin.extra.BROADCAST_INTENT";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Explicit intent aimed at the subclass's service class.
		Intent service = new Intent(context, getLRSClass());
		service.putExtra(EXTRA_BROADCAST_INTENT, intent);
		context.startService(service);
	}

	/**
	 * 处理广播的服务
	 */
	public abstract Class<? extends IntentService> getLRSClass();
}
