package cn.net.talnelin.cod;

/**
 * 支付的应答
 */
public class PayResponseVO {
	private PayResponseMsg message;

	public PayResponseMsg getMessage() {
		return message;
	}

	public static class PayResponseMsg {
		private String response_code;

		public String getResponse_code() {
			return response_code;
		}
	}
}
