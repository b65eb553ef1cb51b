/*
 * Last step of engine detection: a request or a reply ends the test state and has the service
 * create engine type 0, passing the revision only when a reply came.
 */
package com.ixnevik.scanner.scan;

import android.util.Log;

import com.ixnevik.industry.services.ScannerService;

/**
 * 所有引擎都未应答版本请求：结束检测，由服务创建默认引擎
 */
public class TestUnknownEngineState extends TestEngineState {

	public TestUnknownEngineState(ScannerService service) {
		super(service);
	}

	@Override
	public boolean requestRev() {
		// Nothing is sent; detection ends at once with a null revision.
		nextTestState();
		return true;
	}

	@Override
	public void replyRev(String rev) {
		Log.i(TAG, "reply unknown");
		exitTestState();
		mService.createEngine(0, rev);
	}

	@Override
	public void nextTestState() {
		exitTestState();
		mService.createEngine(0, null);
	}

}
