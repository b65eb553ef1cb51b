/*
 * Declares a manual upload of a DispatchVO list that returns an int, plus a background processing
 * step.
 */
package cn.net.talnelin.biz.base;

import cn.net.talnelin.vo.DispatchVO;

import java.util.List;

/**
 * 派送箱管理器基类
 * 
 * 
 */
public interface DispacthManager {

	
	int manualUploadSigned(List<DispatchVO> dispatches);
	/**
	 * 后台执行事务处理 。如：数据上传等
	 * 
	 */
	void backgroundExecute();

}
