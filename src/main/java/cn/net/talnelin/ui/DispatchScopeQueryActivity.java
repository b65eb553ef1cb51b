/*
 * Looks up the downloaded dispatch-scope records that match the typed text, and lists each match
 * as its organisation name and scope. The base list screen supplies the title, the hint and the
 * row display.
 */
package cn.net.talnelin.ui;

import cn.net.talnelin.R;
import cn.net.talnelin.basicdata.imp.BasicDataFactory;
import cn.net.talnelin.model.basicData.ScopeVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 派送范围查询：在下载的派送范围中找网点名称或范围含有输入的记录
 */
public class DispatchScopeQueryActivity extends QueryListActivity {

	@Override
	protected int getTitleId() {
		return R.string.dispatch_area_query;
	}

	@Override
	protected int getHintId() {
		return R.string.hint_dispatch_scope;
	}

	@Override
	protected void query(String text) {
		// The same text goes under both column keys. getBasicDataListByLike decides how the two
		// keys are combined.
		Map<String, String> like = new HashMap<String, String>();
		like.put("orgName", text);
		like.put("dispatchScope", text);
		List<ScopeVO> scopes = BasicDataFactory.createrBasicDataOperator(this).getBasicDataListByLike(ScopeVO.class, like);
		// Stays null when the lookup returns null, so showRows reports a failed query rather than
		// an empty result.
		List<String> rows = null;
		if (scopes != null) {
			rows = new ArrayList<String>();
			for (ScopeVO scope : scopes) {
				rows.add(scope.getOrgName() + "：" + scope.getDispatchScope());
			}
		}
		showRows(rows);
	}
}
