/*
 * ORMLite row for a blacklisted customer, keyed by id; the blacklist detail page shows its unit,
 * phone and name through these getters.
 */
package cn.net.talnelin.model.basicData;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class BlackListVO extends BasicDataVO {
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String status;
	@DatabaseField
	private String customerUnit;
	@DatabaseField
	private String phone;
	@DatabaseField
	private String name;

	public String getCustomerUnit() {
		return customerUnit;
	}

	public String getPhone() {
		return phone;
	}

	public String getName() {
		return name;
	}
}
