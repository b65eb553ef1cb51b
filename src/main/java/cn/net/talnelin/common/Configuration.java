/*
 * Static app-wide settings read directly by other code: feature switches, server and upload
 * addresses, scanner key codes, charsets, timeouts and upload limits. The private formalVersion
 * switch selects at class load between test and formal server addresses and decides whether the
 * fake IMEI is used. Public non-final statics such as SIGNED_TASK_STRATEGY, TASK_STRATEGY and the
 * GPS settings can be reassigned at runtime, and every reader sees the change.
 */
package cn.net.talnelin.common;

public class Configuration {

	public static boolean photoUploadUrl = true;
	
	private static boolean formalVersion = true;
	/**
	 * Relies on textual order: formalVersion is not a compile-time constant, so if this line moved
	 * above it, it would read the default false and switch test mode on.
	 */
	private static boolean userTestServer = !formalVersion;
	public static boolean useFakeImei = !formalVersion; 
	public static boolean useFakeisNeed = false;
	public static boolean fakeisNeed = false;
	public static boolean isHttpUpload = true;
	
	public static final int SIGNED_TASK_SINGLE_THREAD = 1;
	public static final int SIGNED_TASK_MULTIPLE_THREAD = 2;
	public static final int SIGNED_TASK_THREAD_NUMBER = 2;
	public static final int SIGNED_TASK_FAIL_TIMES = 3;
	public static int SIGNED_TASK_STRATEGY = SIGNED_TASK_MULTIPLE_THREAD;
	
	/**
	 * 应用程序内部数据库名称
	 */
	public static final String DEFAULT_DB_NAME = "";
	
	/**
	 * 应用程序网络服务器地址
	 */
	public static final String DEFAULT_DB_URL = "";

	public static final String ENCODE_CHARSET = "GBK";
	public static final String DATE_PATTERN_SUBSYSTEM = "yyyy-MM-dd HH:mm:ss.SSS";
	
	public static final String FAKE_IMEI = "862290020046235";
	
	public static final String DEFAULT_YTO_APN_NAME = "YTO";
	public static final String DEFAULT_YTO_APN = "yto.shapn";
	public static final String DEFAULT_YTO_APN_MCC = "460";
	public static final String DEFAULT_YTO_APN_MNC = "01";
	private static final String YTO_SERVER_URL_TEST = "http://10.1.195.100/pda";
	
	private static final String YTO_SERVER_URL_FORMAL = "http://10.1.5.11/pda_2";
	public static final String YTO_SERVER_URL_FORMAL_UPGRADE = "http://10.1.5.11";
	
	private static final String YTO_PUBLIC_SERVER_URL_FORMAL = "http://portal.example/pda_2";
	public static final String YTO_PUBLIC_SERVER_URL_FORMAL_UPGRADE = "http://portal.example";
	
	
	/**
	 * Computed once at class load; with formalVersion true this is the formal address, so
	 * switching servers means editing formalVersion and rebuilding.
	 */
	public static final String DEFAULT_YTO_URL = userTestServer ? YTO_SERVER_URL_TEST : YTO_SERVER_URL_FORMAL;
	
	/**
	 * Same choice as DEFAULT_YTO_URL, but the formal branch uses the public address, while the
	 * test branch reuses the one test address.
	 */
	public static final String DEFAULT_YTO_PUBLIC_URL = userTestServer ? YTO_SERVER_URL_TEST : YTO_PUBLIC_SERVER_URL_FORMAL;
	public static final String YTO_SERVER_URL_PHOTO_THREEG = "http://10.1.5.11:8089/ImgUpload/Pda.aspx";
	public static final String YTO_SERVER_URL_PHOTO_WIFI = "http://203.0.113.20:8089/ImgUpload/Pda.aspx";

	public static final int DEFAULT_SCAN_KEY_CODE = 96; //游标扫瞄
	public static final int DEFAULT_LEFT_KEY_CODE = 21; 
	public static final int DEFAULT_RIGHT_KEY_CODE = 22; 
	public static final int DEFAULT_CONTINUE_SCAN_KEY_CODE = 97;  //连续扫瞄
	public static final int DEFAULT_CONTINUE_SCAN_INTERVAL = 500; // 连续扫瞄毫秒间隔(/ms)
	public static final int CHANGE_FOCUS_KEY_CODE = 23; 
	public static final int DEFAULT_SAVE_KEY_CODE = 98; 

	public static final String GBK = "GBK";
	public static final String UTF_8 = "UTF-8";
	
	public static int TASK_STRATEGY = 1;
	
	public static final int USE_TASK_MANAGER = 1;
	public static final int USE_HTTP_TASK_MANAGER = 2;
	
	/**
	 * Both timeouts are written as seconds times 1000, in milliseconds: 20 * 1000 gives 20 seconds
	 * here and 200 * 1000 gives 200 seconds for reads.
	 */
	public static final int CONNECTION_TIMEOUT = 20 * 1000;
	public static final int READ_TIMEOUT = 200 * 1000;
	
	public static final long MAX_UPLOAD_SIZE = 1000; //条目数量
	
	public static String GPS_REPORT_URL = "http://gps.example:8081/uniossserver/GPSInfoServlet";
	public static boolean GPS_REPORT_ON = false;
	
	private static final String UPGRADE_PRE_URL_WUXI = "http://203.0.113.10:8080";
	private static final String UPGRADE_PRE_URL_YTO = "http://203.0.113.10:8080";
	public static String DEFAULT_UPGRADE_PRE_URL = UPGRADE_PRE_URL_WUXI;
	
	public final static boolean AUTO_FOCUS = true; //自动聚焦
	
	/**
	 * 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes, computed as a long.
	 */
	public static final long LOCATION_REPORT_INTERVAL = 30L * 60L * 1000L;
	
	public static final String APK_VERSION_QUERY_POST_URL = "/uniossweb/AjaxTMTaskLssuedApp.action";
	public static final String APK_VERSION_DOWNLOAD_PRE_URL = "/versionfile/app/"; // 注意前/和后/
	public static final String CENTER_EFF_ZIP_FILE_NAME = "CenEff.gz";
}
