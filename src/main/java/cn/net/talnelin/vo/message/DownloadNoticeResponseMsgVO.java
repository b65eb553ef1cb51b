/*
 * Holds NoticeVO sync records and, lacking CommonResponseMsgVO as parent, no result code.
 */
package cn.net.talnelin.vo.message;

import cn.net.talnelin.model.basicData.NoticeVO;

import java.util.List;

/**
 * 基础数据下载响应：syncRecords 为新版本的记录
 */
public class DownloadNoticeResponseMsgVO extends BaseResponseMsgVO {
	private List<NoticeVO> syncRecords;

	public List<NoticeVO> getSyncRecords() {
		return syncRecords;
	}
}
