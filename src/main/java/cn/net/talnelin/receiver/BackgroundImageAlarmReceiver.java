/*
 * Ties the ALongRunningReceiver base to BackgroundImageService: getLRSClass returns that service
 * class, the only thing this subclass supplies.
 */
package cn.net.talnelin.receiver;

import android.app.IntentService;

import cn.net.talnelin.common.utils.ALongRunningReceiver;
import cn.net.talnelin.service.BackgroundImageService;

public class BackgroundImageAlarmReceiver extends ALongRunningReceiver {

	@Override
	public Class<? extends IntentService> getLRSClass() {
		return BackgroundImageService.class;
	}

}
