package cn.net.talnelin.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.net.talnelin.R;
import cn.net.talnelin.basicdata.imp.BasicDataFactory;
import cn.net.talnelin.model.basicData.NoticeVO;

import com.ixnevik.yto.utils.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公告查询：列出下载的公告（打开时全部，可按标题查找），点一条看内容
 */
public class BulletinInformationQuery extends QueryListActivity {

	private List<NoticeVO> mNotices;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NoticeVO notice = mNotices.get(position);
				DialogHelper.showPrompt(BulletinInformationQuery.this, notice.getTitle() + "\n" + notice.getContent());
			}
		});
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
		like.put("title", text);
		mNotices = BasicDataFactory.createrBasicDataOperator(this).getBasicDataListByLike(NoticeVO.class, like);
		List<String> rows = null;
		if (mNotices != null) {
			rows = new ArrayList<String>();
			for (NoticeVO notice : mNotices) {
				rows.add(notice.getPublishTime() + "  " + notice.getTitle());
			}
		}
		showRows(rows);
	}
}
