/*
 * Empty Serializable base that response message types extend; it adds no members.
 */
package cn.net.talnelin.vo.message;

import java.io.Serializable;

/**
 * 接口响应消息父类
 */
public class BaseResponseMsgVO implements Serializable {
	private static final long serialVersionUID = 1L;

}
