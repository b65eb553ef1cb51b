/*
 * Uploads pending receive records one at a time. startReveiveUpload fills a priority queue from
 * the database when the queue is empty, then polls tasks and submits each one. The request
 * listener stores the reply in mReceiveTaskResponse. handleReceiveTaskResult reads that reply and
 * sets the record's upload status, order state and database row before the loop moves on. addTask
 * can also queue tasks from outside. The queue and the reply field are shared, and a run holds the
 * instance lock.
 */
package cn.net.talnelin.biz.imp;

import android.content.Context;
import android.util.Log;

import cn.net.talnelin.R;
import cn.net.talnelin.biz.base.ReceiveTaskManager;
import cn.net.talnelin.common.Constants;
import cn.net.talnelin.common.NetworkUnavailableException;
import cn.net.talnelin.net.UrlType;
import cn.net.talnelin.net.ZltdHttpClient;
import cn.net.talnelin.vo.ReceiveVO;
import cn.net.talnelin.vo.message.CommonResponseMsgVO;

import com.ixnevik.utils.LogUtils;
import com.ixnevik.utils.StringUtils;

import java.util.List;
import java.util.PriorityQueue;

import org.apache.http.HttpStatus;

/**
 * 收件逐条上传类，实现类
 */
public class ReceiveTMCacheImp implements ReceiveTaskManager {
    /**
     * Kept from the first getInstance call. Used to submit requests and to read message strings.
     */
    private Context mContext;

    // 待上传收件队列
    private PriorityQueue<ReceiveTask> mRecieveTaskQueue = new PriorityQueue<>();

    // 收件是否处于自动刷新模式 -- 此处刷新指自动上传数据
    private volatile boolean mReceiveTaskIsAuteMode = true;

    private CommonResponseMsgVO mReceiveTaskResponse;// 存放任务结果

    //此处理类为单例模式，所有创建方法必须使用getInstance来获取；
    private static ReceiveTMCacheImp sInstance;
    private final String TAG = "ReceiveTMCacheImp";

    // 私有的构造方法
    private ReceiveTMCacheImp(Context context) {
        mContext = context;
    }

    /**
     * 获取单例
     * @return ReceiveTMCacheImp
     */
    public static synchronized ReceiveTMCacheImp getInstance(Context context) {
        // The constructor is private, so this is the only way to get an instance, and only the
        // first Context passed in is kept.
        if (sInstance == null) {
            sInstance = new ReceiveTMCacheImp(context);
        }
        return sInstance;
    }

    @Override
    public void backgroundExecute() {
        if (mReceiveTaskIsAuteMode) {
            startReveiveUpload();
        }
    }

    /**
     * 初始化收件任务
     * @param vo
     * @return ReceiveTask
     */
    private ReceiveTask createReceiveTask(ReceiveVO vo) {
        // The listener only stores the reply; status handling happens after submit returns, in
        // handleReceiveTaskResult.
        ZltdHttpClient.TaskListener listener = new ZltdHttpClient.TaskListener() {
            @Override
            public void onPreSubmit() {
            }

            @Override
            public void onPostSubmit(Object result, Integer code) {
                onUpLoadFinished(result);
            }
        };

        // The ReceiveVO itself is edited, and this same object is later passed to the database
        // update.
        vo.setChildWaybillNo(null);
        String wayBill = vo.getWaybillNo();
        if (!StringUtils.isEmpty(wayBill)
                && wayBill.startsWith(Constants.RECEIVE_NO_WAYBILLNO_PREX)) {
            // The placeholder is not sent; handleReceiveTaskResult updates such a record by its id.
            vo.setWaybillNo("");
        }
        ZltdHttpClient task = new ZltdHttpClient(UrlType.SUBMIT_RECEIVE, vo,
                listener,CommonResponseMsgVO.class);
        ReceiveTask rt = new ReceiveTask(task, vo);
        // Runs after the placeholder is blanked, so a placeholder record gets id -1.
        task.setId(createReceiveTaskId(vo.getWaybillNo()));
        //此处置为后台任务
        task.setIsBackgroundTask(true);
        return rt;
    }

    /**
     * 创建收件ID
     * @param wayBillNo
     * @return long
     */
    private long createReceiveTaskId(String wayBillNo) {
        // All records without a waybill share id -1. Any other id is the String hash of a fixed
        // prefix plus the waybill, widened from int to long, so two different waybills can share
        // an id.
        long id = -1;
        if (StringUtils.isEmpty(wayBillNo)) {
            return id;
        }
        String key = "receiveWayBillNo" + wayBillNo;
        id = key.hashCode();
        return id;
    }

