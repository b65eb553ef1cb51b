/*
 * Carries the reply to a data sync, with ReceiveHandleResult entries in opRecordsOffLine plus mty
 * and trace. Unlike the request class, both ints have no initialiser and read 0 until set.
 */
package cn.net.talnelin.vo;

import java.util.List;

public class DataSyncResponseJson
{
    private int mty;
    private int trace;
    /**
     * Null until setOpRecordsOffLine is called; the getter returns the stored list itself.
     */
    private List<ReceiveHandleResult> opRecordsOffLine;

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

    public List<ReceiveHandleResult> getOpRecordsOffLine()
    {
        return opRecordsOffLine;
    }

    public void setOpRecordsOffLine(List<ReceiveHandleResult> opRecordsOffLine)
    {
        this.opRecordsOffLine = opRecordsOffLine;
    }

}
