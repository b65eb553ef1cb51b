/*
 * Ties the ALongRunningReceiver base to BackgroundNetIntentService: getLRSClass returns that
 * service class, the only thing this subclass supplies.
 */
package cn.net.talnelin.receiver;

import android.app.IntentService;

import cn.net.talnelin.common.utils.ALongRunningReceiver;
import cn.net.talnelin.service.BackgroundNetIntentService;

public class BackgroudNetAlarmReceiver extends ALongRunningReceiver {

	@Override
	public Class<? extends IntentService> getLRSClass() {
		return BackgroundNetIntentService.class;
	}

}
