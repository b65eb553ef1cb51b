/*
 * Declares a manual upload of a NoOrderWeighVO list that returns an int, alongside a background
 * processing step.
 */
package cn.net.talnelin.biz.base;

import cn.net.talnelin.vo.NoOrderWeighVO;

import java.util.List;

/**
 * 无单称重管理器基类
 * 
 *
 */
public interface NoOrderWeighManager {

	
	int manualUploadSigned(List<NoOrderWeighVO> noOrderWeighs);
	/**
	 * 后台执行事务处理 。如：数据上传等
	 * 
	 */
	void backgroundExecute();

}
