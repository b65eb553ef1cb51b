/*
 * Declares a manual upload of a SignedLogVO list that returns an int, plus a background processing
 * step.
 */
package cn.net.talnelin.biz.base;

import cn.net.talnelin.vo.SignedLogVO;

import java.util.List;

/**
 * 签收件管理器基类
 * 
 * 
 */
public interface SignedTaskManager {

	
	int manualUploadSigned(List<SignedLogVO> signedLogs);
	/**
	 * 后台执行事务处理 。如：数据上传等
	 * 
	 */
	void backgroundExecute();

}
