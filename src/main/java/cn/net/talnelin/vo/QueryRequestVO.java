/*
 * Carries an app query request: package name, app code, device IMEI, version number and the
 * requester's IP and port. All of these, including the port, are Strings with no initialiser, so
 * each getter returns null until its setter is called.
 */
package cn.net.talnelin.vo;

public class QueryRequestVO {
	/**程序包名*/
	private String avPackage;
	/**程序名称*/
	private String avCode;
	/**设备IMEI*/
	private String imei;
	/**程序版本*/
	private String avNum;
	/**请求者IP*/
	private String ip;
	/**请求者端口号*/
	private String port;
	public String getAvPackage() {
		return avPackage;
	}
	public void setAvPackage(String avPackage) {
		this.avPackage = avPackage;
	}
	public String getAvCode() {
		return avCode;
	}
	public void setAvCode(String avCode) {
		this.avCode = avCode;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getAvNum() {
		return avNum;
	}
	public void setAvNum(String avNum) {
		this.avNum = avNum;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
	
}
