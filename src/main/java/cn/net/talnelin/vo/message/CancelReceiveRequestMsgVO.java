package cn.net.talnelin.vo.message;

/**
 * 取消揽件
 */
public class CancelReceiveRequestMsgVO extends BaseRequestMsgVO {
	/** 运单编号 */
	private String wayBillNo;

	/**
	 * @return the wayBillNo
	 */
	public String getWayBillNo() {
		// This is the only field toRequest sends. Left null, it is omitted from the JSON.
		return wayBillNo;
	}

	/**
	 * @param wayBillNo the wayBillNo to set
	 */
	public void setWayBillNo(String wayBillNo) {
		this.wayBillNo = wayBillNo;
	}
}
