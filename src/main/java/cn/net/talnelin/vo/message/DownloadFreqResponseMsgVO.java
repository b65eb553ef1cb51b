/*
 * FreqVO records from a basic-data download, with no result code beside them.
 */
package cn.net.talnelin.vo.message;

import cn.net.talnelin.model.basicData.FreqVO;

import java.util.List;

/**
 * 基础数据下载响应：syncRecords 为新版本的记录
 */
public class DownloadFreqResponseMsgVO extends BaseResponseMsgVO {
	private List<FreqVO> syncRecords;

	public List<FreqVO> getSyncRecords() {
		return syncRecords;
	}
}
