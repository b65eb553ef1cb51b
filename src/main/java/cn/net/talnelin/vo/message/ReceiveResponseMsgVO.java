package cn.net.talnelin.vo.message;

/**
 * 揽件响应消息
 */
public class ReceiveResponseMsgVO extends BaseResponseMsgVO {
	
}
