/*
 * Adds a read-only list of StandardPriceVO entries to the common retVal and failMessage fields.
 */
package cn.net.talnelin.vo.message;

import cn.net.talnelin.vo.StandardPriceVO;

import java.util.List;

/**
 * 运费查询响应：目的地的标准价格，每种产品类型一条
 */
public class QueryFeeResponseMsgVO extends CommonResponseMsgVO {
	private List<StandardPriceVO> standardPrices;

	public List<StandardPriceVO> getStandardPrices() {
		return standardPrices;
	}
}
