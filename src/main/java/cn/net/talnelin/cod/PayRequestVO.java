/*
 * Request bean for a payment message: message, merchant, terminal and batch identifiers, an
 * order's receiver and fee details, a nested CompanyInfo and a mac string, all exposed through
 * getter/setter pairs. PaymentHttpManager.request accepts any object and turns it into JSON with
 * JsonUtils.toJsonIgnoreNull, so how that utility maps these fields decides what a bean like this
 * looks like on the wire.
 */
package cn.net.talnelin.cod;

public class PayRequestVO {
    /**
     * Every field except industry_type starts null, and nothing checks formats or required values,
     * so completeness is up to the caller.
     */
    private String trace_no;
    private String message_type;
    private String process_code;
    private String merchant_no;
    private String terminal_no;
    private String batch_no;
    private String lck;
    private String company_code;
    private String receiver_address;
    private String receiver_name;
    private String zip_code;
    private String fee;
    /**
     * The only field with a default, so it stays "CE" unless setIndustry_type overwrites it,
     * possibly with null.
     */
    private String industry_type = "CE";
    /**
     * Stored by reference, so changes made to the CompanyInfo after setCompanyinfo are visible
     * through this request.
     */
    private CompanyInfo companyinfo;
    /**
     * Not computed from the other fields in this class; it holds whatever string the caller sets
     * and stays null until then.
     */
    private String mac;

    public CompanyInfo getCompanyinfo() {
        return companyinfo;
    }

    public void setCompanyinfo(CompanyInfo companyinfo) {
        this.companyinfo = companyinfo;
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

    public String getCompany_code() {
        return company_code;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    public String getReceiver_address() {
        return receiver_address;
    }

    public void setReceiver_address(String receiver_address) {
        this.receiver_address = receiver_address;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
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
