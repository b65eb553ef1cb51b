/*
 * Abstract contract for a scanner: subclasses enable or disable the scan key, trigger a scan, and
 * deliver results to the listener held in mListener.
 */
package com.ixnevik.android.scan;

import android.content.Context;

public abstract class ScanManager {
	protected Context mContext;
	/**
	 * A single reference, so only one listener at a time.
	 */
	protected ScanResultListener mListener;

	protected ScanManager(Context context) {
		mContext = context;
	}
	/**
	 * 
	 * @param bEnable set enable or disable "Scan" key
	 */
	public abstract void setEnable(boolean bEnable);
	/**
	 * Start to scan
	 */
	public abstract void startScan();
	
	/**
	 * 
	 * @param resultListener ScanResultListener which will receive the scan result
	 */
	public abstract void registerResultListener(ScanResultListener resultListener);
	/**
	 * unregister ScanResultListener
	 */
	public abstract void unregisterResultListener();

}
