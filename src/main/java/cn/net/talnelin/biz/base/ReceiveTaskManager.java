/*
 * Declares queuing a ZltdHttpClient task paired with a ReceiveVO, plus background processing.
 */
package cn.net.talnelin.biz.base;

import cn.net.talnelin.net.ZltdHttpClient;
import cn.net.talnelin.vo.ReceiveVO;

public interface ReceiveTaskManager {

	void addTask(ZltdHttpClient zltdHttpClient, ReceiveVO receiveVo);

	void backgroundExecute();

}
