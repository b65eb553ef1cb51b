/*
 * ORMLite-persisted record of one photo to upload, tied to a waybill, device, user and station,
 * with an upload status string that starts as WaitForSend. Each new instance generates a random
 * UUID string as its primary key, so separately built objects get distinct ids unless setId copies
 * one in. FIELD_ID, FIELD_UPLOADSTATU and FIELD_WAYBILL equal the field names, which ORMLite uses
 * as column names by default, so queries can name columns through them.
 */
package cn.net.talnelin.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

@DatabaseTable
public class PhotoUploadVO {
	public static final String FIELD_ID = "id";
	public static final String FIELD_UPLOADSTATU = "uploadStatu";
	public static final String FIELD_WAYBILL = "WaybillNo";
	public static final String FAIL_MESSAGE = "failMessage";
	/**
	 * id = true makes this the primary key. Because the UUID is set at construction, a new object
	 * needs no explicit id before it is created in the table.
	 */
	@DatabaseField(id = true)
	private String id = UUID.randomUUID().toString();
	/***
	 * 图片路径
	 */
	@DatabaseField
	private String ImgUrl = "";
	/***
	 * 设备标识
	 */
	@DatabaseField
	private String DeviceNumber = "";
	/**
	 * 操作员
	 */
	@DatabaseField 
	private String UserCode = "";
	/***
	 * 站点标识
	 */
	@DatabaseField 
	private String StationCode= "";
	/***
	 * 运单号
	 */
	@DatabaseField 
	private String WaybillNo= "";
	/***
	 * 收寄状态
	 */
	@DatabaseField
	private char RS ;
	/***
	 * 运单类型
	 */
	@DatabaseField
	private char BillType ;
	/***
	 * 待发送
	 */
	@DatabaseField
	private String uploadStatu  ="WaitForSend";

	public String getUploadStatu(){
		return uploadStatu;
	}

	/**
	 * Stores any string as given, with no check against a fixed set of statuses.
	 */
	public void setUploadStatu(String uploadStatu){
		this.uploadStatu =uploadStatu;
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgUrl() {
		return ImgUrl;
	}

	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}

	public String getDeviceNumber() {
		return DeviceNumber;
	}

	public void setDeviceNumber(String deviceNumber) {
		DeviceNumber = deviceNumber;
	}

	public String getUserCode() {
		return UserCode;
	}

	public void setUserCode(String userCode) {
		UserCode = userCode;
	}

	public String getStationCode() {
		return StationCode;
	}

	public void setStationCode(String stationCode) {
		StationCode = stationCode;
	}

	public String getWaybillNo() {
		return WaybillNo;
	}

	public void setWaybillNo(String waybillNo) {
		WaybillNo = waybillNo;
	}

	/**
	 * RS and BillType are chars with no initialiser, so they read as the zero character until a
	 * setter stores a value.
	 */
	public char getRS() {
		return RS;
	}

	public void setRS(char rS) {
		RS = rS;
	}

	public char getBillType() {
		return BillType;
	}

	public void setBillType(char billType) {
		BillType = billType;
	}

	 

}
