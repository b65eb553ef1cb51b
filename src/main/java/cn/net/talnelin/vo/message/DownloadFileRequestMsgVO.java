/*
 * Request carrying a version number that defaults to "-1". Because it is never null, toRequest
 * sends it even when setVersionNo is never called.
 */
package cn.net.talnelin.vo.message;

public class DownloadFileRequestMsgVO extends BaseRequestMsgVO {
    private String versionNo;

    public DownloadFileRequestMsgVO() {
        this.versionNo = "-1";
    }

    /**
     * 获取版本号
     * @return 
     */
    public String getVersionNo() {
        return versionNo;
    }

    /**
     * 设置版本号
     * @param versionNo 要设置的版本号
     */
    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
