/*
 * Probes the engine by sending HoneywellScanEngine.PREFIX followed by REVINF!, creates engine 1002
 * when the reply contains N4300, and otherwise moves on to the moto probe state.
 */
package com.ixnevik.scanner.scan;

import android.util.Log;

import com.ixnevik.industry.services.ScannerService;
import com.ixnevik.scanner.scan.honeywell.HoneywellScanEngine;

public class TestHoneywellEngineState extends TestEngineState {

	public TestHoneywellEngineState(ScannerService service) {
		super(service);
	}

	@Override
	public boolean requestRev() {
		if (!super.requestRev()) {
			Log.i(TAG, "request Honey");
			StringBuffer sb = new StringBuffer();
			sb.append(new String(HoneywellScanEngine.PREFIX));
			sb.append("REVINF!");
			mService.sendCommand(sb.toString().getBytes(), true, 20);
		}
		// Returns true even when the retry limit has already switched states.
		return true;
	}

	@Override
	public void replyRev(String rev) {
		Log.i(TAG, "reply Honey");
		if (rev != null) {
			if (rev.indexOf("N4300") >= 0) { // support , create honeywell
				exitTestState();
				mService.createEngine(1002, rev);
			} else { // not support
				// An unrecognised reply and a missing reply both lead to the moto probe.
				nextTestState();
			}
		} else {// no reply
			nextTestState();
		}
	}

	@Override
	public void nextTestState() {
		mService.setState(new TestMotoEngineState(mService));
	}

}
