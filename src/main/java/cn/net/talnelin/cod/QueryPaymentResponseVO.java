package cn.net.talnelin.cod;

/**
 * 查询支付结果的应答
 */
public class QueryPaymentResponseVO {
	private QueryPaymentResponseMsg message;

	public QueryPaymentResponseMsg getMessage() {
		return message;
	}

	public static class QueryPaymentResponseMsg {
		private String response_code;

		public String getResponse_code() {
			return response_code;
		}
	}
}
