/*
 * Ties the ALongRunningReceiver base to SynTimeIntentService: getLRSClass returns that service
 * class, the only thing this subclass supplies.
 */
package cn.net.talnelin.receiver;

import android.app.IntentService;

import cn.net.talnelin.common.utils.ALongRunningReceiver;
import cn.net.talnelin.service.SynTimeIntentService;

public class SynTimeAlarmReceiver extends ALongRunningReceiver {

	@Override
	public Class<? extends IntentService> getLRSClass() {
		return SynTimeIntentService.class;
	}

}