    /**
     * 读取待上传文件开始上传
     */
    private void startReveiveUpload() {
        Log.d(TAG, "startReveiveUpload");
        // The whole run, network calls included, holds the instance lock, so other synchronized
        // methods on this instance wait until it ends.
        synchronized (ReceiveTMCacheImp.this) {
            //首先读取待上传文件，放入mRecieveTaskQueue队列
            initReceiveTaskQueue();
            //重新读取次数
            int serchTimes = 0;
            //网络失败次数
            int networkFailTimes = 0;
            ReceiveTask task = getReceiveTask();
            while (task != null) {
                try {
                    if (!mReceiveTaskIsAuteMode) {
                        // With auto mode off, the polled task goes back into the queue and the run
                        // stops.
                        enqueueReceiveTask(task);
                        break;
                    } else {
                        LogUtils.i(TAG, "start task  = " + task.receive.getWaybillNo());
                        //开始网络请求
                        ReceiveTask excutedTask = executeReceiveTask(task);
                        //根据返回结果更新数据库
                        handleReceiveTaskResult(mReceiveTaskResponse, excutedTask, excutedTask.receive);
                        //如果没有服务器连接异常则返回上传结果
                        if (excutedTask.task.getNetworkResultType() == HttpStatus.SC_OK) {
                            //获取下一个上传任务
                            task = getReceiveTask();
                            //如果队列已空，则重新从数据库读取一次
                            if (task == null && serchTimes < 1) {
                                // The queue is refilled at most once per run. Records this run
                                // marked ReSending were already written to the database, so this
                                // second query can bring them back for one more attempt.
                                serchTimes++;
                                initReceiveTaskQueue();
                                task = getReceiveTask();
                            }
                            //否则则为网络错误，失败次数加1
                        } else {
                            //重复上传3次，跳出循环
                            if (++networkFailTimes >= 3) {
                                // A failed status leaves task unchanged, so the same request is
                                // sent again, and each attempt writes the record as ReSending. The
                                // counter covers the whole run, and the third failure ends it.
                                break;
                            }
                        }
                    }
                } catch (NetworkUnavailableException e) {
                    e.printStackTrace();
                    // The task being sent is not put back into the queue. Its row keeps its
                    // earlier status, so a later refill from the database can pick it up.
                    break;
                }
            }
        }
    }

    /**
     * 处理请求结果
     */
    private void handleReceiveTaskResult(CommonResponseMsgVO responseVo, ReceiveTask task, ReceiveVO receive) {
        ZltdHttpClient httpTask = task.task;
        //更新数据库：无单号（含已清空的临时单号）的收件按id更新
        boolean byId = StringUtils.isEmpty(receive.getWaybillNo());
        // Reply 1 marks Success. Reply -103 also marks Success but stores a repeat message.
        // Replies -110 and -20 mark Dont_Upload. Reply -10, any other code, a missing reply and a
        // non-OK status all mark ReSending.
        if (httpTask.getNetworkResultType() == HttpStatus.SC_OK) {
            if (responseVo != null) {
                if (responseVo.getRetVal() == 1) {
                    receive.setUploadStatu("Success");
                    receive.setGetStatus(ReceiveManager.GET_STATUS_SUCCESS);
                    OrderManager.getInstance().updateOrderState(receive.getOrderNo(),
                            ReceiveManager.GET_STATUS_SUCCESS);
                } else if (responseVo.getRetVal() == -110) {
                    //单不存在
                    receive.setUploadStatu("Dont_Upload");
                    receive.setGetStatus(ReceiveManager.GET_STATUS_FAILFIELD);
                    OrderManager.getInstance().updateOrderState(receive.getOrderNo(),
                            ReceiveManager.GET_STATUS_FAILFIELD);
                } else if (responseVo.getRetVal() == -20){ //拒件
                    receive.setUploadStatu("Dont_Upload");
                    receive.setGetStatus(mContext.getString(R.string.barcode_invalid));
                    OrderManager.getInstance().updateOrderState(receive.getOrderNo(),
                            mContext.getString(R.string.barcode_invalid));
                } else if (responseVo.getRetVal() == -103){
                    //重复收件
                    receive.setUploadStatu("Success");
                    receive.setGetStatus(mContext.getString(R.string.repeat_receive));
                    OrderManager.getInstance().updateOrderState(receive.getOrderNo(),
                            mContext.getString(R.string.repeat_receive));
                } else if (responseVo.getRetVal() == -10) {
                    //未找到收件,等待稍后重新上传
                    receive.setUploadStatu("ReSending");
                    receive.setGetStatus(ReceiveManager.GET_STATUS_RESENDING);
                    OrderManager.getInstance().updateOrderState(receive.getOrderNo(),
                            ReceiveManager.GET_STATUS_RESENDING);
                } else {
                    receive.setUploadStatu("ReSending");
                    receive.setGetStatus(ReceiveManager.GET_STATUS_RESENDING);
                    OrderManager.getInstance().updateOrderState(receive.getOrderNo(),
                            ReceiveManager.GET_STATUS_RESENDING);
                }
                // Set for every reply that was read, including a success.
                receive.setFailMessage(responseVo.getFailMessage());
                LogUtils.d(TAG, "onUpLoadFinished wayBillNo " + responseVo.getFailMessage());
            } else {
                LogUtils.e(TAG, "onUpLoadFinished Error responseVo == null");
                receive.setUploadStatu("ReSending");
                receive.setGetStatus(ReceiveManager.GET_STATUS_RESENDING);
                // A missing reply stores the failed status constant as the fail message.
                receive.setFailMessage(ReceiveManager.GET_STATUS_FAILED);
                OrderManager.getInstance().updateOrderState(receive.getOrderNo(),
                        ReceiveManager.GET_STATUS_RESENDING);
            }
        } else {
            receive.setUploadStatu("ReSending");
            receive.setGetStatus(ReceiveManager.GET_STATUS_RESENDING);
            OrderManager.getInstance().updateOrderState(receive.getOrderNo(),
                    ReceiveManager.GET_STATUS_RESENDING);
        }
        // The row is written in every branch, including a network failure. byId was fixed before
        // any status change, so a record whose placeholder was blanked in createReceiveTask takes
        // the id path.
        int result = byId ? ReceiveManager.getInstance().updateReceiveById(receive)
                : ReceiveManager.getInstance().updateReceiveByWaybill(receive);
        LogUtils.d(TAG, "updateReceive" + result);
    }

