/*
 * Public-field holder for a scan result: message, two float amounts, two int pay fields, return
 * code and scan id.
 */
package cn.net.talnelin.vo;

public class WSDeliveryScanReturnVO {
	public String failMessage;
	public float  feeAmt;
	public float  goodsAmount;
	public int    insteadPay;
	public int    invertedPay;
	public int    retVal;
	public String scanId;
}
