package cn.net.talnelin.service;

import android.content.Intent;

import cn.net.talnelin.common.utils.ALongRunningNonStickyBroadcastService;

import com.ixnevik.common.biz.base.LocationReporter;

/**
 * 定位上报Service,提供定时调度.<br>
 * 定时发送位置上报.
 */
public class LocationReportService extends ALongRunningNonStickyBroadcastService {

	public LocationReportService() {
		super(LocationReportService.class.getName());
	}

	@Override
	protected void handleBroadcastIntent(android.content.Intent broadcastIntent) {
		LocationReporter locationReporter = LocationReporter.createLocationReporter(this);
		locationReporter.sendReoprt();
	}

}
