/*
 * Holds a request message envelope: an imei string, two strings named fMd5 and md5, a content map,
 * a return type code and the requested class name. Accessors store and return values as given.
 * setContent keeps the caller's own map, so later changes to that map show through getContent.
 */
package cn.net.talnelin.vo.message;

import java.util.Map;

/**
 * 转接平台请求消息
 *
 */
public class UniossRequestMessage {
    private String imei;
    private String fMd5;
    private String md5;
    private Map<String, Object> content;
    /**
     * Int code with no range check in this class.
     */
    private int returnType;
    private String clazz;//请求类名
    public String getImei() {
        return imei;
    }
    public void setImei(String imei) {
        this.imei = imei;
    }
    public String getfMd5() {
        return fMd5;
    }
    public void setfMd5(String fMd5) {
        this.fMd5 = fMd5;
    }
    public Map<String, Object> getContent() {
        return content;
    }
    public void setContent(Map<String, Object> data) {
        this.content = data;
    }
    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }


    public String toJson(){
        return "";
    }
    public int getReturnType() {
        return returnType;
    }

    public void setReturnType(int returnType) {
        this.returnType = returnType;
    }

    public String getClazz() {
        return clazz;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

}
