/*
 * Result for one record of a batch upload: its id and result code.
 */
package cn.net.talnelin.vo.message;

/**
 * 批量上传中单条记录的结果
 */
public class BatchResponseItem {
	private String id;
	private int retVal;

	public String getId() {
		return id;
	}

	public int getRetVal() {
		return retVal;
	}
}
