/*
 * Background thread that sends one location report while holding a partial wake lock, acquiring
 * the lock first and releasing it after the report call returns.
 */
package cn.net.talnelin.common;

import android.content.Context;

import com.ixnevik.common.biz.base.LocationReporter;
import com.ixnevik.utils.WakeLockUtil;

public class CommonSendLocationThread extends Thread {

	private Context mContext;

	public CommonSendLocationThread(Context context) {
		this.mContext = context;
	}

	@Override
	public void run() {
		WakeLockUtil.acquirePartual(mContext);
		LocationReporter.createLocationReporter(mContext).sendReoprt();
		WakeLockUtil.releaseWakeLock();
	}
}
