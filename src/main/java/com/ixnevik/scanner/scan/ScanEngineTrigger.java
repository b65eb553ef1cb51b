/*
 * Keeps one process-wide flag for whether the trigger line is open, behind a lazily made
 * singleton; open and close set the flag and return its new value, true and false.
 */
package com.ixnevik.scanner.scan;

/**
 * Stands in for the scan engine's trigger and power line, a device that the system side drives and
 * that can't be had here: it only keeps whether the line is open.
 */
public class ScanEngineTrigger {
	private static ScanEngineTrigger mInstance;
	private boolean mOpened;

	private ScanEngineTrigger() {
	}

	public static synchronized ScanEngineTrigger getInstance() {
		if (mInstance == null) {
			mInstance = new ScanEngineTrigger();
		}
		return mInstance;
	}

	public boolean openTrigger() {
		mOpened = true;
		return mOpened;
	}

	public boolean closeTrigger() {
		mOpened = false;
		return mOpened;
	}
}
