/*
 * Extends the common retVal and failMessage with per-record BatchResponseItem results, matched to
 * uploads by id.
 */
package cn.net.talnelin.vo.message;

import java.util.List;

/**
 * 批量上传响应：errorList 逐条给出结果；retVal 为 12 时，首条的 retVal 为新的批量上限
 */
public class BatchResponseMsgVO extends CommonResponseMsgVO {
	private List<BatchResponseItem> errorList;

	public List<BatchResponseItem> getErrorList() {
		return errorList;
	}
}
