/*
 * Adds the server's UserVO to the common retVal and failMessage of a login reply.
 */
package cn.net.talnelin.vo.message;

import cn.net.talnelin.vo.UserVO;

/**
 * 登录响应：retVal 为1时 user 为服务器上的用户记录，否则 failMessage 为失败原因
 */
public class LoginResponseMsgVO extends CommonResponseMsgVO {
	private UserVO user;

	public UserVO getUser() {
		return user;
	}
}