    /**
     * 初始化待上传收件队列
     */
    private void initReceiveTaskQueue() {
        //队列为空时从数据库读取待上传收件
        if (mRecieveTaskQueue.size() == 0) {
            // Only runs on an empty queue, so tasks still queued are sent first without a query. A
            // null list adds nothing.
            List<ReceiveVO> list = ReceiveManager.getInstance().queryUnuploadReceive();
            if (list != null) {
                for (ReceiveVO vo : list) {
                    ReceiveTask task = createReceiveTask(vo);
                    enqueueReceiveTask(task);

                }
            }

        }
    }

    /**
     * 获取待上传收件任务--从待上传队列中读取
     * @return ReceiveTask
     */
    synchronized private ReceiveTask getReceiveTask() {
        LogUtils.i(TAG, "mrecieve size = " + mRecieveTaskQueue.size());
        // Returns the task with the lowest priority value, or null when the queue is empty, which
        // ends the run.
        ReceiveTask rTask = mRecieveTaskQueue.poll();
        return rTask;
    }

    /**
     * 提交收件任务
     * @param rTask
     * @return ReceiveTask
     */
    private ReceiveTask executeReceiveTask(ReceiveTask rTask) throws NetworkUnavailableException {
        rTask.task.submit(mContext);
        return rTask;
    }

    /**
     * 添加单个的待上传收件
     * @param task
     * @param vo
     */
    @Override
    public void addTask(ZltdHttpClient task, ReceiveVO vo) {
        // The task is queued as given: unlike in createReceiveTask, no waybill is blanked and no
        // id is set here.
        ReceiveTask receiveTask = new ReceiveTask(task, vo);
        enqueueReceiveTask(receiveTask);
    }

    /**
     * 添加收件至待上传队列
     * @param task
     */
    private void enqueueReceiveTask(ReceiveTask task) {
        // PriorityQueue keeps duplicates, so a record queued twice is sent twice.
        mRecieveTaskQueue.add(task);
    }

    /**
     * 保存上传结果
     * @param responseVo
     */
    private void onUpLoadFinished(Object responseVo) {
        // Set for each submit, to null when no result could be read.
        this.mReceiveTaskResponse = (CommonResponseMsgVO) responseVo;
    }

    /**
     * 清除待上传收件
     */
    synchronized private void clearReceiveQueue() {
        mRecieveTaskQueue.clear();
    }

    /**
     * 收件优先队列，根据上传优先级进行排序
     *
     */
    private class ReceiveTask implements Comparable<ReceiveTask> {

        ZltdHttpClient task;
        ReceiveVO receive;

        ReceiveTask(ZltdHttpClient t, ReceiveVO r) {
            task = t;
            receive = r;
        }

        @Override
        public int compareTo(ReceiveTask another) {
            // Sorts ascending by getPriority, so lower values leave the queue first. Example:
            // priorities 5 and 2 give 2 - 5 = -3, so the task with 2 is polled first. Tasks with
            // equal priority come out in no fixed order.
            return task.getPriority() - another.task.getPriority();
        }
    }
}
