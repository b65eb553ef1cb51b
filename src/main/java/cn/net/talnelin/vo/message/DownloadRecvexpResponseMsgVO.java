/*
 * Carries RecvexpVO records for a basic-data download, with no retVal or failMessage fields.
 */
package cn.net.talnelin.vo.message;

import cn.net.talnelin.model.basicData.RecvexpVO;

import java.util.List;

/**
 * 基础数据下载响应：syncRecords 为新版本的记录
 */
public class DownloadRecvexpResponseMsgVO extends BaseResponseMsgVO {
	private List<RecvexpVO> syncRecords;

	public List<RecvexpVO> getSyncRecords() {
		return syncRecords;
	}
}
