/*
 * Unwraps the broadcast forwarded by ALongRunningReceiver and hands it to subclasses off the main
 * thread.
 */
package cn.net.talnelin.common.utils;

import android.app.IntentService;
import android.content.Intent;

/**
 * 在后台线程处理ALongRunningReceiver转交的广播（非粘性服务）
 */
public abstract class ALongRunningNonStickyBroadcastService extends IntentService {

	public ALongRunningNonStickyBroadcastService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// An intent without the extra gives the subclass null.
		handleBroadcastIntent(intent.getParcelableExtra(ALongRunningReceiver.EXTRA_BROADCAST_INTENT));
	}

	/**
	 * 处理广播
	 */
	protected abstract void handleBroadcastIntent(Intent broadcastIntent);
}
