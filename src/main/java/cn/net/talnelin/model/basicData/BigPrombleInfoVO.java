/*
 * ORMLite row for a problem category, keyed by id, exposing only bigCode and a display string.
 */
package cn.net.talnelin.model.basicData;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 问题件大类：SmallPrombleInfoVO 的 bigCode 指向本类的 bigCode
 */
@DatabaseTable
public class BigPrombleInfoVO extends BasicDataVO {
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String status;
	@DatabaseField
	private String bigCode;
	@DatabaseField
	private String bigTemplete;

	public String getBigCode() {
		return bigCode;
	}

	@Override
	public String toString() {
		// Code and template are joined with no separator: bigCode A1 and bigTemplete Lost give
		// A1Lost, and a null part prints as null.
		return bigCode + bigTemplete;
	}
}
