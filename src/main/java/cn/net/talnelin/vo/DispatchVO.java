package cn.net.talnelin.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class DispatchVO {
	@DatabaseField(id = true)
	private String id;
}
