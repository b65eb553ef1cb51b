/*
 * Stores weighing records that have no order in a local ORMLite table, uploads them to a server,
 * and removes them again, both locally and through a server call. Records move through string
 * upload states: onUploadFinished sets each state from the server's reply, and the query methods
 * select rows by those states for display, retry and cleanup. Uploads, edits and server deletes
 * each build a ZltdHttpClient with a TaskListener, and the listener's onPostSubmit writes the
 * outcome back through saveNoOrderWeigh or deleteNoOrderWeighVO. Every member works through the
 * single DAO opened when the one shared instance is created. Some queries keep only the logged-in
 * user's rows.
 */
package cn.net.talnelin.biz.imp;

import android.content.Context;
import android.util.Log;

import cn.net.talnelin.biz.base.NoOrderWeighManager;
import cn.net.talnelin.common.Configuration;
import cn.net.talnelin.common.GlobalVariable;
import cn.net.talnelin.common.NetworkUnavailableException;
import cn.net.talnelin.dao.DaoManager;
import cn.net.talnelin.net.UrlType;
import cn.net.talnelin.net.ZltdHttpClient;
import cn.net.talnelin.vo.NoOrderWeighVO;
import cn.net.talnelin.vo.message.DeleteNoOrderWeighRequestMsgVO;
import cn.net.talnelin.vo.message.DeleteSignedLogResponseMsgVO;
import cn.net.talnelin.vo.message.SubmitSignedLogResponseMsgVO;
import cn.net.talnelin.vo.message.UpdateSignedLogResponseMsgVO;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.ixnevik.utils.CommonUtils;
import com.ixnevik.utils.LogUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NoOrderWeighManagerImp implements NoOrderWeighManager {

    private static final String TAG = "NoOrderWeigh";

    /**
     * Created lazily by getInstance, whose class lock makes the null check and the assignment
     * atomic, so every caller shares one DAO.
     */
    private static NoOrderWeighManagerImp sInstance = null;

    /**
     * Keyed by a String id; shared by all queries, saves and deletes in this class.
     */
    private Dao<NoOrderWeighVO, String> mNoOrderWeighDao = null;

    public final static String SIGNEDLOG_UPDATED_INTENT = "com.yto.noOrderWeigh.UPDATED";

    private List<NoOrderWeighVO> mNeedUploadNoOrderWeighVOList = new ArrayList<NoOrderWeighVO>();

    private Object mLock = new Object();

    public static synchronized NoOrderWeighManagerImp getInstance() {
        if (sInstance == null) {
            sInstance = new NoOrderWeighManagerImp();
        }
        return sInstance;
    }

    /**
     * If DaoManager.getDao throws, the exception is only logged and mMoOrderWeighDao stays null.
     */
    private NoOrderWeighManagerImp() {
        try {
            mNoOrderWeighDao = DaoManager.getDao(NoOrderWeighVO.class);
        } catch (SQLException e) {
            LogUtils.e(TAG, e);
        }
    }

    /**
     * createOrUpdate inserts when no row has this record's id and updates it otherwise, so saving
     * the same record twice leaves one row. It returns false only when the status reports neither
     * case or an SQLException was logged.
     */
    public synchronized boolean saveNoOrderWeigh(NoOrderWeighVO noOrderWeighVO) {
        boolean saveResult = false;
        try {
            Dao.CreateOrUpdateStatus createOrUpdate = mNoOrderWeighDao
                    .createOrUpdate(noOrderWeighVO);
            if (createOrUpdate.isCreated() || createOrUpdate.isUpdated()) {
                saveResult = true;
            }
        } catch (SQLException e) {
            LogUtils.e(TAG, e);
        }
        return saveResult;
    }

    /**
     * Returns 1 whenever delete does not throw, even if no row matched, and 0 only after a logged
     * SQLException.
     */
    public int deleteNoOrderWeighVO(NoOrderWeighVO noOrderWeighVO) {
        int deleteResult = 0;
        try {
            mNoOrderWeighDao.delete(noOrderWeighVO);
            deleteResult = 1;
        } catch (SQLException e) {
            LogUtils.e(TAG, e);
        }
        return deleteResult;
    }

    /**
     * Removes every row marked "Success" for all users, not only the current one, and returns the
     * number of rows the delete reports; returns 0 on error.
     */
    public int deleteUploaded() {
        int all = 0;
        DeleteBuilder<NoOrderWeighVO, String> deleteBuilder;
        try {
            deleteBuilder = mNoOrderWeighDao.deleteBuilder();
            deleteBuilder.where().eq("uploadStatus", "Success");
            all = deleteBuilder.delete();
        } catch (SQLException e) {
            LogUtils.e(TAG, e);
        }
        return all;
    }

    /**
     * Maps a server reply to the record's next upload state and persists it, so background passes
     * know which rows to retry. responseType is not read.
     */
    private void onUploadFinished(NoOrderWeighVO vo, Object response, Integer responseType) {
        // Casting a null response is legal; responseVo is only dereferenced inside the non-null
        // branch.
        SubmitSignedLogResponseMsgVO responseVo = (SubmitSignedLogResponseMsgVO) response;
        if (vo != null) {
            if (response != null) {
                // The server's fail message is copied first; the branches below overwrite it only
                // for -10 and for unrecognised codes.
                vo.setFailMessage(responseVo.getFailMessage());
                if (responseVo.getRetVal() == 1) {
                    vo.setUploadStatus("Success");
                } else if (responseVo.getRetVal() == -110) {
                    vo.setUploadStatus("dontupload");
                } else if (responseVo.getRetVal() == -103) {
                    vo.setUploadStatus("dontupload");
                } else if (responseVo.getRetVal() == -20) {
                    vo.setUploadStatus("dontupload");
                } else if (responseVo.getRetVal() == -10) {
                    // Only the message changes here; the upload status keeps its earlier value.
                    vo.setFailMessage("用户未登录");
                } else {
                    // Retries alternate between two states. A WaitForSend record that gets retVal
                    // 0 becomes ReSending. A second failure turns it into ReSendFailed. Because
                    // ReSendFailed is not ReSending, a third failure sets it back to ReSending.
                    // All three states are picked up again by queryNeedUploadVo.
                    if (vo.getUploadStatus().equals("ReSending")) {
                        vo.setFailMessage("网络故障，请检查网络");
                        vo.setUploadStatus("ReSendFailed");
                    } else {
                        vo.setFailMessage("网络故障，重复发送中");
                        vo.setUploadStatus("ReSending");
                    }
                }
            } else {
                // A null response is handled by the same two-step retry logic as an unrecognised
                // return code.
                Log.w(TAG, "upload failed! mWayBillNo = " + vo.getWaybillNo());
                if (vo.getUploadStatus().equals("ReSending")) {
                    vo.setFailMessage("网络故障，请检查网络");
                    vo.setUploadStatus("ReSendFailed");
                } else {
                    vo.setFailMessage("网络故障，重复发送中");
                    vo.setUploadStatus("ReSending");
                }
            }
            // Every outcome is written back, including a -10 reply that changed only the message.
            saveNoOrderWeigh(vo);
        }
    }

    /**
     * 提交无单称重数据
     */
    public boolean submitSignedLog(final NoOrderWeighVO noOrderWeighVO, Context context) {
        // onPostSubmit passes the original record to onUploadFinished, so the reply updates and
        // saves that same object.
        ZltdHttpClient.TaskListener listener = new ZltdHttpClient.TaskListener() {

            @Override
            public void onPreSubmit() {
            }

            @Override
            public void onPostSubmit(Object response, Integer responseType) {
                onUploadFinished(noOrderWeighVO, response, responseType);
            }
        };

        boolean submit = false;
        // The record itself is the request body, and the reply is parsed as
        // SubmitSignedLogResponseMsgVO.
        ZltdHttpClient client = new ZltdHttpClient(UrlType.NOORDERWEIGHUPLOAD, noOrderWeighVO,
                listener, SubmitSignedLogResponseMsgVO.class);
        client.setIsBackgroundTask(true);
        try {
            // Returns whatever client.submit reports, or false when NetworkUnavailableException is
            // thrown; in that case the listener is not invoked by this method.
            submit = client.submit(context);
        } catch (NetworkUnavailableException e) {
            LogUtils.e(TAG, e);
        }

        return submit;
    }

    /**
     * 逐条上传，返回服务器接收成功的条数
     */
    @Override
    public int manualUploadSigned(List<NoOrderWeighVO> noOrderWeighs) {
        // Each record is checked for "Success" right after submitSignedLog returns, so the count
        // reflects the status the object holds at that moment.
        int uploaded = 0;
        for (NoOrderWeighVO vo : noOrderWeighs) {
            submitSignedLog(vo, GlobalVariable.getContext());
            if ("Success".equals(vo.getUploadStatus())) {
                uploaded++;
            }
        }
        return uploaded;
    }

    /**
     * 后台上传等待上传的记录
     */
    @Override
    public void backgroundExecute() {
        // Takes at most Configuration.MAX_UPLOAD_SIZE pending rows per call, oldest first, and
        // submits them one at a time.
        manualUploadSigned(queryNeedUploadVo());
    }

    /**
     * 只查询当前工号的数据
     * 
     * @param list
     * @return
     */
    private List<NoOrderWeighVO> queryCurrentEmpList(List<NoOrderWeighVO> list) {
        // Filters in memory after the database query, comparing each row's empCode with the
        // logged-in user's empCode. A row with a null empCode would throw here, because equals is
        // called on the row's value.
        List<NoOrderWeighVO> ret = new ArrayList<NoOrderWeighVO>();
        for (NoOrderWeighVO signedLogVO : list) {
            if (signedLogVO.getEmpCode().equals(
                    UserManager.getInstance().getUserVO().getEmpCode())) {
                ret.add(signedLogVO);
            }
        }

        return ret;
    }

    /**
     * 根据运单号查询数据,保证即使数据库中有重复的数据，查询结果也只有一条
     * 
     * @param wayBillNo
     * @return
     */
    public synchronized NoOrderWeighVO queryNoOrderWeighVO(String wayBillNo) {
        NoOrderWeighVO noOrderWeighVO = null;
        List<NoOrderWeighVO> list;
        try {
            // limit(1) makes the database return at most one row even when several share this
            // waybill number; returns null when none match or on error.
            list = mNoOrderWeighDao.queryBuilder().limit(1L).where()
                    .eq("waybillNo", wayBillNo).query();
            if (list != null && list.size() != 0) {
                noOrderWeighVO = list.get(0);
            }
        } catch (SQLException e) {
            LogUtils.e(TAG, e);
        }

        return noOrderWeighVO;
    }

    /**
     * 模糊查询
     * 
     * @param wayBillNo
     * @return
     */
    public List<NoOrderWeighVO> queryByWaybillnos(String wayBillNo) {
        List<NoOrderWeighVO> list;
        List<NoOrderWeighVO> ret;
        try {
            // The input is wrapped in % on both sides, so "123" matches any waybill number
            // containing 123. Results are then limited to the current user.
            list = mNoOrderWeighDao.queryBuilder().where()
                    .like("waybillNo", "%" + wayBillNo + "%").query();
            ret = queryCurrentEmpList(list);
        } catch (SQLException e) {
            ret = new ArrayList<NoOrderWeighVO>();
            LogUtils.e(TAG, e);
        }
        return ret;
    }

    /**
     * 一次查询1000个待上传的记录
     * 
     * @return
     */
    public List<NoOrderWeighVO> queryNeedUploadVo() {
        List<NoOrderWeighVO> list;
        try {
            QueryBuilder<NoOrderWeighVO, String> qb = mNoOrderWeighDao.queryBuilder();
            // The same status set and cap are also used by backgroundExecute. Unlike
            // queryNoOrderWeighVONotEmploy, this includes "Failed".
            qb.limit(Configuration.MAX_UPLOAD_SIZE);
            // No user filter is applied, so pending rows of every employee are returned.
            qb.where().in("uploadStatus", "WaitForSend",
                    "ReSending", "ReSendFailed", "Failed");
            // Ascending order sends the oldest records first.
            qb.orderBy("createTime", true);
            list = qb.query();
        } catch (SQLException e) {
            list = new ArrayList<NoOrderWeighVO>();
            LogUtils.e(TAG, e);
        }
        return list;
    }

    /**
     * Rows matching either status are sorted by uploadStatus descending in SQL, then reduced to
     * the current user's rows. On error it returns an empty list.
     */
    public List<NoOrderWeighVO> queryByMutiUploadSataus(String status1, String status2) {
        List<NoOrderWeighVO> list;
        List<NoOrderWeighVO> ret;
        try {
            list = mNoOrderWeighDao.queryBuilder()
                    .orderBy("uploadStatus", false).where()
                    .eq("uploadStatus", status1).or()
                    .eq("uploadStatus", status2).query();
            ret = queryCurrentEmpList(list);
        } catch (SQLException e) {
            ret = new ArrayList<NoOrderWeighVO>();
            LogUtils.e(TAG, e);
        }
        return ret;
    }

    /**
     * 根据上传状态查询数据
     * 
     * @param uploadStatus
     * @return
     */
    public List<NoOrderWeighVO> queryByUploadSataus(String uploadStatus) {
        List<NoOrderWeighVO> signedLogVOList;
        List<NoOrderWeighVO> ret;
        try {
            signedLogVOList = mNoOrderWeighDao.queryBuilder().where()
                    .eq("uploadStatus", uploadStatus).query();
            ret = queryCurrentEmpList(signedLogVOList);
        } catch (SQLException e) {
            ret = new ArrayList<NoOrderWeighVO>();
            LogUtils.e(TAG, e);
        }

        return ret;
    }

    /**
     * 查询所有的记录,只查询当前工号的数据
     * 
     * @return
     */
    public List<NoOrderWeighVO> queryAllNoOrderWeighVO() {
        List<NoOrderWeighVO> list;
        List<NoOrderWeighVO> ret;
        try {
            list = mNoOrderWeighDao.queryBuilder().query();
            ret = queryCurrentEmpList(list);
        } catch (SQLException e) {
            ret = new ArrayList<NoOrderWeighVO>();
            LogUtils.e(TAG, e);
        }

        return ret;
    }

    /**
     * 查询时间段内的记录,只查询当前工号的数据
     * 
     * @param from
     * @param to
     * @return
     */
    public List<NoOrderWeighVO> queryNoOrderWeighVOByDate(Date from, Date to) {
        List<NoOrderWeighVO> list;
        List<NoOrderWeighVO> ret;
        try {
            // Both bounds are inclusive, newest first; the employee filter is applied in memory
            // afterwards.
            list = mNoOrderWeighDao.queryBuilder().orderBy("createTime", false)
                    .where().le("createTime", to).and()
                    .ge("createTime", from).query();

            ret = queryCurrentEmpList(list);
        } catch (SQLException e) {
            ret = new ArrayList<NoOrderWeighVO>();
            LogUtils.e(TAG, e);
        }

        return ret;
    }

    /**
     * Unlike the Date overload, the bounds are strings and the user filter is applied in SQL on
     * createUserCode rather than on empCode. Results come oldest first.
     */
    public List<NoOrderWeighVO> queryNoOrderWeighVOByTimeStringAndFail(String from, String to) {
        List<NoOrderWeighVO> list = null;

        try {
            QueryBuilder<NoOrderWeighVO, String> queryBuilder = mNoOrderWeighDao.queryBuilder();
            queryBuilder.where().ge("createTime", from).and()
                    .le("createTime", to).and()
                    .in("uploadStatus", "Failed",
                            "ReSendFailed", "dontupload", "ReSending")
                    .and()
                    .eq("createUserCode",
                            UserManager.getInstance().getUserVO().getEmpCode());
            queryBuilder.orderBy("createTime", true);
            PreparedQuery<NoOrderWeighVO> prepare = queryBuilder.prepare();
            list = mNoOrderWeighDao.query(prepare);

            if (list != null) {
                LogUtils.i(TAG, list.size() + "");
            }
        } catch (SQLException e) {
            LogUtils.e(TAG, e);
        }

        // Returns null instead of an empty list when the query throws, so callers must check for
        // null.
        return list;
    }

    /**
     * 查询需要上传的记录
     * 
     * @return
     */
    public List<NoOrderWeighVO> queryNoOrderWeighVONotEmploy() {
        // Selects pending rows for every user, capped by Configuration.MAX_UPLOAD_SIZE and oldest
        // first. "Failed" rows are left out. Returns null on error.
        List<NoOrderWeighVO> list = null;

        try {
            QueryBuilder<NoOrderWeighVO, String> qb = mNoOrderWeighDao.queryBuilder();
            qb.limit(Configuration.MAX_UPLOAD_SIZE);
            qb.where().in("uploadStatus", "WaitForSend",
                    "ReSendFailed", "ReSending");
            qb.orderBy("createTime", true);
            list = qb.query();
        } catch (SQLException e) {
            LogUtils.e(TAG, e);
        }
        return list;
    }

    /**
     * 查询上传失败的日志
     * 
     * @return
     */
    public List<NoOrderWeighVO> queryUploadedFailedSignedLog() {
        List<NoOrderWeighVO> list = null;

        try {
            Log.i("NoOrderWeigh", "start query " + System.currentTimeMillis());
            QueryBuilder<NoOrderWeighVO, String> qb = mNoOrderWeighDao.queryBuilder();
            // Capped at 500 rows, limited to the current user through createUserCode, oldest
            // first. Returns null on error.
            qb.limit(500L);
            qb.where()
                    .in("uploadStatus", "dontupload",
                            "Failed")
                    .and()
                    .eq("createUserCode",
                            UserManager.getInstance().getUserVO().getEmpCode());
            qb.orderBy("createTime", true);
            list = qb.query();
        } catch (SQLException e) {
            LogUtils.e(TAG, e);
        }
        Log.i("NoOrderWeigh", "end query " + System.currentTimeMillis());
        return list;
    }

    public interface NoOrderWeighListener {
        void done(NoOrderWeighVO vo, String message);

        void predone();
    }

    /**
     * Resubmits an already stored record through UPDATE_SIGNEDLOG and reports back through
     * listener. listener must be non-null, because both callbacks call it unconditionally.
     */
    public void updateSignedLog(final NoOrderWeighVO signedLogVO, final NoOrderWeighListener listener) {
        ArrayList<NoOrderWeighVO> log = new ArrayList<NoOrderWeighVO>();
        log.add(signedLogVO);
        ZltdHttpClient.TaskListener netListener = new ZltdHttpClient.TaskListener() {
            // Captured when the listener is built, so log lines use the waybill number as it was
            // at submit time.
            String wayBillNo = signedLogVO.getWaybillNo();

            @Override
            public void onPostSubmit(Object response, Integer responseType) {
                if (response != null) {
                    UpdateSignedLogResponseMsgVO responseVo = (UpdateSignedLogResponseMsgVO) response;
                    // Only retVal 1 marks the record "Success" and saves it; any other code leaves
                    // local data unchanged and forwards the server's fail message.
                    if (signedLogVO != null && responseVo.getRetVal() == 1) {
                        signedLogVO.setUploadStatus("Success");
                        saveNoOrderWeigh(signedLogVO);
                        listener.done(signedLogVO, null);
                    } else {
                        Log.w(TAG, "update failed! mWayBillNo = " + wayBillNo);
                        listener.done(signedLogVO, responseVo.getFailMessage());
                    }
                } else {
                    Log.w(TAG, "update failed! mWayBillNo = " + wayBillNo);
                    // A null response is reported with an empty message, not null, so callers can
                    // tell it apart from the success case.
                    listener.done(signedLogVO, "");
                }
            }

            @Override
            public void onPreSubmit() {
                listener.predone();
            }
        };
        // Unlike submitSignedLog, this request is not flagged as a background task, and a
        // NetworkUnavailableException is logged without calling the listener.
        ZltdHttpClient client = new ZltdHttpClient(UrlType.UPDATE_SIGNEDLOG, signedLogVO,
                netListener, UpdateSignedLogResponseMsgVO.class);
        try {
            client.submit(GlobalVariable.getContext());
        } catch (NetworkUnavailableException e) {
            LogUtils.e(TAG, e);
        }
    }

    /**
     * Selects up to 500 of the current user's rows in "Success" or "duplicateData", oldest first.
     * These are the same two states deleteSignedLog accepts for a server delete. Returns null on
     * error.
     */
    public List<NoOrderWeighVO> querySuccessVos() {
        List<NoOrderWeighVO> list = null;
        try {
            Log.i("NoOrderWeigh", "start query " + System.currentTimeMillis());
            QueryBuilder<NoOrderWeighVO, String> qb = mNoOrderWeighDao.queryBuilder();
            qb.limit(500L);
            qb.where()
                    .in("uploadStatus", "duplicateData",
                            "Success")
                    .and()
                    .eq("createUserCode",
                            UserManager.getInstance().getUserVO().getEmpCode());
            qb.orderBy("createTime", true);
            list = qb.query();
        } catch (SQLException e) {
            LogUtils.e(TAG, e);
        }

        Log.i("NoOrderWeigh", "end query " + System.currentTimeMillis());
        return list;
    }

    /**
     * 从服务器删除已成功上传的记录，服务器删除成功后同时删除本地记录
     * 
     * @param wayBillNo
     */
    public void deleteSignedLog(final String wayBillNo, final NoOrderWeighListener listener) {
        // Uses the single-row lookup, so with duplicate waybill numbers only the first row found
        // is checked and deleted.
        NoOrderWeighVO updatedSignedLogVO = queryNoOrderWeighVO(wayBillNo);
        if (updatedSignedLogVO == null) {
            // With no local row, the listener gets a null record together with the not-found
            // message.
            listener.done(updatedSignedLogVO, "本地无此成功上传数据");
        } else if (updatedSignedLogVO.getUploadStatus().equals("Success")
                || updatedSignedLogVO.getUploadStatus().equals("duplicateData")) {
            // Only rows the server has accepted, "Success" or "duplicateData", are sent for server
            // deletion; any other state takes the local-only branch below.
            LogUtils.d(TAG, "delete NoOrderWeighVO Online");
            ZltdHttpClient.TaskListener netListener = new ZltdHttpClient.TaskListener() {

                @Override
                public void onPreSubmit() {
                    listener.predone();
                }

                @Override
                public void onPostSubmit(Object response, Integer responseType) {
                    if (response != null) {
                        DeleteSignedLogResponseMsgVO responseVo = (DeleteSignedLogResponseMsgVO) response;
                        // The local row is removed only after the server returns retVal 1. On any
                        // other reply the row stays and the server's message is forwarded.
                        if (updatedSignedLogVO != null && responseVo.getRetVal() == 1) {
                            deleteNoOrderWeighVO(updatedSignedLogVO);
                            listener.done(updatedSignedLogVO, "删除成功");
                        } else {
                            Log.w(TAG, "delete signedlog failed! mWayBillNo = " + wayBillNo);
                            listener.done(updatedSignedLogVO, responseVo.getFailMessage());
                        }
                    } else {
                        Log.w(TAG, "delete signedlog failed! mWayBillNo = " + wayBillNo);
                        // No response leaves the local row in place and reports a network-error
                        // message.
                        listener.done(updatedSignedLogVO, "网络错误");
                    }
                }
            };
            DeleteNoOrderWeighRequestMsgVO request = new DeleteNoOrderWeighRequestMsgVO();
            // The request carries the local id, the value from CommonUtils.getPhoneIMEI, the
            // waybill number and the creation time.
            request.setRecordId(updatedSignedLogVO.getId());
            request.setPdaNumber(CommonUtils.getPhoneIMEI(GlobalVariable.getContext()));
            request.setWaybillNo(updatedSignedLogVO.getWaybillNo());
            request.setCreateTime(updatedSignedLogVO.getCreateTime());
            ZltdHttpClient client = new ZltdHttpClient(UrlType.NOORDERWEIGHDELETE, request,
                    netListener, DeleteSignedLogResponseMsgVO.class);
            try {
                client.submit(GlobalVariable.getContext());
            } catch (NetworkUnavailableException e) {
                LogUtils.e(TAG, e);
            }
        } else {
            LogUtils.d(TAG, "delete NoOrderWeighVO Local");
            // A row that exists but was never accepted by the server is not deleted; the caller
            // gets the same message as for a missing row.
            listener.done(updatedSignedLogVO, "本地无此成功上传数据");
        }
    }
}
