/*
 * Sends REQUEST_REVISION, and on any reply, including null, leaves probe mode and creates engine
 * 1003 when the revision contains uE966, otherwise engine 1001.
 */
package com.ixnevik.scanner.scan;

import android.util.Log;

import com.ixnevik.industry.services.ScannerService;
import com.ixnevik.scanner.scan.moto.MotoScanEngine;

public class TestMotoEngineState extends TestEngineState {
	
	public TestMotoEngineState(ScannerService service) {
		super(service);
	}

	@Override
	public boolean requestRev() {
		if (!super.requestRev()) {
			Log.i(TAG, "request moto");
			mService.sendCommand(MotoScanEngine.REQUEST_REVISION, true, 20);
		}
		return true;
	}

	@Override
	public void replyRev(String rev) {
		Log.i(TAG, "reply moto");
		if (rev != null) {
			// Either NBRSYPAI or NBRSYPAN selects 1001, the same engine that the fallback branches
			// choose.
			if (rev.indexOf("NBRSYPAI") >= 0 || rev.indexOf("NBRSYPAN") >= 0) { //support
				exitTestState();
				mService.createEngine(1001, rev);
				return;
			} if (rev.indexOf("uE966") >= 0) {//support
				exitTestState();
				mService.createEngine(1003, rev);
				return;
			} else {//other revision
				exitTestState();
				mService.createEngine(1001, rev);
			}
		}else {// no reply
			exitTestState();
			// With no reply, the service still creates engine 1001 and receives null as the
			// revision.
			mService.createEngine(1001, rev);
		}
	}

	@Override
	public void nextTestState() {
		// Called from the base requestRev once three requests have gone out.
		mService.setState(new TestUnknownEngineState(mService));
	}

}
