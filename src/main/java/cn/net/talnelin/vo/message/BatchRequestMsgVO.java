/*
 * Holds a list of items for batch submission plus a locally set batch size. The list starts empty
 * and is replaced, not copied, by setInfo. getInfo returns that same live list.
 */
package cn.net.talnelin.vo.message;

import java.util.ArrayList;
import java.util.List;

/**
 * 接口批量请求消息父类
 * 
 */
public class BatchRequestMsgVO<T> {
    private List<T> info = new ArrayList<T>();
    /** 本地设置的批量提交的条数 */
    private int localLimitBatch;

    /**
     * @param info 要添加的对象
     * @see List#add(Object)
     */
    public void add(T info) {
        // Appends without consulting localLimitBatch, which stays 0 until it is set.
        this.info.add(info);
    }

    /**
     * @see List#clear()
     */
    public void clear() {
        this.info.clear();
    }

    public void setInfo(List<T> info) {
        this.info = info;
    }

    public List<T> getInfo() {
        return info;
    }

    public int getLocalLimitBatch() {
        return localLimitBatch;
    }

    public void setLocalLimitBatch(int localLimitBatch) {
        this.localLimitBatch = localLimitBatch;
    }
}
