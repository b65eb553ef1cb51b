package cn.net.talnelin.vo.message;

public class UploadPdaLogResponseVO {
    private String failMessage;
    /**
     * Text here, unlike the int retVal in other responses, so compare it as a string.
     */
    private String retVal;

    /**
     * @return the failMessage
     */
    public String getFailMessage() {
        return failMessage;
    }

    /**
     * @param failMessage the failMessage to set
     */
    public void setFailMessage(String failMessage) {
        this.failMessage = failMessage;
    }

    /**
     * @return the retVal
     */
    public String getRetVal() {
        return retVal;
    }

    /**
     * @param retVal the retVal to set
     */
    public void setRetVal(String retVal) {
        this.retVal = retVal;
    }

}
