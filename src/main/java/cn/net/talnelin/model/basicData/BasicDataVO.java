/*
 * Base for ORMLite-mapped records, giving every subclass a persisted long versionNo column.
 */
package cn.net.talnelin.model.basicData;

import com.j256.ormlite.field.DatabaseField;

public class BasicDataVO {
	@DatabaseField
	private long versionNo;

	public long getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(long versionNo) {
		this.versionNo = versionNo;
	}

}
