/*
 * ORMLite row for a transfer center, keyed by id, with its code, name and status readable through
 * getters.
 */
package cn.net.talnelin.model.basicData;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class CityCenterVO extends BasicDataVO {
	/**
	 * Primary key used by ORMLite to identify the row.
	 */
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String status;
	@DatabaseField
	private String transferCenterCode;
	@DatabaseField
	private String transferCenterName;

	public String getId() {
		return id;
	}

	public String getStatus() {
		return status;
	}

	public String getTransferCenterCode() {
		return transferCenterCode;
	}

	public String getTransferCenterName() {
		return transferCenterName;
	}
}
