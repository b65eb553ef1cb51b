/*
 * Shared string constants: broadcast action names for the background alarms, a date-time format
 * pattern and the temporary waybill number prefix; the class cannot be instantiated.
 */
package cn.net.talnelin.common;

/**
 * 常量
 */
public final class Constants {
	/** 后台上传闹钟 */
	public static final String ACTION_RECEIVER_BACKGROUND_NET = "cn.net.talnelin.action.BACKGROUND_NET";
	/** 时间同步闹钟 */
	public static final String ACTION_RECEIVER_SYNCH_TIME = "cn.net.talnelin.action.SYNCH_TIME";
	/** 订单下载闹钟 */
	public static final String ACTION_RECEIVER_DOWNLOAD_ORDER = "cn.net.talnelin.action.DOWNLOAD_ORDER";
	/** 图片后台上传闹钟 */
	public static final String ACTION_IMAGE_BACKGROUND_NET = "cn.net.talnelin.action.IMAGE_BACKGROUND_NET";

	/**
	 * Pattern with a 24-hour clock that always yields 19-character strings.
	 */
	public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** 无单号收件的临时单号前缀 */
	public static final String RECEIVE_NO_WAYBILLNO_PREX = "NO";

	private Constants() {
	}
}
