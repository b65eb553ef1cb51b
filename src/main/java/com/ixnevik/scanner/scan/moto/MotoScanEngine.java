/*
 * Builds SSI packets with packet and maps ScanEngine's operations onto them: start, stop and
 * defaults are fixed packets made once, while the laser timeout and the set-up sent by
 * initializeEngine carry parameter data. After initializeEngine the next incoming chunk is taken
 * as the reply to the set-up packet and dropped; later chunks go to the base class as barcode
 * text.
 */
package com.ixnevik.scanner.scan.moto;

import com.ixnevik.industry.services.ScannerService;
import com.ixnevik.scanner.scan.ScanEngine;

/**
 * 讯宝(SSI协议)扫描引擎。SSI包：长度、操作码、来源(4为主机)、状态、数据，后接字节和的补码(2字节)
 */
public class MotoScanEngine extends ScanEngine {
	private static final int PARAM_SEND = 0xC6;
	private static final int PARAM_LASER_ON_TIME = 0x88;
	private static final int PARAM_SOFTWARE_HANDSHAKING = 0x9F;
	private static final int PARAM_DECODE_DATA_FORMAT = 0xEE;
	/** No beep for a parameter change. */
	private static final int NO_BEEP = 0xFF;

	public static final byte[] REQUEST_REVISION = packet(0xA3);
	private static final byte[] START_DECODE = packet(0xE4);
	private static final byte[] STOP_DECODE = packet(0xE5);
	private static final byte[] PARAM_DEFAULTS = packet(0xC8);

	// the acknowledgement of the set-up packet, the last one the engine sends
	private boolean mAckPending;

	public MotoScanEngine(ScannerService service, int engineType) {
		super(service, engineType);
	}

	/**
	 * The length byte counts everything but the two checksum bytes, and the status byte stays 0.
	 * E.g. packet(0xE4) is 04 E4 04 00, whose byte sum 0xEC gives checksum 0xFF14, sent as FF then
	 * 14.
	 */
	static byte[] packet(int opcode, int... data) {
		byte[] p = new byte[4 + data.length + 2];
		p[0] = (byte) (4 + data.length);
		p[1] = (byte) opcode;
		p[2] = 4;
		for (int i = 0; i < data.length; i++) {
			p[4 + i] = (byte) data[i];
		}
		int sum = 0;
		for (int i = 0; i < p.length - 2; i++) {
			// Masking with 0xFF adds bytes such as 0xE4 as 228 rather than as negative values.
			sum += p[i] & 0xFF;
		}
		int checksum = (0x10000 - sum) & 0xFFFF;
		p[p.length - 2] = (byte) (checksum >> 8);
		p[p.length - 1] = (byte) checksum;
		return p;
	}

	/** 设为直接发送条码数据、不应答命令 */
	@Override
	public void initializeEngine(String rev, int scanMode) {
		super.initializeEngine(rev, scanMode);
		// Set before sending, so a reply arriving during send is already taken as the set-up
		// reply.
		mAckPending = true;
		// After the beep byte come parameter and value pairs, here two parameters each set to 0;
		// the packet is 11 bytes, with length byte 9.
		send(packet(PARAM_SEND, NO_BEEP, PARAM_DECODE_DATA_FORMAT, 0, PARAM_SOFTWARE_HANDSHAKING, 0));
	}

	@Override
	public void onSerialPortData(String data) {
		if (mAckPending) {
			mAckPending = false;
			return;
		}
		super.onSerialPortData(data);
	}

	@Override
	protected byte[] startDecodeCommand() {
		return START_DECODE;
	}

	@Override
	protected byte[] stopDecodeCommand() {
		return STOP_DECODE;
	}

	@Override
	protected byte[] defaultsCommand() {
		return PARAM_DEFAULTS;
	}

	/** 出光时间以0.1秒计，5到99 */
	@Override
	protected byte[] laserTimeoutCommand(int timeout) {
		// Milliseconds to tenths, clamped: 3000 gives 30, 200 gives 2 and then 5, 20000 gives 200
		// and then 99.
		int tenths = Math.max(5, Math.min(99, timeout / 100));
		return packet(PARAM_SEND, NO_BEEP, PARAM_LASER_ON_TIME, tenths);
	}
}
