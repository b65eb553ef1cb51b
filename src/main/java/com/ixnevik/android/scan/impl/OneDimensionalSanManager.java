/*
 * Drives a scanner entirely through system broadcasts. setEnable and startScan each send one
 * broadcast intent. registerResultListener installs a receiver that turns incoming scan-data
 * broadcasts into onScan calls on the stored listener. Registration and unregistration both go
 * through the Context passed at construction, and unregisterResultListener needs an earlier
 * registerResultListener.
 */
package com.ixnevik.android.scan.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.ixnevik.android.scan.ScanManager;
import com.ixnevik.android.scan.ScanResultListener;

public class OneDimensionalSanManager extends ScanManager {
	private static final String RECEIVE_SCANDATA_ACTION = "android.intent.action.GET_SCANDATA";
	private static final String RECEIVE_SCANDATA_EXTRA = "android.intent.extra.SCAN_DATA";
	private static final String START_SCAN_ACTION = "android.intent.action.START_SCAN";
	private static final String ENABLE_SCANNER_ACTION = "android.intent.action.SCANKEY_SWITCH";
	private static final String ENABLE_SCANNER_EXTRA = "android.intent.extra.SCANKEY_SWITCH_DATA";
	private static final int ENABLE_SCANNER_EXTRA_OFF = 0;
	private static final int ENABLE_SCANNER_EXTRA_ON = 1;

	public OneDimensionalSanManager(Context context) {
		super(context);
		mContext = context;
	}
	/**
	 * 
	 * @param bEnable set enable or disable "Scan" key
	 */
	@Override
	public void setEnable(boolean bEnable) {
		// true maps to 1 and false to 0, sent as an int extra.
		int intent_extra = bEnable ? ENABLE_SCANNER_EXTRA_ON
				: ENABLE_SCANNER_EXTRA_OFF;
		Intent scannerAction = new Intent();
		scannerAction.setAction(ENABLE_SCANNER_ACTION);
		scannerAction.putExtra(ENABLE_SCANNER_EXTRA, intent_extra);
		mContext.sendBroadcast(scannerAction);
	}

	/**
	 * Start to scan
	 */
	@Override
	public void startScan() {
		Intent scannerAction = new Intent();
		scannerAction.setAction(START_SCAN_ACTION);
		mContext.sendBroadcast(scannerAction);
	}

	/**
	 * 
	 * @param resultListener ScanResultListener which will receive the scan result
	 */
	@Override
	public void registerResultListener(ScanResultListener resultListener) {
		mListener = resultListener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(RECEIVE_SCANDATA_ACTION);

		// Replaces any earlier listener, and scan broadcasts reach it only from this point on.
		mContext.registerReceiver(mIntentReceiver, filter);
	}

	/**
	 * unregister ScanResultListener
	 */
	@Override
	public void unregisterResultListener() {
		mListener = null;
		// Android's unregisterReceiver throws IllegalArgumentException when the receiver is not
		// registered, so call this only after registerResultListener.
		mContext.unregisterReceiver(mIntentReceiver);
	}

	/**
	 * One receiver instance, so the same object is both registered and unregistered.
	 */
	private BroadcastReceiver mIntentReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			if (intent.getAction().equals(RECEIVE_SCANDATA_ACTION)) {
				byte[] result = bundle.getByteArray(RECEIVE_SCANDATA_EXTRA);
				// A result is dropped when no listener is set or the extra holds no byte array.
				if (mListener != null && result != null)
					mListener.onScan(OneDimensionalSanManager.this, result);
			}
		}
	};
}
