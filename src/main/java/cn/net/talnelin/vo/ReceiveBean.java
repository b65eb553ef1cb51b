/*
 * Builds the pickup record used for offline data submission. The copying constructor maps a
 * ReceiveVOClone into ids, org codes, a reformatted creation time, a type code, weight and
 * recipient details. versionNo, dataSource and status start at fixed values that neither
 * constructor changes. The no-argument constructor leaves every other field null or zero, for
 * filling through setters.
 */
package cn.net.talnelin.vo;

import cn.net.talnelin.biz.imp.SettingManager;
import cn.net.talnelin.common.Constants;
import cn.net.talnelin.common.GlobalVariable;

import com.ixnevik.utils.StringUtils;
import com.ixnevik.yto.utils.DateUtils;

import java.util.Date;

/**
 * 功能描述：离线数据提交的收件接口
 */
public class ReceiveBean {
	/**
	 * Starts at 1. dataSource and status below also start with fixed text, and only their setters
	 * change them.
	 */
	private long versionNo = 1;
	private String id;
	private String waybillNo;
	private String billSrcOrg;
	private String dataSource = "PDA_TK";
	private String desSrcOrg;
	private String status = "VALID";
	private String createTime;
	private String effectiveTypeCode;
	private double weight;
	private String recipientName;
	private String recipientAddress;
	private String recipientMobile;
	private String recipientPhone;

	public ReceiveBean() {
	}

	/**
	 * A null argument fails at the first getter call, because the clone is read directly with no
	 * null check.
	 */
	public ReceiveBean(ReceiveVOClone receiveVOClone) {
		this.id = receiveVOClone.getId();
		this.waybillNo = receiveVOClone.getWaybillNo();
		// The source org code is used when StringUtils reports it as non-empty. Otherwise the
		// value comes from the settings branch below.
		if (StringUtils.isEmpty(receiveVOClone.getSourceOrgCode())) {
			// fall back to the org code from the local settings
			SettingManager settingManager = new SettingManager(
					GlobalVariable.getContext());
			// A new SettingManager is built from GlobalVariable's context for each bean that takes
			// this branch, so mapping many such records reads the setting once per record.
			this.billSrcOrg = settingManager.getOrgCode();
		} else {
			this.billSrcOrg = receiveVOClone.getSourceOrgCode();
		}
		// Copied as is, with no settings fallback, unlike billSrcOrg.
		this.desSrcOrg = receiveVOClone.getDesOrgCode();
		String salesmanTime = receiveVOClone.getSalesmanTime();
		// Parses the salesman time with the app's Constants.DATETIME_PATTERN into a millisecond
		// value, which becomes the Date below.
		long value = DateUtils.parseDateTime(salesmanTime,
				Constants.DATETIME_PATTERN);
		// Reformats that instant into a text pattern with millisecond digits. A source time
		// without milliseconds therefore ends in .000.
		this.createTime = DateUtils.transDateTime(new Date(value),
				"yyyy-MM-dd HH:mm:ss.SSS");
		this.effectiveTypeCode = receiveVOClone.getPracticalType();
		try {
			// Weight stays 0.0 unless the text parses. For example, "2.5" gives 2.5, while "abc"
			// throws NumberFormatException, which is caught and printed, leaving 0.0.
			if (!StringUtils.isEmpty(receiveVOClone.getWeighWeight())) {
				this.weight = Double.parseDouble(receiveVOClone
						.getWeighWeight());
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// The recipient name comes from customerName, not receiverName.
		this.recipientName = receiveVOClone.getCustomerName();
		this.recipientAddress = receiveVOClone.getDestAddress();
		// Both recipientMobile and recipientPhone take receiverPhone, so the two fields hold the
		// same value after this constructor.
		this.recipientMobile = receiveVOClone.getReceiverPhone();
		this.recipientPhone = receiveVOClone.getReceiverPhone();
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWaybillNo() {
		return waybillNo;
	}

	public void setWaybillNo(String wayBillNo) {
		this.waybillNo = wayBillNo;
	}

	public long getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(long versionNo) {
		this.versionNo = versionNo;
	}

	public String getBillSrcOrg() {
		return billSrcOrg;
	}

	public void setBillSrcOrg(String billSrcOrg) {
		this.billSrcOrg = billSrcOrg;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public String getDesSrcOrg() {
		return desSrcOrg;
	}

	public void setDesSrcOrg(String desSrcOrg) {
		this.desSrcOrg = desSrcOrg;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getEffectiveTypeCode() {
		return effectiveTypeCode;
	}

	public void setEffectiveTypeCode(String effectiveTypeCode) {
		this.effectiveTypeCode = effectiveTypeCode;
	}

	public double getWeight() {
		return weight;
	}

	public void setWeight(double weight) {
		this.weight = weight;
	}

	public String getRecipientName() {
		return recipientName;
	}

	public void setRecipientName(String recipientName) {
		this.recipientName = recipientName;
	}

	public String getRecipientAddress() {
		return recipientAddress;
	}

	public void setRecipientAddress(String recipientAddress) {
		this.recipientAddress = recipientAddress;
	}

	public String getRecipientMobile() {
		return recipientMobile;
	}

	public void setRecipientMobile(String recipientMobile) {
		this.recipientMobile = recipientMobile;
	}

	public String getRecipientPhone() {
		return recipientPhone;
	}

	public void setRecipientPhone(String recipientPhone) {
		this.recipientPhone = recipientPhone;
	}

}
