/*
 * Uploads pending receive records to the server in batches. startReveiveUpload fills mReceives
 * from the database when it is empty. getReceiveTask then moves up to mLocalBatchLimit records
 * from the end of mReceives into mUploadingList and wraps them in one request. The request's
 * listener stores the parsed reply in mBatchResponseMsgVO. handleReceiveTaskResult reads that
 * reply to update each record's status, the order state and the database row, and empties
 * mUploadingList before the next batch is built. These lists and the reply field are shared across
 * the steps, and a whole run holds the instance lock.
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
import cn.net.talnelin.vo.message.BatchRequestMsgVO;
import cn.net.talnelin.vo.message.BatchResponseItem;
import cn.net.talnelin.vo.message.BatchResponseMsgVO;

import com.ixnevik.utils.StringUtils;
import com.ixnevik.yto.utils.JsonUtils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpStatus;

/**
 * 批量收件上传类，实现类
 *
 */
public class ReceiveTMBatchImp implements ReceiveTaskManager {
    // 当前上下文
    private Context mContext;

    // 本次正在上传的收件列表
    private LinkedList<ReceiveVO> mUploadingList;

    // 收件是否处于自动刷新模式 -- 此处刷新指自动上传数据
    private volatile boolean mReceiveTaskIsAuteMode = true;

    //获取待上传数据
    private List<ReceiveVO> mReceives;

    //批量上传时服务器返回的数据存放
    private BatchResponseMsgVO mBatchResponseMsgVO;

    //本次批量上传的数量
    private int mLocalBatchLimit = 1;

    //单例实例，通过getInstance获取
    private static ReceiveTMBatchImp sInstance;
    private final String TAG = "ReceiveTMBatchImp";

    /**
     * Public even though getInstance exists, so an instance built directly keeps its own lists and
     * limit, separate from the singleton's.
     */
    public ReceiveTMBatchImp(Context context) {
        mContext = context;
        mUploadingList = new LinkedList<>();
    }

    /**
     * 获取单例
     * @return ReceiveTMBatchImp
     */
    public static synchronized ReceiveTMBatchImp getInstance(Context context) {
        // Only the first Context passed in is kept; later calls return the same instance and
        // ignore their argument.
        if (sInstance == null) {
            sInstance = new ReceiveTMBatchImp(context);
        }
        return sInstance;
    }

