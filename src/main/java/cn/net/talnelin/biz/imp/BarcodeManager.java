package cn.net.talnelin.biz.imp;

/**
 * 条码识别。这里只有无单称重界面调用的成员；按基础数据扫描规则（ScanruleVO）区分各类条码由“基础数据”一项补全。
 */
public class BarcodeManager {

	private static BarcodeManager sInstance;

	public static synchronized BarcodeManager getInstance() {
		if (sInstance == null) {
			sInstance = new BarcodeManager();
		}
		return sInstance;
	}

	/** 收件运单号：1-9开头的10位数字 */
	public boolean isReceiveWayBillNumValid(String code) {
		return code != null && code.matches("[1-9][0-9]{9}");
	}

	/** 规则是固定的，没有要丢弃的缓存 */
	public void release() {
	}
}
