/*
 * Sends the typed waybill number to the server as a trace request. When submit delivers the reply
 * on the UI thread, onResponse lists each trace step as time, organisation and description,
 * separated by two spaces.
 */
package cn.net.talnelin.ui;

import cn.net.talnelin.R;
import cn.net.talnelin.net.UrlType;
import cn.net.talnelin.vo.ExpressTraceVO;
import cn.net.talnelin.vo.message.QueryExpressTraceRequestMsgVO;
import cn.net.talnelin.vo.message.QueryExpressTraceResponseMsgVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 快件跟踪：向服务器查询运单的经过，逐条列出
 */
public class ExpressTrackActivity extends QueryListActivity {

	@Override
	protected int getTitleId() {
		return R.string.title_sign_track;
	}

	@Override
	protected int getHintId() {
		return R.string.list_head_tracking_number;
	}

	@Override
	protected void query(String text) {
		QueryExpressTraceRequestMsgVO request = new QueryExpressTraceRequestMsgVO();
		request.setWayBillNo(text);
		submit(UrlType.QUERY_EXPRESS_TRACE, request, QueryExpressTraceResponseMsgVO.class);
	}

	@Override
	protected void onResponse(Object response) {
		// A null response means no reply or no network and shows as a failed query. A reply with
		// no trace list shows the no-records view instead.
		List<String> rows = null;
		if (response != null) {
			rows = new ArrayList<String>();
			List<ExpressTraceVO> traces = ((QueryExpressTraceResponseMsgVO) response).getExpressTraces();
			// The null check in the loop condition keeps a reply without a list from throwing.
			for (int i = 0; traces != null && i < traces.size(); i++) {
				ExpressTraceVO t = traces.get(i);
				rows.add(t.getOperateTime() + "  " + t.getOrgName() + "  " + t.getDescription());
			}
		}
		showRows(rows);
	}
}
