/*
 * Handles two system broadcasts. After boot it opens SelcetAppActivity unless the package
 * cn.net.talnelin.infield is installed. On shutdown it disables the scan manager held by
 * AppContext.
 */
package cn.net.talnelin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.net.talnelin.application.AppContext;
import cn.net.talnelin.ui.SelcetAppActivity;

import com.ixnevik.utils.LogUtils;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			PackageManager pm = context.getPackageManager();
			PackageInfo pacInfo = null;
			try {
				// Any lookup failure, including the package not being installed, is swallowed and
				// leaves pacInfo null, which leads to the activity start below.
				pacInfo = pm.getPackageInfo("cn.net.talnelin.infield", 0);
			} catch (Exception e) {
			}
			if (pacInfo == null) {
				Intent activityIntent = new Intent(context, SelcetAppActivity.class);
				// NEW_TASK is needed because the start comes from a receiver, not from an
				// activity.
				activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(activityIntent);
			}
		}
		if ("android.intent.action.ACTION_SHUTDOWN".equals(intent.getAction())) {
			try {
				// Any exception during shutdown is ignored, so the log line only appears if
				// setEnable succeeds.
				AppContext.getmScanManager().setEnable(false);
				LogUtils.i("bootreceiver", "shutdown");
			} catch (Exception e) {
			}
		}
	}

}
