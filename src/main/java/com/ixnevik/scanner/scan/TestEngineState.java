/*
 * Base for the revision probe states: each subclass asks the scanner for its revision, and
 * requestRev limits the retries before moving on to the next state.
 */
package com.ixnevik.scanner.scan;

import com.ixnevik.industry.services.ScannerService;

public abstract class TestEngineState {
	public final static String TAG = "scanner";
	public final static int MAX_COUNT = 3;

	protected int mCount;
	protected ScannerService mService;
	
	public TestEngineState(ScannerService service) {
		mService = service;
		mCount = 0;
	}
	
	public  boolean requestRev() {
		// With MAX_COUNT 3, calls one to three return false so the subclass sends a request, and
		// the fourth call advances instead.
		if (mCount >= MAX_COUNT) {
			nextTestState();
			return true;
		}else {
			mCount++;
			return false;
		}
	}
	
	public abstract void replyRev(String rev);

	public abstract void nextTestState();
		
	public void exitTestState() {
		mService.setState(null);
	}

}
