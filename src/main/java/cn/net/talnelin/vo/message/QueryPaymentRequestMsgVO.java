package cn.net.talnelin.vo.message;

public class QueryPaymentRequestMsgVO extends BaseRequestMsgVO {
    /**
     * This is the only field toRequest sends. A null value is omitted from the JSON.
     */
    private String wayBillNo;

    /**
	 * @return the wayBillNo
	 */
	public String getWayBillNo() {
		return wayBillNo;
	}

	/**
	 * @param wayBillNo the wayBillNo to set
	 */
	public void setWayBillNo(String wayBillNo) {
		this.wayBillNo = wayBillNo;
	}

}
