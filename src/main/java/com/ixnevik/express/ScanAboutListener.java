/*
 * Declares one callback that takes a barcode and a flag saying whether it was consumed.
 */
package com.ixnevik.express;

/**
 * 扫描监听，控件处理完条码后通知
 */
public interface ScanAboutListener {
	void postScan(String barcode, boolean isConsumed);
}
