/*
 * Write-only request naming the employee whose pickup orders should be downloaded.
 */
package cn.net.talnelin.vo.message;

/**
 * 下载运单（订单）请求：取件员工号
 */
public class DownloadOrderRequestMsgVO extends BaseRequestMsgVO {
	private String deliveryEmpCode;

	public void setDeliveryEmpCode(String deliveryEmpCode) {
		this.deliveryEmpCode = deliveryEmpCode;
	}
}
