/*
 * ScanEngine implements this to receive the engine's replies and barcodes as text.
 */
package com.ixnevik.scanner.scan;

/**
 * 串口数据监听，SerialPortManager把收到的数据交给每个监听者
 */
public interface SerialPortDataListener {
	void onSerialPortData(String data);
}
