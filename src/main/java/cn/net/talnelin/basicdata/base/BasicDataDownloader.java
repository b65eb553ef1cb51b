/*
 * Declares a contract for downloading basic-data modules, each named by one of the string
 * constants, and for reporting progress to one listener through start, per-module and finish
 * callbacks.
 */
package cn.net.talnelin.basicdata.base;

public interface BasicDataDownloader {

	String MODULE_DICT = "DICT";

	String MODULE_BIGPRIOBLEMINFO = "BIGPRIOBLEMINFO";

	String MODULE_SMALLPROBLEMINFO = "SMALLPROBLEMINFO";

	String MODULE_CITY = "CITY";

	String MODULE_CITY_CENTER = "AREACITY";

	String MODULE_FREQ = "FREQ";

	String MODULE_SCOPE = "SCOPE";

	String MODULE_BIGPEN_MANAGER = "BigpenManager";

	String MODULE_BLACKLIST = "BLACKLIST";

	String MODULE_SCANRULE = "SCANRULE";

	String MODULE_NOTICE = "NOTICE";

	String MODULE_ORDER_CHANNEL = "OrderChannel";

	String MODULE_INSTEAD_PAY_CUSTOMER = "InsteadPayCustomer";

	String MODULE_EFFECTIVETYPE = "EffectiveType";

	String MODULE_RECVEXP = "RECVEXP";

	/**
	 * Takes any number of module names. Their values mix case, so pass the constants rather than
	 * retyped text.
	 */
	void downloadBasicData(String... module);

	void downloadBasicAll();

	void setDownloadListener(DownloadDataListener listener);

	void clearDownloadListener();

	public interface DownloadDataListener {
		/**
		 * Reason codes that onFinish receives alongside its success flag.
		 */
		int REASON_NONE = 0;
		int REASON_NETWORK_ERROR = 1; // 网络错误
		int REASON_HAS_NOT_LOGIN = 2; // 未登录
		int REASON_SERVER_ERROR = 3; // 服务器错误
		int REASON_HAS_EXCETION = 4; // 其它异常

		void onPreDownload();

		void onProgressUpdate(String module);

		void onFinish(boolean success, int reason);
	}

}
