/*
 * Signed-log response: public message, id and return code on top of BaseResponseMsgVO.
 */
package cn.net.talnelin.vo.message;

public class WSSignedLogReturnVO extends BaseResponseMsgVO {
	//错误消息
	public String failMessage;
	//ID
	public int id;
	//返回码
	public int    retVal;
}
