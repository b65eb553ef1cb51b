/*
 * One trace step held as three strings with getters only; ExpressTrackActivity joins them into a
 * row. It is also mapped as an ORM table without an id field.
 */
package cn.net.talnelin.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 快件跟踪的一条记录：时间、网点、经过
 */
@DatabaseTable
public class ExpressTraceVO {
	@DatabaseField
	private String operateTime;
	@DatabaseField
	private String orgName;
	@DatabaseField
	private String description;

	public String getOperateTime() {
		return operateTime;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getDescription() {
		return description;
	}
}
