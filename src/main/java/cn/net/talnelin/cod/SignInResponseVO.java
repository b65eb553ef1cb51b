/*
 * Holds a sign-in reply as an outer object wrapping a single message. The batch number, merchant
 * and terminal numbers, mac code and response code are read through getMessage() followed by the
 * nested getters. The outer message stays null until it is set, so callers must check it before
 * reading any field.
 */
package cn.net.talnelin.cod;

public class SignInResponseVO {
	private SignInResponseMsg message;
		
	public SignInResponseMsg getMessage() {
		return message;
	}

	public void setMessage(SignInResponseMsg message) {
		this.message = message;
	}



	/**
	 * Static nested class, so it can be created without an outer instance; the response code is
	 * stored as a plain string and never parsed here.
	 */
	public static class SignInResponseMsg {
		private String batch_no;
		private String merchant_no;
		private String terminal_no;
		private String mac_code;
		private String response_code;
		
		public String getBatch_no() {
			return batch_no;
		}
		public void setBatch_no(String batch_no) {
			this.batch_no = batch_no;
		}
		public String getMerchant_no() {
			return merchant_no;
		}
		public void setMerchant_no(String merchant_no) {
			this.merchant_no = merchant_no;
		}
		public String getTerminal_no() {
			return terminal_no;
		}
		public void setTerminal_no(String terminal_no) {
			this.terminal_no = terminal_no;
		}
		public String getMac_code() {
			return mac_code;
		}
		public void setMac_code(String mac_code) {
			this.mac_code = mac_code;
		}
		public String getResponse_code() {
			return response_code;
		}
		public void setResponse_code(String response_code) {
			this.response_code = response_code;
		}
	}
	
	
}
