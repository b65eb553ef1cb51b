/*
 * Carries the fields of an update or version response as a plain bean. These are the package,
 * numeric and text version, a checksum string, file path, description, author, OS name and
 * timestamp, plus a minimum version name and code. It has no logic and no persistence mapping.
 * Every accessor reads or writes its field directly, and unset fields stay null or zero.
 */
package cn.net.talnelin.vo;

public class UpdateResponseVO {
	/**
	 * Numeric version code, kept separate from the text avNum; the two are never reconciled here.
	 */
	private int avCode;
	private String avPackage;
	private String avNum;
	private int taskType;
	private String tvNums;
	/**
	 * Kept as the string received; nothing in this class computes or checks it.
	 */
	private String avMd5;
	private int avFlag;
	private String amCd; //更新资源类型
	private String avDesc; //版本描述
	private String avOs; //系统名称
	/**
	 * Update time held as a long; no unit or conversion is applied here.
	 */
	private long avDttm;//更新时间
	private String avAuthor;//发布作者
	private String avName;//发布版本名称
	private String avFile;//发布文件路径
	//pad强制及推荐版本相关字段 -- 特殊
	private String minVersion;
	private int minVersionCode;
	
	
	public int getAvCode() {
		return avCode;
	}
	public void setAvCode(int avCode) {
		this.avCode = avCode;
	}
	public String getAvPackage() {
		return avPackage;
	}
	public void setAvPackage(String avPackage) {
		this.avPackage = avPackage;
	}
	public String getAvNum() {
		return avNum;
	}
	public void setAvNum(String avNum) {
		this.avNum = avNum;
	}
	public int getTaskType() {
		return taskType;
	}
	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}
	public String getTvNums() {
		return tvNums;
	}
	public void setTvNums(String tvNums) {
		this.tvNums = tvNums;
	}
	public String getAvMd5() {
		return avMd5;
	}
	public void setAvMd5(String avMd5) {
		this.avMd5 = avMd5;
	}
	public int getAvFlag() {
		return avFlag;
	}
	public void setAvFlag(int avFlag) {
		this.avFlag = avFlag;
	}
	public String getAmCd() {
		return amCd;
	}
	public void setAmCd(String amCd) {
		this.amCd = amCd;
	}
	public String getAvDesc() {
		return avDesc;
	}
	public void setAvDesc(String avDesc) {
		this.avDesc = avDesc;
	}
	public String getAvOs() {
		return avOs;
	}
	public void setAvOs(String avOs) {
		this.avOs = avOs;
	}
	public long getAvDttm() {
		return avDttm;
	}
	public void setAvDttm(long avDttm) {
		this.avDttm = avDttm;
	}
	public String getAvAuthor() {
		return avAuthor;
	}
	public void setAvAuthor(String avAuthor) {
		this.avAuthor = avAuthor;
	}
	public String getAvName() {
		return avName;
	}
	public void setAvName(String avName) {
		this.avName = avName;
	}
	public String getAvFile() {
		return avFile;
	}
	public void setAvFile(String avFile) {
		this.avFile = avFile;
	}
	public String getMinVersion() {
		return minVersion;
	}
	public void setMinVersion(String minVersion) {
		this.minVersion = minVersion;
	}
	public int getMinVersionCode() {
		return minVersionCode;
	}
	public void setMinVersionCode(int minVersionCode) {
		this.minVersionCode = minVersionCode;
	}
}