    @Override
    public void addTask(ZltdHttpClient task, ReceiveVO vo) {
        // Only batches read from the database are uploaded here; a single task handed in from
        // outside is rejected with UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    @Override
    public void backgroundExecute() {
        // The same flag is read again before each submit in the upload loop.
        if (mReceiveTaskIsAuteMode) {
            startReveiveUpload();
        }
    }

    /**
     * 读取待上传文件开始上传
     */
    synchronized private void startReveiveUpload() {
        Log.d(TAG, "startReveiveUpload");
        //首先读取待上传文件，
        loadReceive();
        //网络失败次数
        int networkFailTimes = 0;
        // Builds the first batch. When nothing is pending this is null, so the loop is skipped,
        // but the finally block still runs.
        ZltdHttpClient task = getReceiveTask();
        try {
            while (task != null && mReceiveTaskIsAuteMode) {
                //开始网络请求
                task.submit(mContext);
                //如果没有服务器连接异常则返回上传结果
                if (task.getNetworkResultType() == HttpStatus.SC_OK) {
                    //如果返回有效结果，则处理结果并继续上传
                    if (mBatchResponseMsgVO != null) {
                        // mBatchResponseMsgVO is set by the listener's onPostSubmit for each
                        // submit, to null when no result could be read.
                        handleReceiveTaskResult(task);
                        // By now the handler has emptied mUploadingList, or handed the batch back
                        // to mReceives for a new limit, so the next batch starts from an empty
                        // list. Example: with limit 1, three pending records take three passes of
                        // this loop.
                        task = getReceiveTask();
                    }else {
                        //不可预知错误直接跳出循环
                        return;
                    }
                    //否则则为网络错误，失败次数加1
                } else {
                    //重复上传3次，跳出循环
                    if (++networkFailTimes >= 3) {
                        // A non-OK status leaves task unchanged, so the same request is submitted
                        // again. The count covers the whole run, not one batch, and the third
                        // failure ends the run.
                        return;
                    }
                }
            }
        } catch (NetworkUnavailableException e) {
            // A NetworkUnavailableException from submit ends the run.
            e.printStackTrace();
        } finally {
            // A batch left unanswered stays unuploaded in the database and is read again from
            // there, so it is not kept for the next run's batch.
            mUploadingList.clear();
        }
    }

    /**
     * 处理请求结果
     */
    private void handleReceiveTaskResult(ZltdHttpClient task) {
        //如果服务器下发了新的批量限制
        if (mBatchResponseMsgVO.getRetVal() == 12) {
            //则设置批量限值为服务器下发限制
            resetLocalLimit(mBatchResponseMsgVO);
            //本批数据退回待上传列表，按新限值重新上传
            mReceives.addAll(mUploadingList);
            // Emptying the list keeps the next getReceiveTask from sending these records twice.
            // The returned records now sit at the end of mReceives, so the next batch takes them
            // first.
            mUploadingList.clear();
        }else if (mBatchResponseMsgVO.getRetVal() == 1){
            //如果上传批量数据成功
            removeSuccess();
        }else {
            // Any reply code other than 12 and 1 is handled item by item from the reply's error
            // list.
            handleFail(mBatchResponseMsgVO);
        }
    }
    /**
     * 初始化批量收件上传任务
     * @return ZltdHttpClient
     */
    private ZltdHttpClient getReceiveTask() {

        if (mReceives == null || mReceives.size()==0) {
            // A null here is what ends the upload loop.
            return null;
        }

        BatchRequestMsgVO<ReceiveVO> batchRequestMsgVO = new BatchRequestMsgVO<>();
        int uploadSize = 0;
        // The batch size is the smaller of the pending count and the limit. Example: 5 pending
        // with limit 3 gives 3, and 2 pending with limit 3 gives 2.
        if (mReceives.size() < mLocalBatchLimit){
            uploadSize = mReceives.size();
        }
        else{
            uploadSize = mLocalBatchLimit;
        }
        for (int i = 0; i < uploadSize ; i++){
            //取出最新的数据
            int receiveSize = mReceives.size();
            // Takes from the tail, so the last records of the queried list go first. Example:
            // pending [a,b,c,d,e] with limit 3 sends [e,d,c] and leaves [a,b].
            mUploadingList.add(mReceives.remove(receiveSize - 1));
        }
        // Edits the ReceiveVO objects in the batch. Later status updates pass these same objects
        // to ReceiveManager.
        fixReceive(mUploadingList);
        batchRequestMsgVO.setInfo(mUploadingList);
        batchRequestMsgVO.setLocalLimitBatch(mLocalBatchLimit);
        ZltdHttpClient.TaskListener listener = new ZltdHttpClient.TaskListener() {
            @Override
            public void onPreSubmit() {
            }

            @Override
            public void onPostSubmit(Object result, Integer code) {
                // Runs for each submit and overwrites the reply field that startReveiveUpload
                // checks once submit returns.
                onUpLoadFinished(result);
            }
        };
        // A network failure reuses this task object, so a retry sends the batch built here.
        ZltdHttpClient task = new ZltdHttpClient(UrlType.BATCH_UPLOAD_RECEIVE, JsonUtils.toJsonIgnoreNull(batchRequestMsgVO),
                                                 listener,BatchResponseMsgVO.class);

        task.setIsBackgroundTask(true);
        return task;
    }

    /**
     * 收件修订，删除收件不必要的数据项
     * @param uploadingList
     */
    private void fixReceive(List<ReceiveVO> uploadingList) {
        for (ReceiveVO receiveVO : uploadingList){
            // Child waybill numbers are cleared on every record before upload.
            receiveVO.setChildWaybillNo(null);
            String wayBill = receiveVO.getWaybillNo();
            if (!StringUtils.isEmpty(wayBill)
                  && wayBill.startsWith(Constants.RECEIVE_NO_WAYBILLNO_PREX)) {
                // Blanking the placeholder also sends the later status update through
                // updateReceiveById, because removeNotupload and removeSuccess choose the update
                // by whether the waybill is empty.
                receiveVO.setWaybillNo("");
            }
        }
    }

    /**
     * 批量上传结束
     * @param responseVo
     */
    private void onUpLoadFinished(Object responseVo) {
        // A null result leaves the field null, which makes startReveiveUpload return.
        this.mBatchResponseMsgVO = (BatchResponseMsgVO) responseVo;
    }

    /**
     * 处理失败数据
     * @param responseMsgVO
     */
    private void handleFail(BatchResponseMsgVO responseMsgVO) {
        // Items are matched to records in the batch by id. An item whose id matches no record
        // changes nothing.
        List<BatchResponseItem> errorList = responseMsgVO.getErrorList();
        for (BatchResponseItem item : errorList) {
            // Codes not listed here are skipped, so those records keep their stored status.
            switch (item.getRetVal()) {
                case 1:
                    // An item code of 1 inside a partly failed batch still marks that record
                    // successful.
                    removeNotupload(item.getId(), "Success",
                                    ReceiveManager.GET_STATUS_SUCCESS, ReceiveManager.GET_STATUS_SUCCESS);
                    break;
                case -110:
                    //单不存在
                    removeNotupload(item.getId(), "Failed",
                                    ReceiveManager.GET_STATUS_FAILED, ReceiveManager.GET_STATUS_FAILED);
                    break;
                // A repeat receive and a rejected barcode store a localized message string as the
                // status, not a status constant.
                case -103:
                    //重复收件
                    removeNotupload(item.getId(), "Failed",
                                    mContext.getString(R.string.repeat_receive), mContext.getString(R.string.repeat_receive));
                    break;
                case -20:
                    //拒件
                    removeNotupload(item.getId(), "Failed",
                                    mContext.getString(R.string.barcode_invalid), mContext.getString(R.string.barcode_invalid));
                    break;
                case -10:
                    //未找到收件,等待稍后重新上传：数据库中标为ReSending，下次读取时再上传
                    removeNotupload(item.getId(), "ReSending",
                               ReceiveManager.GET_STATUS_RESENDING, ReceiveManager.GET_STATUS_RESENDING);
                    break;
            }
        }
        //将未处理已完成的上传任务删除
        mUploadingList.clear();
    }

    /**
     * 更新数据状态
     *
     * @param id
     * @param uploadStatu
     * @param getStatus
     * @param orderState
     */
    private void updateOnly(String id, String uploadStatu, String getStatus, String orderState) {
        // Does the same update as removeNotupload, but leaves the record in mUploadingList and
        // appends it to mReceives. Only the first record with the id is changed.
        for (ReceiveVO vo : mUploadingList) {
            if (id.equals(vo.getId())) {
                vo.setUploadStatu(uploadStatu);
                vo.setGetStatus(getStatus);

                OrderManager.getInstance().updateOrderState(vo.getOrderNo(), orderState);

                if (!StringUtils.isEmpty(vo.getWaybillNo())) {
                    ReceiveManager.getInstance().updateReceiveByWaybill(vo);
                } else {
                    ReceiveManager.getInstance().updateReceiveById(vo);
                }
                //将失败的数据重新加载至queue中，等待下一次上传
                reAddToReceiceList(vo);
                break;
            }
        }
    }

    /**
     * 将上传失败的数据重新加载至待上传队列
     * @param vo
     */
    private void reAddToReceiceList(ReceiveVO vo){
        // Adding at index size is an append. Because batches are taken from the end, the re-added
        // record is the first one in the next batch. mReceives must not be null here.
        int receiveSize = mReceives.size();
        mReceives.add(receiveSize,vo);
    }

    /**
     * 将数据从待上传队列中删除
     *
     * @param id
     * @param uploadStatu
     * @param getStatus
     * @param orderState
     */
    private void removeNotupload(String id, String uploadStatu, String getStatus, String orderState) {
        // Stops at the first record with the given id and removes only that one after its database
        // update.
        for (Iterator<ReceiveVO> iterator = mUploadingList.iterator(); iterator.hasNext(); ) {
            ReceiveVO vo = iterator.next();
            if (id.equals(vo.getId())) {
                vo.setUploadStatu(uploadStatu);
                vo.setGetStatus(getStatus);

                OrderManager.getInstance().updateOrderState(vo.getOrderNo(), orderState);

                if (!StringUtils.isEmpty(vo.getWaybillNo())) {
                    ReceiveManager.getInstance().updateReceiveByWaybill(vo);
                } else {
                    ReceiveManager.getInstance().updateReceiveById(vo);
                }

                iterator.remove();
                break;
            }
        }
    }

    /**
     * 删除已上传成功的数据
     */
    private void removeSuccess() {
        // Every record in the batch gets the same success status and order state. The list is
        // emptied afterwards instead of item by item.
        for (Iterator<ReceiveVO> iterator = mUploadingList.iterator(); iterator.hasNext(); ) {
            ReceiveVO vo = iterator.next();
            vo.setUploadStatu("Success");
            vo.setGetStatus(ReceiveManager.GET_STATUS_SUCCESS);

            OrderManager.getInstance().updateOrderState(vo.getOrderNo(), ReceiveManager.GET_STATUS_SUCCESS);

            // Rows are found by waybill when one is present and otherwise by id. This covers
            // records whose placeholder waybill fixReceive blanked.
            if (!StringUtils.isEmpty(vo.getWaybillNo())) {
                ReceiveManager.getInstance().updateReceiveByWaybill(vo);
            } else {
                ReceiveManager.getInstance().updateReceiveById(vo);
            }
        }
        //将未处理已完成的上传任务删除
        mUploadingList.clear();
    }

    /**
     * 重设批量上传数量
     * @param responseMsgVO
     */
    private void resetLocalLimit(BatchResponseMsgVO responseMsgVO) {
        // With reply code 12, the first error item's code becomes the new batch size. Example: a
        // first item of 20 lets later batches hold up to 20 records. The error list needs at least
        // one item, or get(0) throws.
        BatchResponseItem item = responseMsgVO.getErrorList().get(0);
        mLocalBatchLimit = item.getRetVal();
    }

    /**
     * 获取待上传收件任务--从DB读取没上传的收件
     */
    private void loadReceive() {
        //若待上传列表为空则从数据库读取
        if (mReceives == null || mReceives.size() == 0){
            // The list is refilled only when nothing is pending. Leftovers from an earlier run go
            // out before a fresh query, which also brings back records marked ReSending.
            mReceives = ReceiveManager.getInstance().queryUnuploadReceive();
        }
    }
}
