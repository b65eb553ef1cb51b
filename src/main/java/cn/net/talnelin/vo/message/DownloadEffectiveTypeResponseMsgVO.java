/*
 * Reply holding EffectiveTypeVO records; as a BaseResponseMsgVO subclass it carries no retVal or
 * failMessage.
 */
package cn.net.talnelin.vo.message;

import cn.net.talnelin.model.basicData.EffectiveTypeVO;

import java.util.List;

/**
 * 基础数据下载响应：syncRecords 为新版本的记录
 */
public class DownloadEffectiveTypeResponseMsgVO extends BaseResponseMsgVO {
	private List<EffectiveTypeVO> syncRecords;

	public List<EffectiveTypeVO> getSyncRecords() {
		return syncRecords;
	}
}
