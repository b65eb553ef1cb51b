/*
 * Scan request fields; the employee code and waybill number are ints here.
 */
package cn.net.talnelin.vo.message;

public class WSDeliveryScanParamVO {
	//快递人员代码
	public int    deliveryEmpCode;
	//扫描时间
	public String scanTime;
	//运单编号
	public int    wayBillNo;
}
