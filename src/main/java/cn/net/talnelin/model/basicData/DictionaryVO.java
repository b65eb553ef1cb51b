/*
 * ORMLite row for a dictionary entry grouped by type; code and name are readable, and name is also
 * its display text.
 */
package cn.net.talnelin.model.basicData;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class DictionaryVO extends BasicDataVO {
	/**
	 * Primary key; the type column has no getter in this class.
	 */
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String status;
	@DatabaseField
	private String type;
	@DatabaseField
	private String code;
	@DatabaseField
	private String name;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
