/*
 * ORMLite row for a notice. Title, content and publishTime are all stored as Strings;
 * BulletinInformationQuery matches on the title column and shows publishTime unparsed.
 */
package cn.net.talnelin.model.basicData;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 公告
 */
@DatabaseTable
public class NoticeVO extends BasicDataVO {
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String status;
	@DatabaseField
	private String title;
	@DatabaseField
	private String content;
	@DatabaseField
	private String publishTime;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getPublishTime() {
		return publishTime;
	}
}
