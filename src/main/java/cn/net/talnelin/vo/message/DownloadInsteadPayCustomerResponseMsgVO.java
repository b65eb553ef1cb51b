/*
 * Basic-data download reply carrying InsteadPayCustomerVO records; it extends BaseResponseMsgVO,
 * so there is no retVal or failMessage.
 */
package cn.net.talnelin.vo.message;

import cn.net.talnelin.model.basicData.InsteadPayCustomerVO;

import java.util.List;

/**
 * 基础数据下载响应：syncRecords 为新版本的记录
 */
public class DownloadInsteadPayCustomerResponseMsgVO extends BaseResponseMsgVO {
	private List<InsteadPayCustomerVO> syncRecords;

	public List<InsteadPayCustomerVO> getSyncRecords() {
		return syncRecords;
	}
}
