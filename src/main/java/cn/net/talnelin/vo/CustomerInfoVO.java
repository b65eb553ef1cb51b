/*
 * Holds a customer check result entirely as strings, including flag-like fields such as
 * isMonthStatement and isBlackList. Only getters are declared, so nothing in this class writes the
 * fields.
 */
package cn.net.talnelin.vo;

/**
 * 客户校验查询结果
 */
public class CustomerInfoVO {
	private String customerCode;
	private String customerName;
	private String creditLevel;
	private String isMonthStatement;
	private String settlementCustomer;
	private String isBlackList;
	private String customerContacts;
	private String customerAddresses;

	public String getCustomerCode() {
		return customerCode;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getCreditLevel() {
		return creditLevel;
	}

	public String getIsMonthStatement() {
		return isMonthStatement;
	}

	public String getSettlementCustomer() {
		return settlementCustomer;
	}

	public String getIsBlackList() {
		return isBlackList;
	}

	public String getCustomerContacts() {
		return customerContacts;
	}

	public String getCustomerAddresses() {
		return customerAddresses;
	}
}
