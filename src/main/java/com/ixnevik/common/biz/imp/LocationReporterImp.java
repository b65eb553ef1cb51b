/*
 * Sends one location report per sendReoprt call, and schedules or cancels a repeating alarm
 * broadcast for periodic calls. A report combines the last cached fix with the logged-in employee
 * code and the phone IMEI, and it is submitted as a background task. Any step that finds nothing
 * to send logs and returns, so a missed report is not retried.
 */
package com.ixnevik.common.biz.imp;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import cn.net.talnelin.biz.imp.UserManager;
import cn.net.talnelin.common.Configuration;
import cn.net.talnelin.common.Constants;
import cn.net.talnelin.common.NetworkUnavailableException;
import cn.net.talnelin.common.utils.AlarmManagerUtil;
import cn.net.talnelin.net.UrlManager;
import cn.net.talnelin.net.ZltdHttpClient;
import cn.net.talnelin.receiver.LocationReportReceiver;
import cn.net.talnelin.vo.UserVO;

import com.ixnevik.common.biz.base.LocationReporter;
import com.ixnevik.utils.CommonUtils;
import com.ixnevik.utils.LogUtils;
import com.ixnevik.yto.utils.DateUtils;

/**
 * 位置上报：把设备最近一次的位置发往 Configuration.GPS_REPORT_URL（GPS_REPORT_ON 打开时），
 * 定期上报由 LocationReportReceiver 每 LOCATION_REPORT_INTERVAL 触发
 */
public class LocationReporterImp extends LocationReporter {

	private static final String TAG = "LocationReporterImp";
	private static LocationReporterImp sInstance;
	private Context mContext;

	/** 上报的内容 */
	static class LocationReport {
		/**
		 * Filled in sendReoprt; time is text in Constants.DATETIME_PATTERN.
		 */
		String empCode;
		String pdaNumber;
		double longitude;
		double latitude;
		String time;
	}

	private LocationReporterImp(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized LocationReporterImp getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new LocationReporterImp(context);
		}
		return sInstance;
	}

	@Override
	public void sendReoprt() {
		if (!Configuration.GPS_REPORT_ON) {
			LogUtils.i(TAG, "location report is off");
			return;
		}
		Location location = lastLocation();
		if (location == null) {
			LogUtils.i(TAG, "no known location");
			return;
		}
		LocationReport report = new LocationReport();
		UserVO user = UserManager.getInstance().getUserVO();
		// With no logged-in user the report still goes out, with a null empCode.
		report.empCode = user != null ? user.getEmpCode() : null;
		report.pdaNumber = CommonUtils.getPhoneIMEI(mContext);
		report.longitude = location.getLongitude();
		report.latitude = location.getLatitude();
		// Uses the fix's own timestamp, not the send time, so an old cached fix is reported with
		// its old time.
		report.time = DateUtils.transDateTime(new java.util.Date(location.getTime()), Constants.DATETIME_PATTERN);
		ZltdHttpClient client = new ZltdHttpClient(UrlManager.toServer(Configuration.GPS_REPORT_URL), report);
		client.setIsBackgroundTask(true);
		try {
			// Only NetworkUnavailableException is handled; with no network this report is dropped,
			// and only a later call sends a fresh one.
			client.submit(mContext);
		} catch (NetworkUnavailableException e) {
			LogUtils.i(TAG, "no network, location not reported");
		}
	}

	private Location lastLocation() {
		LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		try {
			Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			// Falls back to the network provider only when GPS has no fix; both may be null.
			return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			// Missing location permission is logged and treated as having no fix.
			LogUtils.e(TAG, e);
			return null;
		}
	}

	@Override
	public void startCycleReport() {
		// Cancelling needs the same receiver class, which stopCycleReport passes.
		AlarmManagerUtil.sendRepeatAlarmBroadcast(mContext, LocationReportReceiver.class,
				Configuration.LOCATION_REPORT_INTERVAL);
	}

	@Override
	public void stopCycleReport() {
		AlarmManagerUtil.cancelAlarmBroadcast(mContext, LocationReportReceiver.class);
	}
}
