package cn.net.talnelin.vo.message;

/**
 * Public fields with no accessors. Money fields are float or int, as declared.
 */
public class WSDeliveryScanReturnVO {
	//错误消息
	public String failMessage;
	//运费
	public float  feeAmt;
	//货款
	public float  goodsAmount;
	//代收货款金额
	public int    insteadPay;
	//COD代收货款金额
	public int    invertedPay;
	//返回码
	public int    retVal;
	//bs操作员id
	public String scanId;
}
