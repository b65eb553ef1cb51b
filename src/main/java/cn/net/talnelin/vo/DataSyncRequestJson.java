/*
 * Carries a data sync request: a list of ReceiveBean records plus trace, respcode and two int
 * codes that start at fixed defaults. It has getters and setters only. The setter stores the
 * records list itself, so later changes to that list show through getRecords.
 */
package cn.net.talnelin.vo;

import java.util.List;

public class DataSyncRequestJson
{
    /**
     * Starts at 240, and a new object sends this value unless setMty replaces it.
     */
    private int mty = 240;
    /**
     * Starts at 0 until setTrace is called.
     */
    private int trace;
    private List<ReceiveBean> records;
    /**
     * Starts at 311 unless setRecordType replaces it.
     */
    private int recordType = 311;
    private String respcode;

    public int getMty()
    {
        return mty;
    }

    public void setMty(int mty)
    {
        this.mty = mty;
    }

    public int getTrace()
    {
        return trace;
    }

    public void setTrace(int trace)
    {
        this.trace = trace;
    }

    public List<ReceiveBean> getRecords()
    {
        return records;
    }

    public void setRecords(List<ReceiveBean> records)
    {
        this.records = records;
    }

    public int getRecordType()
    {
        return recordType;
    }

    public void setRecordType(int recordType)
    {
        this.recordType = recordType;
    }

    public String getRespcode()
    {
        return respcode;
    }

    public void setRespcode(String respcode)
    {
        this.respcode = respcode;
    }

}
