/*
 * Write-only request naming a basic-data module and the local version, so newer records come back.
 */
package cn.net.talnelin.vo.message;

/**
 * 基础数据下载请求：模块名及本地最大版本号
 */
public class DownloadBasicDataRequestVO extends BaseRequestMsgVO {
	private String moduleName;
	private long version;

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public void setVersion(long version) {
		this.version = version;
	}
}
