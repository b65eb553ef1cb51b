/*
 * OrmLite table row for one signing record with the waybill number as primary key, so each waybill
 * has at most one stored record and saving again addresses the same row. Column names follow field
 * names, so renaming a field changes the stored column.
 */
package cn.net.talnelin.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 签收记录，以运单号为主键；signedState 为 "1" 表示正常签收，异常签收时为问题件小类代码
 */
@DatabaseTable
public class SignedLogVO {
	/**
	 * 满意度
	 */
	public enum Satisfaction {
		/**
		 * OrmLite stores enum fields by constant name by default, so renaming a constant stops it
		 * matching rows saved under the old name.
		 */
		VERY_SATISFIED, SATISFIED, DISSATISFIED
	}

	@DatabaseField(id = true)
	private String waybillNo;
	/**
	 * Every new object starts as "1", a normal signing, until setSignedState replaces it with a
	 * problem subcategory code.
	 */
	@DatabaseField
	private String signedState = "1";
	@DatabaseField
	private String uploadStatus;
	/**
	 * Exposed only through a setter in this class.
	 */
	@DatabaseField
	private String expSignedDescription;
	/**
	 * Amounts are whole numbers in a long; an unset amount reads as 0 and cannot be told from a
	 * real zero.
	 */
	@DatabaseField
	private long amountCollected;
	@DatabaseField
	private long amountAgency;
	/**
	 * Null until set, since there is no default constant.
	 */
	@DatabaseField
	private Satisfaction satisfaction;
	@DatabaseField
	private String recipient;
	/**
	 * Both flags default to false; the first is read through getRecipientCanModify rather than an
	 * is prefix.
	 */
	@DatabaseField
	private boolean recipientCanModify;
	@DatabaseField
	private boolean updated;
	@DatabaseField
	private String recieverSignOff;
	@DatabaseField
	private String signOffTypeCode;
	@DatabaseField
	private String comment;
	/**
	 * Employee code and name have setters only, so they are written but never read through this
	 * class.
	 */
	@DatabaseField
	private String empCode;
	@DatabaseField
	private String empName;
	/** 签收时间 */
	@DatabaseField
	private Date signTime;

	public String getWaybillNo() {
		return waybillNo;
	}

	public void setWaybillNo(String waybillNo) {
		this.waybillNo = waybillNo;
	}

	public String getSignedState() {
		return signedState;
	}

	public void setSignedState(String signedState) {
		this.signedState = signedState;
	}

	public String getUploadStatus() {
		return uploadStatus;
	}

	public void setUploadStatus(String uploadStatus) {
		this.uploadStatus = uploadStatus;
	}

	public void setExpSignedDescription(String expSignedDescription) {
		this.expSignedDescription = expSignedDescription;
	}

	public long getAmountCollected() {
		return amountCollected;
	}

	public void setAmountCollected(long amountCollected) {
		this.amountCollected = amountCollected;
	}

	public long getAmountAgency() {
		return amountAgency;
	}

	public void setAmountAgency(long amountAgency) {
		this.amountAgency = amountAgency;
	}

	public Satisfaction getSatisfaction() {
		return satisfaction;
	}

	public void setSatisfaction(Satisfaction satisfaction) {
		this.satisfaction = satisfaction;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public boolean getRecipientCanModify() {
		return recipientCanModify;
	}

	public void setRecipientCanModify(boolean recipientCanModify) {
		this.recipientCanModify = recipientCanModify;
	}

	public boolean isUpdated() {
		return updated;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}

	public String getRecieverSignOff() {
		return recieverSignOff;
	}

	public void setRecieverSignOff(String recieverSignOff) {
		this.recieverSignOff = recieverSignOff;
	}

	public String getSignOffTypeCode() {
		return signOffTypeCode;
	}

	public void setSignOffTypeCode(String signOffTypeCode) {
		this.signOffTypeCode = signOffTypeCode;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public Date getSignTime() {
		return signTime;
	}

	public void setSignTime(Date signTime) {
		this.signTime = signTime;
	}
}
