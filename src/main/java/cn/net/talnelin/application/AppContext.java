/*
 * Application subclass that, at process start, registers itself as the global context and sets up
 * the toast helper and the scan manager.
 */
package cn.net.talnelin.application;

import android.app.Application;

import cn.net.talnelin.common.GlobalVariable;

import com.ixnevik.scan.ScanUtils;
import com.ixnevik.yto.utils.ToastUtils;

/**
 * 应用：全局Context、Toast和扫描头
 */
public class AppContext extends Application {

	private static ScanUtils sScanManager;

	@Override
	public void onCreate() {
		super.onCreate();
		GlobalVariable.setContext(this);
		ToastUtils.getInstance().init(this);
		sScanManager = ScanUtils.getInstance(this);
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static ScanUtils getmScanManager() {
		return sScanManager;
	}
}
