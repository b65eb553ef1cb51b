/*
 * Base for most responses here: adds read-only retVal and failMessage to BaseResponseMsgVO.
 */
package cn.net.talnelin.vo.message;

/**
 * 通用响应消息：retVal 为结果码（1 成功，-1 用户已停用），failMessage 为失败原因
 */
public class CommonResponseMsgVO extends BaseResponseMsgVO {
	private int retVal;
	private String failMessage;

	public int getRetVal() {
		return retVal;
	}

	public String getFailMessage() {
		return failMessage;
	}
}
