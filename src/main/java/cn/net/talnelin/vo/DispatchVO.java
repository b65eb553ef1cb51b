/*
 * ORM table row for a dispatch record, keyed by a string id that the caller sets. A new object
 * starts with WaitForSend upload status, which setUploadStatus changes after upload attempts, and
 * setFailMessage records the reason.
 */
package cn.net.talnelin.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 装车单（派送）记录，uploadStatus 为 WaitForSend、ReSending、Success 或 dontupload
 */
@DatabaseTable
public class DispatchVO {
	/**
	 * Not generated: a unique id must be set before insert, or rows clash on the key.
	 */
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String waybillNo;
	@DatabaseField
	private String createTime;
	@DatabaseField
	private String uploadStatus = "WaitForSend";
	@DatabaseField
	private String failMessage;

	public void setId(String id) {
		this.id = id;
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

	public void setFailMessage(String failMessage) {
		this.failMessage = failMessage;
	}
}
