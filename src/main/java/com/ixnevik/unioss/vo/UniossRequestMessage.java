/*
 * Mutable holder for one request: a class name, an IMEI, two MD5 strings, a content map and an
 * integer return type, each read and written through a plain getter and setter with no checks.
 * setContent keeps the caller's map reference as given, so later changes to that map show through
 * getContent.
 */
package com.ixnevik.unioss.vo;

import java.util.Map;

public class UniossRequestMessage
{

    private String clazz;
    private String imei;
    private String fMd5;
    private Map<String, Object> content;
    private String md5;
    /**
     * Stays 0 until setReturnType is called.
     */
    private int returnType;

    public UniossRequestMessage()
    {
    }

    public String getImei()
    {
        return imei;
    }

    public void setImei(String imei)
    {
        this.imei = imei;
    }

    public String getfMd5()
    {
        return fMd5;
    }

    public void setfMd5(String fMd5)
    {
        this.fMd5 = fMd5;
    }

    public Map<String, Object> getContent()
    {
        return content;
    }

    public void setContent(Map<String, Object> data)
    {
        this.content = data;
    }

    public String getMd5()
    {
        return md5;
    }

    public void setMd5(String md5)
    {
        this.md5 = md5;
    }

    /**
     * 
     * @Title: toJson
     * @Description: always returns an empty string
     * @return empty string
     */
    public String toJson()
    {

        return "";
    }

    public int getReturnType()
    {
        return returnType;
    }

    public void setReturnType(int returnType)
    {
        this.returnType = returnType;
    }

    public String getClazz()
    {
        return clazz;
    }

    public void setClazz(String clazz)
    {
        this.clazz = clazz;
    }

}
