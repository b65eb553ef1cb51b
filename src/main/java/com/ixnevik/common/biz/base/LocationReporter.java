/*
 * Base for sending location reports once or on a cycle; createLocationReporter returns
 * LocationReporterImp.getInstance for the context.
 */
package com.ixnevik.common.biz.base;

import android.content.Context;

import com.ixnevik.common.biz.imp.LocationReporterImp;

public abstract class LocationReporter {
	
	public static LocationReporter createLocationReporter(Context context) {
		return LocationReporterImp.getInstance(context);
	}
	
	/**
	 * 发送单次位置信息
	 */
	public abstract void sendReoprt();
	/**
	 * 开始定期发送位置信息
	 */
	public abstract void startCycleReport();
	/**
	 * 停止定期发送位置信息
	 */
	public abstract void stopCycleReport();
	
}
