/*
 * Callback that gets each scan's raw bytes and the ScanManager that produced them.
 */
package com.ixnevik.android.scan;

public interface ScanResultListener {
	/**
	 * Scan Event Handler
	 * @param scanManager ScanManager issue the event
	 * @param data   byte array of scan result data
	 */
	void onScan(ScanManager scanManager, byte[] data);

}
