/*
 * Filters stored notices by title through the basic-data operator and turns each notice into a
 * display row for QueryListActivity.
 */
package cn.net.talnelin.ui;

import android.os.Bundle;

import cn.net.talnelin.R;
import cn.net.talnelin.basicdata.imp.BasicDataFactory;
import cn.net.talnelin.model.basicData.NoticeVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公告查询：列出下载的公告（打开时全部，可按标题查找）
 */
public class BulletinInformationQuery extends QueryListActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs an empty title filter as soon as the screen is created.
		query("");
	}

	@Override
	protected int getTitleId() {
		return R.string.title_bulletin_information_query;
	}

	@Override
	protected int getHintId() {
		return R.string.bulletin_title;
	}

	@Override
	protected void query(String text) {
		Map<String, String> like = new HashMap<String, String>();
		// The key is the NoticeVO column name, matched with a like condition.
		like.put("title", text);
		List<NoticeVO> notices = BasicDataFactory.createrBasicDataOperator(this).getBasicDataListByLike(NoticeVO.class, like);
		// Stays null when the lookup returns null, so showRows receives null rather than an empty
		// list.
		List<String> rows = null;
		if (notices != null) {
			rows = new ArrayList<String>();
			for (NoticeVO notice : notices) {
				// Each row shows the publish time, two spaces and the title, then the content on a
				// new line.
				rows.add(notice.getPublishTime() + "  " + notice.getTitle() + "\n" + notice.getContent());
			}
		}
		showRows(rows);
	}
}
