/*
 * DictionaryVO records from a basic-data download; the class adds nothing beyond the list to
 * BaseResponseMsgVO.
 */
package cn.net.talnelin.vo.message;

import cn.net.talnelin.model.basicData.DictionaryVO;

import java.util.List;

/**
 * 基础数据下载响应：syncRecords 为新版本的记录
 */
public class DownloadDictionaryResponseMsgVO extends BaseResponseMsgVO {
	private List<DictionaryVO> syncRecords;

	public List<DictionaryVO> getSyncRecords() {
		return syncRecords;
	}
}
