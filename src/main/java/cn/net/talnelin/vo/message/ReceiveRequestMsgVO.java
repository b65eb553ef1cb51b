package cn.net.talnelin.vo.message;

/**
 * 揽件请求参数
 */
public class ReceiveRequestMsgVO extends BaseRequestMsgVO {

}
