package cn.net.talnelin.vo.message;

/**
 * Does not extend BaseRequestMsgVO, so it has no toRequest.
 */
public class UploadLogRequestVO {

    private String padLog;

    /**
     * @return the padLog
     */
    public String getPadLog() {
        return padLog;
    }

    /**
     * @param padLog the padLog to set
     */
    public void setPadLog(String padLog) {
        this.padLog = padLog;
    }
}
