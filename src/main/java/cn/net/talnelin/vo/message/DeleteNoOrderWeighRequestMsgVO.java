/*
 * Write-only request naming the weighing record to delete by record id, pdaNumber, waybill number
 * and creation time; it has setters but no getters.
 */
package cn.net.talnelin.vo.message;

/**
 * 删除无单称重记录的请求
 */
public class DeleteNoOrderWeighRequestMsgVO extends BaseRequestMsgVO {
	private String recordId;
	private String pdaNumber;
	private String waybillNo;
	private String createTime;

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public void setPdaNumber(String pdaNumber) {
		this.pdaNumber = pdaNumber;
	}

	public void setWaybillNo(String waybillNo) {
		this.waybillNo = waybillNo;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
