/*
 * Drives a scan engine over the service's serial link. Subclasses supply the byte commands for
 * start, stop, defaults and laser timeout, and the public operations send them through send.
 * Replies come back as text to onSerialPortData, which filters them and hands any non-empty text
 * to the service as a barcode. Key events and trigger levels map onto the same start and stop
 * commands. The scan mode is read only by handleScanKeyEvent, and the continuous flag, set by
 * startContinuousScan, tells onSerialPortData to re-arm decoding.
 */
package com.ixnevik.scanner.scan;

import android.view.KeyEvent;

import com.ixnevik.industry.services.ScannerService;

/**
 * 扫描引擎：经服务的串口向引擎发送命令，把读到的条码交给服务<br>
 * 返回值与服务相同：257成功，258失败
 */
public abstract class ScanEngine implements SerialPortDataListener {
	public static final int RESULT_OK = 257;
	public static final int RESULT_FAIL = 258;
	/** 扫描键按住时扫描（默认） */
	public static final int SCAN_MODE_KEY_HOLD = 1;
	/** 按一次扫描键开始连续扫描，再按一次停止 */
	public static final int SCAN_MODE_CONTINUOUS = 2;
	/** A null byte wakes a sleeping engine before a command. */
	public static final byte[] WAKE_UP = { 0x00 };
	/**
	 * Used where send uses 20, when onSerialPortData re-sends the start command between continuous
	 * reads.
	 */
	private static final int CONTINUE_SCAN_DELAY = 500;

	protected ScannerService mService;
	private final int mEngineType;
	private String mRevision;
	private int mScanMode = SCAN_MODE_KEY_HOLD;
	private int mLaserTimeout = 3000;
	private boolean mContinuous;

	protected ScanEngine(ScannerService service, int engineType) {
		mService = service;
		mEngineType = engineType;
	}

	/**
	 * 去掉引擎应答中的控制字符和无法解码的字节，留下文本
	 */
	public static String StringFilter(String data) {
		if (data == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (char c : data.toCharArray()) {
			if (!Character.isISOControl(c) && c != '\uFFFD') {
				sb.append(c);
			}
		}
		return sb.toString().trim();
	}

	protected abstract byte[] startDecodeCommand();

	protected abstract byte[] stopDecodeCommand();

	protected abstract byte[] defaultsCommand();

	protected abstract byte[] laserTimeoutCommand(int timeout);

	protected int send(byte[] command) {
		return mService.sendCommand(command, true, 20);
	}

	/**
	 * @param rev 引擎的版本应答，没有应答时为null
	 */
	public void initializeEngine(String rev, int scanMode) {
		mRevision = rev;
		mScanMode = scanMode;
	}

	/** 收到的文本即条码；连续扫描时读到条码后再次触发 */
	@Override
	public void onSerialPortData(String data) {
		String barcode = StringFilter(data);
		if (barcode != null && barcode.length() > 0) {
			mService.sendScanResult(barcode);
			// Each barcode starts the next read, so reading goes on until stopContinuousScan
			// clears the flag.
			if (mContinuous) {
				mService.sendCommand(startDecodeCommand(), true, CONTINUE_SCAN_DELAY);
			}
		}
	}

	public int getScanEngineType() {
		return mEngineType;
	}

	/** 引擎的型号由检测决定，不能换成别的型号 */
	public int setScanEngineType(int engineType) {
		// Only the type fixed at construction is accepted; any other value changes nothing and
		// gives RESULT_FAIL.
		return engineType == mEngineType ? RESULT_OK : RESULT_FAIL;
	}

	public String getScanEngineInfo() {
		return mRevision;
	}

	public int getLaserTimeout() {
		return mLaserTimeout;
	}

	/** @param timeout 毫秒 */
	public int setLaserTimeout(int timeout) {
		// Kept before sending, so getLaserTimeout returns the requested value whatever send
		// reports.
		mLaserTimeout = timeout;
		return send(laserTimeoutCommand(timeout));
	}

	public int resetFactory() {
		return send(defaultsCommand());
	}

	public int singleScan() {
		return send(startDecodeCommand());
	}

	public int startContinuousScan() {
		mContinuous = true;
		return send(startDecodeCommand());
	}

	public int stopContinuousScan() {
		mContinuous = false;
		return send(stopDecodeCommand());
	}

	public int startKeyHoldScan() {
		return send(startDecodeCommand());
	}

	public int stopKeyHoldScan() {
		return send(stopDecodeCommand());
	}

	/** 触发线电平：非0开始扫描，0停止 */
	public int triggerLevel(int level) {
		return level != 0 ? startKeyHoldScan() : stopKeyHoldScan();
	}

	public int getScanMode() {
		return mScanMode;
	}

	public int setScanMode(int scanMode) {
		// Only stored: nothing is sent, and the mode takes effect at the next key event.
		mScanMode = scanMode;
		return RESULT_OK;
	}

	public boolean handleScanKeyEvent(KeyEvent event) {
		// Only the first down event counts; auto-repeat downs while the key is held fall through
		// and return false. In continuous mode each press toggles start and stop; in other modes
		// down starts and up stops.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			if (mScanMode != SCAN_MODE_CONTINUOUS) {
				startKeyHoldScan();
			} else if (mContinuous) {
				stopContinuousScan();
			} else {
				startContinuousScan();
			}
			return true;
		}
		// In continuous mode the up event is left unconsumed.
		if (event.getAction() == KeyEvent.ACTION_UP && mScanMode != SCAN_MODE_CONTINUOUS) {
			stopKeyHoldScan();
			return true;
		}
		return false;
	}
}
