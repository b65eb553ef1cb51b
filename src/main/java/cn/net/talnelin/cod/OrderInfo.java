/*
 * Plain bean holding one order's receiver, payer and fee details as strings, read and written
 * through getter/setter pairs with no validation, defaults or conversion, so every field starts
 * null.
 */
package cn.net.talnelin.cod;

public class OrderInfo {

    private String lck;
    private String receiver_address;
    private String receiver_name;
    private String receiver_mobile;
    private String zip_code;
    /**
     * Fee is kept as text, so any numeric format or unit is left to whoever fills and reads it.
     */
    private String fee;

    /**
     * Payer fields are separate from the receiver fields, and nothing here copies one into the
     * other.
     */
    private String payer_name;
    private String payer_mobile;

    public String getLck() {
        return lck;
    }

    public void setLck(String lck) {
        this.lck = lck;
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

    public String getReceiver_mobile() {
        return receiver_mobile;
    }

    public void setReceiver_mobile(String receiver_mobile) {
        this.receiver_mobile = receiver_mobile;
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

    public String getPayer_name() {
        return payer_name;
    }

    public void setPayer_name(String payer_name) {
        this.payer_name = payer_name;
    }

    public String getPayer_mobile() {
        return payer_mobile;
    }

    public void setPayer_mobile(String payer_mobile) {
        this.payer_mobile = payer_mobile;
    }

}
