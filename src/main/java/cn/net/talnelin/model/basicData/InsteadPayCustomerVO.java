/*
 * ORMLite row for an instead-pay customer, keyed by id, with a code, a name and contacts.
 */
package cn.net.talnelin.model.basicData;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class InsteadPayCustomerVO extends BasicDataVO {
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String status;
	@DatabaseField
	private String customerCode;
	@DatabaseField
	private String customerName;
	@DatabaseField
	private String customerContacts;

	public String getCustomerCode() {
		return customerCode;
	}

	public String getCustomerName() {
		return customerName;
	}

	/**
	 * This is the only setter, and because toString returns customerName, changing it changes how
	 * the row is displayed.
	 */
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerContacts() {
		return customerContacts;
	}

	@Override
	public String toString() {
		return customerName;
	}
}
