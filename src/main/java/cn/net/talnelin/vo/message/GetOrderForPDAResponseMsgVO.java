package cn.net.talnelin.vo.message;

import cn.net.talnelin.vo.OrderForPDAVO;

public class GetOrderForPDAResponseMsgVO extends BaseResponseMsgVO {
    /**
     * An int that reads 0 until set, so a response without it looks like code 0.
     */
    private int retVal;
    private String failMessage;
    /**
     * Stays null unless set, so check it before reading order data.
     */
    private OrderForPDAVO orderOff;

    /**
     * @return the failMessage
     */
    public String getFailMessage() {
        return failMessage;
    }

    /**
     * @param failMessage the failMessage to set
     */
    public void setFailMessage(String failMessage) {
        this.failMessage = failMessage;
    }

    /**
     * @return the orderOff
     */
    public OrderForPDAVO getOrderOff() {
        return orderOff;
    }

    /**
     * @param orderOff the orderOff to set
     */
    public void setOrderOff(OrderForPDAVO orderOff) {
        this.orderOff = orderOff;
    }

    /**
     * @return the retVal
     */
    public int getRetVal() {
        return retVal;
    }

    /**
     * @param retVal the retVal to set
     */
    public void setRetVal(int retVal) {
        this.retVal = retVal;
    }
}
