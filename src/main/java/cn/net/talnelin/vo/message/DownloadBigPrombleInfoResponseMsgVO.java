/*
 * Carries BigPrombleInfoVO records for a basic-data download; built on BaseResponseMsgVO, it has
 * no retVal or failMessage.
 */
package cn.net.talnelin.vo.message;

import cn.net.talnelin.model.basicData.BigPrombleInfoVO;

import java.util.List;

/**
 * 基础数据下载响应：syncRecords 为新版本的记录
 */
public class DownloadBigPrombleInfoResponseMsgVO extends BaseResponseMsgVO {
	private List<BigPrombleInfoVO> syncRecords;

	public List<BigPrombleInfoVO> getSyncRecords() {
		return syncRecords;
	}
}
