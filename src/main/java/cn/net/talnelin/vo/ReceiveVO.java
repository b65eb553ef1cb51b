/*
 * OrmLite table row for one receive record kept on the device, with every column stored as text
 * and a plain getter and setter for each. OrmLite names each column after its field by default, so
 * renaming a field, even the misspelled uploadStatu, changes the stored column and leaves existing
 * rows behind. The id field is the primary key and must be set before the row is saved, and a
 * record saved with an id already present addresses that same row.
 */
package cn.net.talnelin.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 收件记录：uploadStatu 为上传状态，getStatus 为取件状态
 */
@DatabaseTable
public class ReceiveVO {
	/**
	 * Primary key; nothing in this class checks it for null, empty or duplicate values.
	 */
	@DatabaseField(id = true)
	private String id;
	/**
	 * Employee code and name are copied in as plain text; nothing links them to a user table here.
	 */
	@DatabaseField
	private String empCode;
	@DatabaseField
	private String empName;
	@DatabaseField
	private String desOrgCode;
	@DatabaseField
	private String receiverName;
	@DatabaseField
	private String receiverPhone;
	@DatabaseField
	private String contactCode;
	@DatabaseField
	private String contactName;
	@DatabaseField
	private String contactPhone;
	/**
	 * Stored as given; this class does not fill it from the device itself.
	 */
	@DatabaseField
	private String pdaNumber;
	/**
	 * Both orderId and orderNo are kept side by side; no rule here keeps them consistent.
	 */
	@DatabaseField
	private String orderId;
	@DatabaseField
	private String orderNo;
	@DatabaseField
	private String sourceOrgCode;
	/**
	 * Waybill number as text, not the key, so several receive records may carry the same one.
	 */
	@DatabaseField
	private String waybillNo;
	@DatabaseField
	private String cityId;
	@DatabaseField
	private String destAddress;
	/**
	 * Weight, package count and fee are strings, so no number format, unit or range is checked;
	 * readers must parse them and cope with null or non-numeric text.
	 */
	@DatabaseField
	private String weighWeight;
	@DatabaseField
	private String pkgQty;
	@DatabaseField
	private String feeAmt;
	@DatabaseField
	private String practicalType;
	/**
	 * Return, parent and child waybill numbers are independent text columns; nothing here ties
	 * them to other rows.
	 */
	@DatabaseField
	private String returnWaybillNo;
	@DatabaseField
	private String parentWaybillNo;
	/**
	 * Free text, separate from the uploadStatu and getStatus columns below.
	 */
	@DatabaseField
	private String currentState;
	@DatabaseField
	private String goodsSize;
	@DatabaseField
	private String orderChannelCode;
	/**
	 * Payment amounts are text as well, with the same parsing burden as weighWeight.
	 */
	@DatabaseField
	private String invertedPay;
	@DatabaseField
	private String insteadPay;
	@DatabaseField
	private String goodsAmount;
	@DatabaseField
	private String customerName;
	@DatabaseField
	private String childWaybillNo;
	/**
	 * Time held as text with no enforced format, so sorting it as a string works only if every
	 * writer uses one fixed pattern.
	 */
	@DatabaseField
	private String salesmanTime;
	/**
	 * Upload state; its accessors are setUploadStatu and getUploadStatu, matching the field
	 * spelling.
	 */
	@DatabaseField
	private String uploadStatu;
	/**
	 * Pickup state; the field name starts with get, so its accessors are getGetStatus and
	 * setGetStatus.
	 */
	@DatabaseField
	private String getStatus;
	/**
	 * Reason text kept with the record; no length limit is applied here.
	 */
	@DatabaseField
	private String failMessage;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEmpCode() {
		return empCode;
	}

	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}

	public String getEmpName() {
		return empName;
	}

	public void setEmpName(String empName) {
		this.empName = empName;
	}

	public String getDesOrgCode() {
		return desOrgCode;
	}

	public void setDesOrgCode(String desOrgCode) {
		this.desOrgCode = desOrgCode;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getReceiverPhone() {
		return receiverPhone;
	}

	public void setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
	}

	public String getContactCode() {
		return contactCode;
	}

	public void setContactCode(String contactCode) {
		this.contactCode = contactCode;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getPdaNumber() {
		return pdaNumber;
	}

	public void setPdaNumber(String pdaNumber) {
		this.pdaNumber = pdaNumber;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getSourceOrgCode() {
		return sourceOrgCode;
	}

	public void setSourceOrgCode(String sourceOrgCode) {
		this.sourceOrgCode = sourceOrgCode;
	}

	public String getWaybillNo() {
		return waybillNo;
	}

	public void setWaybillNo(String waybillNo) {
		this.waybillNo = waybillNo;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getDestAddress() {
		return destAddress;
	}

	public void setDestAddress(String destAddress) {
		this.destAddress = destAddress;
	}

	public String getWeighWeight() {
		return weighWeight;
	}

	public void setWeighWeight(String weighWeight) {
		this.weighWeight = weighWeight;
	}

	public String getPkgQty() {
		return pkgQty;
	}

	public void setPkgQty(String pkgQty) {
		this.pkgQty = pkgQty;
	}

	public String getFeeAmt() {
		return feeAmt;
	}

	public void setFeeAmt(String feeAmt) {
		this.feeAmt = feeAmt;
	}

	public String getPracticalType() {
		return practicalType;
	}

	public void setPracticalType(String practicalType) {
		this.practicalType = practicalType;
	}

	public String getReturnWaybillNo() {
		return returnWaybillNo;
	}

	public void setReturnWaybillNo(String returnWaybillNo) {
		this.returnWaybillNo = returnWaybillNo;
	}

	public String getParentWaybillNo() {
		return parentWaybillNo;
	}

	public void setParentWaybillNo(String parentWaybillNo) {
		this.parentWaybillNo = parentWaybillNo;
	}

	public String getCurrentState() {
		return currentState;
	}

	public void setCurrentState(String currentState) {
		this.currentState = currentState;
	}

	public String getGoodsSize() {
		return goodsSize;
	}

	public void setGoodsSize(String goodsSize) {
		this.goodsSize = goodsSize;
	}

	public String getOrderChannelCode() {
		return orderChannelCode;
	}

	public void setOrderChannelCode(String orderChannelCode) {
		this.orderChannelCode = orderChannelCode;
	}

	public String getInvertedPay() {
		return invertedPay;
	}

	public void setInvertedPay(String invertedPay) {
		this.invertedPay = invertedPay;
	}

	public String getInsteadPay() {
		return insteadPay;
	}

	public void setInsteadPay(String insteadPay) {
		this.insteadPay = insteadPay;
	}

	public String getGoodsAmount() {
		return goodsAmount;
	}

	public void setGoodsAmount(String goodsAmount) {
		this.goodsAmount = goodsAmount;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getChildWaybillNo() {
		return childWaybillNo;
	}

	public void setChildWaybillNo(String childWaybillNo) {
		this.childWaybillNo = childWaybillNo;
	}

	public String getSalesmanTime() {
		return salesmanTime;
	}

	public void setSalesmanTime(String salesmanTime) {
		this.salesmanTime = salesmanTime;
	}

	public void setUploadStatu(String uploadStatu) {
		this.uploadStatu = uploadStatu;
	}

	public void setGetStatus(String getStatus) {
		this.getStatus = getStatus;
	}

	public void setFailMessage(String failMessage) {
		this.failMessage = failMessage;
	}

	public String getUploadStatu() {
		return uploadStatu;
	}

	public String getGetStatus() {
		return getStatus;
	}

	public String getFailMessage() {
		return failMessage;
	}
}
