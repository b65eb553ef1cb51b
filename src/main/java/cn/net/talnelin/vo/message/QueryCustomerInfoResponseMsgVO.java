/*
 * Adds a read-only CustomerInfoVO list to the common retVal and failMessage fields.
 */
package cn.net.talnelin.vo.message;

import cn.net.talnelin.vo.CustomerInfoVO;

import java.util.List;

/**
 * 客户信息查询响应：符合条件的客户
 */
public class QueryCustomerInfoResponseMsgVO extends CommonResponseMsgVO {
	private List<CustomerInfoVO> customerInfos;

	public List<CustomerInfoVO> getCustomerInfos() {
		return customerInfos;
	}
}
