package cn.net.talnelin.biz.imp;

import java.util.regex.Pattern;

/**
 * 条码规则：运单号、返单号、到付运单号。
 * Shared with issue "Basic data", whose BarcodeManager takes the rules from the downloaded scan
 * rules (ScanruleVO); here only the members that the signing screen and its test call, on the same
 * rules fixed.
 */
public class BarcodeManager {

	/** 普通运单号：1-9开头的10位数字 */
	private static final Pattern WAYBILL = Pattern.compile("[1-9][0-9]{9}");
	/** 到付（代收款）运单号：D开头，后接9位数字 */
	private static final Pattern INVERTED_PAY = Pattern.compile("D[0-9]{9}");
	/** 返单号：R开头，后接9位数字 */
	private static final Pattern RETURN_BILL = Pattern.compile("R[0-9]{9}");

	private static BarcodeManager sInstance;

	public static synchronized BarcodeManager getInstance() {
		if (sInstance == null) {
			sInstance = new BarcodeManager();
		}
		return sInstance;
	}

	/** 运单号：普通运单或到付运单 */
	public boolean isWayBillNumValid(String barcode) {
		return barcode != null && WAYBILL.matcher(barcode).matches() || isInvertedPayNumValid(barcode);
	}

	public boolean isReturnBillNumValid(String barcode) {
		return barcode != null && RETURN_BILL.matcher(barcode).matches();
	}

	public boolean isInvertedPayNumValid(String barcode) {
		return barcode != null && INVERTED_PAY.matcher(barcode).matches();
	}

	/** 规则是固定的，没有要丢弃的缓存 */
	public void release() {
	}
}
