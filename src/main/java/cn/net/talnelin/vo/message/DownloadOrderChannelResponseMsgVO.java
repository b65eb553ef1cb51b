/*
 * Reply with OrderChannelVO records from a basic-data download; no retVal, since its parent is
 * BaseResponseMsgVO.
 */
package cn.net.talnelin.vo.message;

import cn.net.talnelin.model.basicData.OrderChannelVO;

import java.util.List;

/**
 * 基础数据下载响应：syncRecords 为新版本的记录
 */
public class DownloadOrderChannelResponseMsgVO extends BaseResponseMsgVO {
	private List<OrderChannelVO> syncRecords;

	public List<OrderChannelVO> getSyncRecords() {
		return syncRecords;
	}
}
