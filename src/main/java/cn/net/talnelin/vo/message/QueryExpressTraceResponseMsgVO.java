/*
 * Adds the ExpressTraceVO list for one waybill to the common retVal and failMessage fields.
 */
package cn.net.talnelin.vo.message;

import cn.net.talnelin.vo.ExpressTraceVO;

import java.util.List;

/**
 * 快件跟踪响应：运单的经过，按时间先后
 */
public class QueryExpressTraceResponseMsgVO extends CommonResponseMsgVO {
	private List<ExpressTraceVO> expressTraces;

	public List<ExpressTraceVO> getExpressTraces() {
		return expressTraces;
	}
}
