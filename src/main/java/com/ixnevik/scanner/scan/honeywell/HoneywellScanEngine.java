/*
 * Maps ScanEngine's operations onto this engine's serial commands: start and stop are fixed
 * trigger sequences, defaults and laser timeout are menu commands built by menu, and incoming
 * chunks are screened so menu replies never reach the base class as barcodes.
 */
package com.ixnevik.scanner.scan.honeywell;

import com.ixnevik.industry.services.ScannerService;
import com.ixnevik.scanner.scan.ScanEngine;

/**
 * 霍尼韦尔扫描引擎：串口菜单命令以PREFIX(SYN M CR)开头，以'.'或'!'结束；SYN T CR / SYN U CR开关触发
 */
public class HoneywellScanEngine extends ScanEngine {
	public static final byte[] PREFIX = { 0x16, 0x4D, 0x0D };
	private static final byte[] TRIGGER_ON = { 0x16, 0x54, 0x0D };
	private static final byte[] TRIGGER_OFF = { 0x16, 0x55, 0x0D };
	private static final char ACK = 0x06;
	private static final char ENQ = 0x05;
	private static final char NAK = 0x15;

	public HoneywellScanEngine(ScannerService service) {
		super(service, 1002);
	}

	private static byte[] menu(String command) {
		// Uses the platform default charset; the result is PREFIX followed by the command text,
		// e.g. 3 + 7 bytes for "DEFALT.".
		byte[] text = command.getBytes();
		byte[] data = new byte[PREFIX.length + text.length];
		System.arraycopy(PREFIX, 0, data, 0, PREFIX.length);
		System.arraycopy(text, 0, data, PREFIX.length, text.length);
		return data;
	}

	/** 菜单命令的应答带ACK/ENQ/NAK，不是条码 */
	@Override
	public void onSerialPortData(String data) {
		// A chunk holding ACK, ENQ or NAK at any position is dropped whole.
		if (data.indexOf(ACK) < 0 && data.indexOf(ENQ) < 0 && data.indexOf(NAK) < 0) {
			super.onSerialPortData(data);
		}
	}

	@Override
	protected byte[] startDecodeCommand() {
		return TRIGGER_ON;
	}

	@Override
	protected byte[] stopDecodeCommand() {
		return TRIGGER_OFF;
	}

	@Override
	protected byte[] defaultsCommand() {
		return menu("DEFALT.");
	}

	/** 串口触发的读码超时，毫秒 */
	@Override
	protected byte[] laserTimeoutCommand(int timeout) {
		// E.g. 3000 gives the text "TRGSTO3000." after PREFIX.
		return menu("TRGSTO" + timeout + ".");
	}
}
