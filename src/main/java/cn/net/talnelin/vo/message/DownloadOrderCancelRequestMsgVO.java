package cn.net.talnelin.vo.message;

public class DownloadOrderCancelRequestMsgVO extends BaseRequestMsgVO {
    /**
     * Held as text here. Left unset, toRequest omits it from the JSON.
     */
    private String deliveryEmpCode;

    /**
     * @return the deliveryEmpCode
     */
    public String getDeliveryEmpCode() {
        return deliveryEmpCode;
    }

    /**
     * @param deliveryEmpCode the deliveryEmpCode to set
     */
    public void setDeliveryEmpCode(String deliveryEmpCode) {
        this.deliveryEmpCode = deliveryEmpCode;
    }

}
