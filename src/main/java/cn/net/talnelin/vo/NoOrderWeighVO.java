/*
 * ORM table row for a no-order weighing. Every value is stored as a string: waybill, weight,
 * customer, organisation codes, creator and modifier details, and upload state with its failure
 * message. The id is a random UUID set when the object is built, so each new instance is a
 * distinct row. The statistics screen queries it by createUserCode with a date prefix on
 * createTime, and the failed-upload list shows waybillNo and failMessage.
 */
package cn.net.talnelin.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.UUID;

/**
 * 无单称重记录；每条新记录自带随机 id
 */
@DatabaseTable
public class NoOrderWeighVO {
	@DatabaseField(id = true)
	private String id = UUID.randomUUID().toString();
	@DatabaseField
	private String waybillNo;
	/**
	 * Unlike DispatchVO, this field has no default. A record inserted without a status is null
	 * here and counts as not uploaded in the statistics.
	 */
	@DatabaseField
	private String uploadStatus;
	/**
	 * Stored as text. The statistics screen matches it with LIKE on a yyyy-MM-dd prefix, so it
	 * must begin with the date in that form to count toward a day.
	 */
	@DatabaseField
	private String createTime;
	/**
	 * Read back through getEmpCode, and also used as the statistics filter column.
	 */
	@DatabaseField
	private String createUserCode;
	@DatabaseField
	private String failMessage;
	@DatabaseField
	private String createOrgCode;
	@DatabaseField
	private String createUserName;
	@DatabaseField
	private String customerCode;
	@DatabaseField
	private String customerName;
	@DatabaseField
	private String orgCode;
	/**
	 * The weight is text; this class applies no numeric check.
	 */
	@DatabaseField
	private String weighWeight;
	@DatabaseField
	private String auxOpCode;
	@DatabaseField
	private String createTerminal;
	@DatabaseField
	private String deviceType;
	@DatabaseField
	private String modifyOrgCode;
	@DatabaseField
	private String modifyTerminal;
	@DatabaseField
	private String modifyUserCode;
	@DatabaseField
	private String modifyUserName;
	@DatabaseField
	private String effectiveTypeCode;
	@DatabaseField
	private String expType;
	@DatabaseField
	private String opCode;
	@DatabaseField
	private String pkgQty;
	@DatabaseField
	private String sourceOrgCode;

	public String getId() {
		return id;
	}

	public String getWaybillNo() {
		return waybillNo;
	}

	public void setWaybillNo(String waybillNo) {
		this.waybillNo = waybillNo;
	}

	public String getUploadStatus() {
		return uploadStatus;
	}

	public void setUploadStatus(String uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setCreateUserCode(String createUserCode) {
		this.createUserCode = createUserCode;
	}

	public String getFailMessage() {
		return failMessage;
	}

	public void setFailMessage(String failMessage) {
		this.failMessage = failMessage;
	}

	public void setCreateOrgCode(String createOrgCode) {
		this.createOrgCode = createOrgCode;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public void setWeighWeight(String weighWeight) {
		this.weighWeight = weighWeight;
	}

	public void setAuxOpCode(String auxOpCode) {
		this.auxOpCode = auxOpCode;
	}

	public void setCreateTerminal(String createTerminal) {
		this.createTerminal = createTerminal;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setModifyOrgCode(String modifyOrgCode) {
		this.modifyOrgCode = modifyOrgCode;
	}

	public void setModifyTerminal(String modifyTerminal) {
		this.modifyTerminal = modifyTerminal;
	}

	public void setModifyUserCode(String modifyUserCode) {
		this.modifyUserCode = modifyUserCode;
	}

	public void setModifyUserName(String modifyUserName) {
		this.modifyUserName = modifyUserName;
	}

	public void setEffectiveTypeCode(String effectiveTypeCode) {
		this.effectiveTypeCode = effectiveTypeCode;
	}

	public void setExpType(String expType) {
		this.expType = expType;
	}

	public void setOpCode(String opCode) {
		this.opCode = opCode;
	}

	public void setPkgQty(String pkgQty) {
		this.pkgQty = pkgQty;
	}

	public void setSourceOrgCode(String sourceOrgCode) {
		this.sourceOrgCode = sourceOrgCode;
	}

	/**
	 * 录入人工号，即 createUserCode
	 */
	public String getEmpCode() {
		return createUserCode;
	}
}
