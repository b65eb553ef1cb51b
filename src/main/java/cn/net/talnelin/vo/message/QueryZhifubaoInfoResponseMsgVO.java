package cn.net.talnelin.vo.message;

public class QueryZhifubaoInfoResponseMsgVO extends BaseResponseMsgVO {

	private String failMessage;
	/**
	 * retVal and isSuccess are separate ints, and each reads 0 until set.
	 */
	private int retVal;
	/**
	 * A double amount. payTime below is kept as a plain string and is not parsed here.
	 */
	private double codAmount;
	private int isSuccess;
	private String payTime;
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
	/**
	 * @return the codAmount
	 */
	public double getCodAmount() {
		return codAmount;
	}
	/**
	 * @param codAmount the codAmount to set
	 */
	public void setCodAmount(double codAmount) {
		this.codAmount = codAmount;
	}
	/**
	 * @return the isSuccess
	 */
	public int getIsSuccess() {
		return isSuccess;
	}
	/**
	 * @param isSuccess the isSuccess to set
	 */
	public void setIsSuccess(int isSuccess) {
		this.isSuccess = isSuccess;
	}
	/**
	 * @return the payTime
	 */
	public String getPayTime() {
		return payTime;
	}
	/**
	 * @param payTime the payTime to set
	 */
	public void setPayTime(String payTime) {
		this.payTime = payTime;
	}
}
