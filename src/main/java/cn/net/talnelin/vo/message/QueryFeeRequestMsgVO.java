/*
 * Write-only request holding the destination to price.
 */
package cn.net.talnelin.vo.message;

/**
 * 运费查询请求：按目的地查询各产品类型的标准价格
 */
public class QueryFeeRequestMsgVO extends BaseRequestMsgVO {
	private String destination;

	public void setDestination(String destination) {
		this.destination = destination;
	}
}
