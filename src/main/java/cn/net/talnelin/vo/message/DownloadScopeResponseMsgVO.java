/*
 * ScopeVO records from a basic-data download, carried without a retVal because the parent is
 * BaseResponseMsgVO.
 */
package cn.net.talnelin.vo.message;

import cn.net.talnelin.model.basicData.ScopeVO;

import java.util.List;

/**
 * 基础数据下载响应：syncRecords 为新版本的记录
 */
public class DownloadScopeResponseMsgVO extends BaseResponseMsgVO {
	private List<ScopeVO> syncRecords;

	public List<ScopeVO> getSyncRecords() {
		return syncRecords;
	}
}
