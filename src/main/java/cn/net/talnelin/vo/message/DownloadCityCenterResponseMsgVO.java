/*
 * Holds CityCenterVO sync records; based on BaseResponseMsgVO, so no result code comes with them.
 */
package cn.net.talnelin.vo.message;

import cn.net.talnelin.model.basicData.CityCenterVO;

import java.util.List;

/**
 * 基础数据下载响应：syncRecords 为新版本的记录
 */
public class DownloadCityCenterResponseMsgVO extends BaseResponseMsgVO {
	private List<CityCenterVO> syncRecords;

	public List<CityCenterVO> getSyncRecords() {
		return syncRecords;
	}
}
