/*
 * Reply carrying SmallPrombleInfoVO records; it extends BaseResponseMsgVO directly, so there is no
 * retVal or failMessage.
 */
package cn.net.talnelin.vo.message;

import cn.net.talnelin.model.basicData.SmallPrombleInfoVO;

import java.util.List;

/**
 * 基础数据下载响应：syncRecords 为新版本的记录
 */
public class DownloadSmallPrombleInfoResponseMsgVO extends BaseResponseMsgVO {
	private List<SmallPrombleInfoVO> syncRecords;

	public List<SmallPrombleInfoVO> getSyncRecords() {
		return syncRecords;
	}
}
