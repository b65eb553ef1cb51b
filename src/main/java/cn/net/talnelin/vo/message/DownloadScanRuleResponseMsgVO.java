/*
 * Basic-data reply listing ScanruleVO records; it extends BaseResponseMsgVO rather than
 * CommonResponseMsgVO, so it has no retVal.
 */
package cn.net.talnelin.vo.message;

import cn.net.talnelin.model.basicData.ScanruleVO;

import java.util.List;

/**
 * 基础数据下载响应：syncRecords 为新版本的记录
 */
public class DownloadScanRuleResponseMsgVO extends BaseResponseMsgVO {
	private List<ScanruleVO> syncRecords;

	public List<ScanruleVO> getSyncRecords() {
		return syncRecords;
	}
}
