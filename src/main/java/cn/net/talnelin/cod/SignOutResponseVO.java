/*
 * Sign-out reply wrapping one message whose only content is a response code, read as
 * getMessage().getResponse_code() once the message has been set.
 */
package cn.net.talnelin.cod;

public class SignOutResponseVO {

	private SignOutResponseMsg message;
	
	
	public SignOutResponseMsg getMessage() {
		return message;
	}

	public void setMessage(SignOutResponseMsg message) {
		this.message = message;
	}



	public static class SignOutResponseMsg {
		private String response_code;
		
		public String getResponse_code() {
			return response_code;
		}

		public void setResponse_code(String response_code) {
			this.response_code = response_code;
		}

	}
}
