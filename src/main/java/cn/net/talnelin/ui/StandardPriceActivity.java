/*
 * Sends the typed destination to the server as a fee request. When the reply arrives on the UI
 * thread, it lists one formatted row per standard price, showing product type, standard weight,
 * standard price and over-weight price.
 */
package cn.net.talnelin.ui;

import cn.net.talnelin.R;
import cn.net.talnelin.net.UrlType;
import cn.net.talnelin.vo.StandardPriceVO;
import cn.net.talnelin.vo.message.QueryFeeRequestMsgVO;
import cn.net.talnelin.vo.message.QueryFeeResponseMsgVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 标准价格查询：向服务器查询到目的地的标准价格，每种产品类型一行
 */
public class StandardPriceActivity extends QueryListActivity {

	@Override
	protected int getTitleId() {
		return R.string.query_stand_price;
	}

	@Override
	protected int getHintId() {
		return R.string.hint_destination;
	}

	@Override
	protected void query(String text) {
		QueryFeeRequestMsgVO request = new QueryFeeRequestMsgVO();
		request.setDestination(text);
		submit(UrlType.QUERY_FEE, request, QueryFeeResponseMsgVO.class);
	}

	@Override
	protected void onResponse(Object response) {
		List<String> rows = null;
		// A null reply shows a failed query; a reply without prices shows the no-records view.
		if (response != null) {
			rows = new ArrayList<String>();
			List<StandardPriceVO> prices = ((QueryFeeResponseMsgVO) response).getStandardPrices();
			for (int i = 0; prices != null && i < prices.size(); i++) {
				StandardPriceVO p = prices.get(i);
				rows.add(getString(R.string.standard_price_row, p.getProType(), p.getStandWeight(),
						p.getStandPrice(), p.getOverWeightPrice()));
			}
		}
		showRows(rows);
	}
}
