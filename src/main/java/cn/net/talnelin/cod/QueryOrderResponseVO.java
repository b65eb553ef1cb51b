/*
 * A JSON-mapped response with read-only accessors; the nested message type adds only a response
 * code to the OrderInfo fields it inherits.
 */
package cn.net.talnelin.cod;

/**
 * 查询订单的应答：message 带应答码和订单信息（与 OrderInfo 同名的字段），可直接用于支付
 */
public class QueryOrderResponseVO {
	private QueryOrderResponseMsg message;

	public QueryOrderResponseMsg getMessage() {
		return message;
	}

	public static class QueryOrderResponseMsg extends OrderInfo {
		private String response_code;

		public String getResponse_code() {
			return response_code;
		}
	}
}
