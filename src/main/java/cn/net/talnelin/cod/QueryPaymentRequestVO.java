/*
 * Mutable request holder for a payment query, shaped like the order-query request. It carries the
 * batch sign-in key lck in place of the company and mail codes and has no nested company object.
 * Every value is stored exactly as set, with no checks or derived fields.
 */
package cn.net.talnelin.cod;

public class QueryPaymentRequestVO {
	private String message_type;
	private String process_code;
	private String merchant_no; //商户号
	private String terminal_no; //终端号
	private String batch_no; //当前批次号
	private String lck; //本批签到密钥
	private String industry_type; //行业标识，默认CE
	private String trace_no; //请求流水号
	private String mac; //签名校验码
	
	/**
	 * Only industry_type gets a starting value; a caller that never sets trace_no, lck or mac
	 * leaves them null.
	 */
	public QueryPaymentRequestVO(){
		industry_type = "CE";
	}
	public String getTrace_no() {
		return trace_no;
	}
	public void setTrace_no(String trace_no) {
		this.trace_no = trace_no;
	}
	
	public String getMessage_type() {
		return message_type;
	}
	public void setMessage_type(String message_type) {
		this.message_type = message_type;
	}
	public String getProcess_code() {
		return process_code;
	}
	public void setProcess_code(String process_code) {
		this.process_code = process_code;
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
	public String getBatch_no() {
		return batch_no;
	}
	public void setBatch_no(String batch_no) {
		this.batch_no = batch_no;
	}
	public String getLck() {
		return lck;
	}
	public void setLck(String lck) {
		this.lck = lck;
	}
	public String getIndustry_type() {
		return industry_type;
	}
	public void setIndustry_type(String industry_type) {
		this.industry_type = industry_type;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	

}
