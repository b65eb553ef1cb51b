/*
 * Basic-data reply with CityVO records and no retVal, since it extends BaseResponseMsgVO.
 */
package cn.net.talnelin.vo.message;

import cn.net.talnelin.model.basicData.CityVO;

import java.util.List;

/**
 * 基础数据下载响应：syncRecords 为新版本的记录
 */
public class DownloadCityResponseMsgVO extends BaseResponseMsgVO {
	private List<CityVO> syncRecords;

	public List<CityVO> getSyncRecords() {
		return syncRecords;
	}
}
