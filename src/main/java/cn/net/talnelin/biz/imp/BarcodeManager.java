/*
 * Singleton that decides whether a barcode is a waybill, a cash-on-delivery waybill or a return
 * bill by matching it against downloaded scan rules of that type. The rules and their compiled
 * patterns are loaded on the first check and kept until release clears them.
 */
package cn.net.talnelin.biz.imp;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import cn.net.talnelin.basicdata.imp.BasicDataFactory;
import cn.net.talnelin.common.GlobalVariable;
import cn.net.talnelin.model.basicData.ScanruleVO;

/**
 * 条码校验：按下载的扫描规则（ScanruleVO）分辨运单号、代收款（到付）运单号和返单号。
 * 规则在第一次校验时从本地库读出并缓存，release()后重新读取。
 */
public class BarcodeManager {

	private static BarcodeManager sInstance;
	private List<ScanruleVO> mRules;
	private List<Pattern> mPatterns;

	public static synchronized BarcodeManager getInstance() {
		if (sInstance == null) {
			sInstance = new BarcodeManager();
		}
		return sInstance;
	}

	/** 运单号：普通运单或代收款运单 */
	public boolean isWayBillNumValid(String barcode) {
		return matches(barcode, BarcodeType.BillCode) || isInvertedPayNumValid(barcode);
	}

	/** 返单号 */
	public boolean isReturnBillNumValid(String barcode) {
		return matches(barcode, BarcodeType.ReturnBillCode);
	}

	/** 代收款（到付）运单号 */
	public boolean isInvertedPayNumValid(String barcode) {
		return matches(barcode, BarcodeType.DBillCode);
	}

	/** 收件的运单号 */
	public boolean isReceiveWayBillNumValid(String barcode) {
		return isWayBillNumValid(barcode);
	}

	/** 丢弃缓存的规则，下次校验时重新读取 */
	public synchronized void release() {
		mRules = null;
		mPatterns = null;
	}

	private synchronized boolean matches(String barcode, int type) {
		if (barcode == null) {
			return false;
		}
		// A null mRules triggers the one-time load, and release nulls both lists so the next call
		// reloads them.
		if (mRules == null) {
			List<ScanruleVO> rules = BasicDataFactory.createrBasicDataOperator(GlobalVariable.getContext())
					.getBasicDataList(ScanruleVO.class);
			// A null result becomes an empty list, so every check then returns false.
			mRules = rules == null ? new ArrayList<ScanruleVO>() : rules;
			mPatterns = new ArrayList<Pattern>();
			for (ScanruleVO rule : mRules) {
				mPatterns.add(Pattern.compile(rule.getRule()));
			}
		}
		// mPatterns is filled in the same order as mRules, so index i in both lists belongs to the
		// same rule. A barcode passes when any rule of the requested type matches the whole
		// string.
		for (int i = 0; i < mRules.size(); i++) {
			if (mRules.get(i).getBarcodeType() == type && mPatterns.get(i).matcher(barcode).matches()) {
				return true;
			}
		}
		return false;
	}
}
