/*
 * Reply listing BlackListVO sync records, with no retVal or failMessage of its own, since its
 * parent is BaseResponseMsgVO.
 */
package cn.net.talnelin.vo.message;

import cn.net.talnelin.model.basicData.BlackListVO;

import java.util.List;

/**
 * 基础数据下载响应：syncRecords 为新版本的记录
 */
public class DownloadBlackListResponseMsgVO extends BaseResponseMsgVO {
	private List<BlackListVO> syncRecords;

	public List<BlackListVO> getSyncRecords() {
		return syncRecords;
	}
}
