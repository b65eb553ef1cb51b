/*
 * ORMLite row linking an organization name to the text describing its dispatch scope.
 */
package cn.net.talnelin.model.basicData;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 派送范围：网点与其派送的地址范围
 */
@DatabaseTable
public class ScopeVO extends BasicDataVO {
	/**
	 * Primary key; status has no getter.
	 */
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String status;
	@DatabaseField
	private String orgName;
	@DatabaseField
	private String dispatchScope;

	public String getOrgName() {
		return orgName;
	}

	public String getDispatchScope() {
		return dispatchScope;
	}
}
