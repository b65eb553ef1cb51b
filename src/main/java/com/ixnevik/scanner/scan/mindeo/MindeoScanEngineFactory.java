/*
 * Builds a MotoScanEngine with type 1003, so this engine gets the same SSI packets as the one from
 * MotoScanEngineFactory and differs only in the type it reports.
 */
package com.ixnevik.scanner.scan.mindeo;

import com.ixnevik.industry.services.ScannerService;
import com.ixnevik.scanner.scan.ScanEngine;
import com.ixnevik.scanner.scan.moto.MotoScanEngine;

/**
 * 民德引擎应答SSI的版本请求(uE966)，按SSI协议驱动
 */
public class MindeoScanEngineFactory {
	public ScanEngine createScanEngine(ScannerService service) {
		return new MotoScanEngine(service, 1003);
	}
}
