/*
 * Common response plus a list of OrderVO, the same type stored in the local order table.
 */
package cn.net.talnelin.vo.message;

import cn.net.talnelin.vo.OrderVO;

import java.util.List;

/**
 * 下载运单（订单）应答：取件员的订单
 */
public class DownloadOrderResponseMsgVO extends CommonResponseMsgVO {
	private List<OrderVO> orders;

	public List<OrderVO> getOrders() {
		return orders;
	}
}
