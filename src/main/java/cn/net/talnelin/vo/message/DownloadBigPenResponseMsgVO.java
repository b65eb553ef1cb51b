/*
 * Basic-data download reply holding BigPenVO records; it extends BaseResponseMsgVO directly, so it
 * has no retVal.
 */
package cn.net.talnelin.vo.message;

import cn.net.talnelin.model.basicData.BigPenVO;

import java.util.List;

/**
 * 基础数据下载响应：syncRecords 为新版本的记录
 */
public class DownloadBigPenResponseMsgVO extends BaseResponseMsgVO {
	private List<BigPenVO> syncRecords;

	public List<BigPenVO> getSyncRecords() {
		return syncRecords;
	}
}
