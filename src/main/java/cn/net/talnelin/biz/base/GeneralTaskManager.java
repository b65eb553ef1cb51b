/*
 * Declares queuing a ZltdHttpClient task and a separate background processing step.
 */
package cn.net.talnelin.biz.base;

import cn.net.talnelin.net.ZltdHttpClient;

public interface GeneralTaskManager {

	void addTask(ZltdHttpClient zltdHttpClient);

	void backgroundExecute();
}
