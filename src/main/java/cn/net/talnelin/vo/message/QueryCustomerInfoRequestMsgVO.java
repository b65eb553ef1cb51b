/*
 * Write-only request holding one search keyword for customers.
 */
package cn.net.talnelin.vo.message;

/**
 * 客户信息查询请求：客户编码或名称
 */
public class QueryCustomerInfoRequestMsgVO extends BaseRequestMsgVO {
	private String keyword;

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
