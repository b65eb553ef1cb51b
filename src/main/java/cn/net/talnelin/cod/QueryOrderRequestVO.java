/*
 * Mutable request holder for an order query. The no-argument constructor fills in the industry
 * type, and callers set the message, merchant, terminal, batch, company, mail and trace fields and
 * the mac through setters. Nothing here validates, formats or signs the values, and the mac is
 * kept as whatever string the caller sets.
 */
package cn.net.talnelin.cod;

public class QueryOrderRequestVO {
	private String message_type;
	private String process_code;
	private String merchant_no;
	private String terminal_no;
	private String batch_no;
	private String company_code;
	private String mail_code;
	private String industry_type;
	private String trace_no; //请求流水号
	private String mac; //签名校验码
	
	/**
	 * Nested company details carried beside the flat fields; it starts null and only changes
	 * through setCompanyinfo.
	 */
	private CompanyInfo companyinfo;
	
	public CompanyInfo getCompanyinfo() {
		return companyinfo;
	}
	public void setCompanyinfo(CompanyInfo companyinfo) {
		this.companyinfo = companyinfo;
	}
	
	/**
	 * Presets industry_type to "CE" so a request built without calling setIndustry_type still
	 * carries that value; the setter can replace it, including with null.
	 */
	public QueryOrderRequestVO(){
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
	public String getCompany_code() {
		return company_code;
	}
	public void setCompany_code(String company_code) {
		this.company_code = company_code;
	}
	public String getMail_code() {
		return mail_code;
	}
	public void setMail_code(String mail_code) {
		this.mail_code = mail_code;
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
