/*
 * ORMLite row for an effective type whose code is readable and whose name serves only as its
 * toString display text.
 */
package cn.net.talnelin.model.basicData;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class EffectiveTypeVO extends BasicDataVO {
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String status;
	@DatabaseField
	private String code;
	@DatabaseField
	private String name;

	public String getCode() {
		return code;
	}

	@Override
	public String toString() {
		return name;
	}
}
