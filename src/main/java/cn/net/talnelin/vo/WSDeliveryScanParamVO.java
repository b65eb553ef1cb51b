/*
 * Public-field holder for a delivery scan's employee code, time and waybill number.
 */
package cn.net.talnelin.vo;

public class WSDeliveryScanParamVO {
	public int deliveryEmpCode;
	public String scanTime;
	public int wayBillNo;
}
