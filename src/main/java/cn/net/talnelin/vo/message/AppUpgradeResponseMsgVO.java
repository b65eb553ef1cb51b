/*
 * Response that adds two version-and-URL pairs to BaseResponseMsgVO, one pair named required and
 * one named normal. The accessors only read and write the four strings. Nothing here compares
 * versions or checks the URLs, so callers make any choice between the pairs.
 */
package cn.net.talnelin.vo.message;

public class AppUpgradeResponseMsgVO extends BaseResponseMsgVO{
	
	private String requiredVersion;
	private String requiredURL;
	private String normalVersion;
	private String normalURL;

	public String getNormalURL() {
		return normalURL;
	}

	public void setNormalURL(String normalURL) {
		this.normalURL = normalURL;
	}

	public String getNormalVersion() {
		return normalVersion;
	}

	public void setNormalVersion(String normalVersion) {
		this.normalVersion = normalVersion;
	}

	public String getRequiredURL() {
		return requiredURL;
	}

	public void setRequiredURL(String requiredURL) {
		this.requiredURL = requiredURL;
	}

	public String getRequiredVersion() {
		return requiredVersion;
	}

	public void setRequiredVersion(String requiredVersion) {
		this.requiredVersion = requiredVersion;
	}
	
}
