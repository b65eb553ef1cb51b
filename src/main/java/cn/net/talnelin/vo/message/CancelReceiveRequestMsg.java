/*
 * Request carrying a single waybill number, serialized by the inherited toRequest.
 */
package cn.net.talnelin.vo.message;

/**
 * 取消揽件
 */
public class CancelReceiveRequestMsg extends BaseRequestMsgVO {
    /** 运单编号 */
    private String wayBillNo;

    public String getWayBillNo() {
        return wayBillNo;
    }

    public void setWayBillNo(String wayBillNo) {
        this.wayBillNo = wayBillNo;
    }
}
