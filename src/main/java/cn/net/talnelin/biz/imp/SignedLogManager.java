/*
 * Stores sign-off records keyed by waybill number and uploads the pending ones. saveSignedLog
 * stamps the current courier, a sign time and WaitForSend. backgroundExecute takes the oldest
 * pending records and submits each as a new or updated sign-off, depending on isUpdated. Every
 * reply is mapped to an upload status and saved back, and each non-empty batch ends with a
 * SIGNEDLOG_UPDATED_INTENT broadcast.
 */
package cn.net.talnelin.biz.imp;

import android.content.Intent;
import android.util.Log;

import cn.net.talnelin.biz.base.SignedTaskManager;
import cn.net.talnelin.common.Configuration;
import cn.net.talnelin.common.GlobalVariable;
import cn.net.talnelin.common.NetworkUnavailableException;
import cn.net.talnelin.dao.DaoManager;
import cn.net.talnelin.net.UrlType;
import cn.net.talnelin.net.ZltdHttpClient;
import cn.net.talnelin.vo.SignedLogVO;
import cn.net.talnelin.vo.UserVO;
import cn.net.talnelin.vo.message.CommonResponseMsgVO;
import cn.net.talnelin.vo.message.SubmitSignedLogResponseMsgVO;
import cn.net.talnelin.vo.message.UpdateSignedLogResponseMsgVO;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.ixnevik.utils.LogUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 签收记录管理：保存、查询签收记录，后台把待上传的签收发往服务器（修改过的签收以更新发送）
 */
public class SignedLogManager implements SignedTaskManager {

	private static final String TAG = "SignedLogManager";

	public final static String SIGNEDLOG_UPDATED_INTENT = "com.yto.signedlog.UPDATED";

	private static SignedLogManager sInstance = null;

	public static synchronized SignedLogManager getInstance() {
		if (sInstance == null) {
			sInstance = new SignedLogManager();
		}
		return sInstance;
	}

	private Dao<SignedLogVO, String> mSignedLogDao;

	private SignedLogManager() {
		try {
			mSignedLogDao = DaoManager.getDao(SignedLogVO.class);
		} catch (SQLException e) {
			LogUtils.e(TAG, e);
		}
	}

	/**
	 * 保存当前取派员的签收并等待上传。签收时间为现在；运单已有正常签收时（修改）沿用原签收时间
	 */
	public boolean saveSignedLog(SignedLogVO signedLog) {
		UserVO user = UserManager.getInstance().getUserVO();
		signedLog.setEmpCode(user.getEmpCode());
		signedLog.setEmpName(user.getRealName());
		SignedLogVO existed = queryNormalSignedLog(signedLog.getWaybillNo());
		// Only an existing normal sign-off (state "1") keeps its time; an abnormal sign-off, or no
		// record at all, gets the current time.
		if (existed != null && "1".equals(existed.getSignedState())) {
			signedLog.setSignTime(existed.getSignTime());
		} else {
			signedLog.setSignTime(new Date());
		}
		// Every save, edits included, puts the record back into the upload set.
		signedLog.setUploadStatus("WaitForSend");
		return saveSignedLogToDb(signedLog);
	}

	/**
	 * 按运单号插入或更新，记录原样保存；出错时返回false
	 */
	public synchronized boolean saveSignedLogToDb(SignedLogVO signedLog) {
		try {
			// createOrUpdate matches on the DAO id, and queryNormalSignedLog looks records up with
			// the waybill number as that id. A second save for the same waybill therefore
			// overwrites the first.
			Dao.CreateOrUpdateStatus status = mSignedLogDao.createOrUpdate(signedLog);
			return status.isCreated() || status.isUpdated();
		} catch (SQLException e) {
			LogUtils.e(TAG, e);
			return false;
		}
	}

	/**
	 * 运单的签收记录（正常或异常，signedState为"1"时为正常签收），没有时为null
	 */
	public synchronized SignedLogVO queryNormalSignedLog(String waybillNo) {
		try {
			return mSignedLogDao.queryForId(waybillNo);
		} catch (SQLException e) {
			LogUtils.e(TAG, e);
			return null;
		}
	}

	/**
	 * 当前工号在时间段内（含两端）的签收记录，新的在前
	 */
	public List<SignedLogVO> querySignedLogByTime(Date from, Date to) {
		try {
			QueryBuilder<SignedLogVO, String> qb = mSignedLogDao.queryBuilder();
			qb.where().between("signTime", new SelectArg(from), new SelectArg(to)).and()
					.eq("empCode", new SelectArg(UserManager.getInstance().getUserVO().getEmpCode()));
			qb.orderBy("signTime", false);
			return qb.query();
		} catch (SQLException e) {
			LogUtils.e(TAG, e);
			return new ArrayList<SignedLogVO>();
		}
	}

	/**
	 * 待上传的签收，一次最多Configuration.MAX_UPLOAD_SIZE条，先签的在前
	 */
	private List<SignedLogVO> queryNeedUpload() {
		try {
			QueryBuilder<SignedLogVO, String> qb = mSignedLogDao.queryBuilder();
			qb.limit(Configuration.MAX_UPLOAD_SIZE);
			// Failed and ReSendFailed records are retried too. Records in any other status, such
			// as Success or dontupload, are no longer picked.
			qb.where().in("uploadStatus", "WaitForSend", "ReSending", "ReSendFailed", "Failed");
			qb.orderBy("signTime", true);
			return qb.query();
		} catch (SQLException e) {
			LogUtils.e(TAG, e);
			return new ArrayList<SignedLogVO>();
		}
	}

	@Override
	public synchronized void backgroundExecute() {
		manualUploadSigned(queryNeedUpload());
	}

	/**
	 * 在当前线程上逐条上传，按服务器应答保存上传状态；返回上传成功的条数
	 */
	@Override
	public int manualUploadSigned(List<SignedLogVO> signedLogs) {
		int uploaded = 0;
		for (SignedLogVO signedLog : signedLogs) {
			if (submitSignedLog(signedLog)) {
				uploaded++;
			}
		}
		// The broadcast is sent whenever records were attempted, even if none succeeded.
		if (!signedLogs.isEmpty()) {
			GlobalVariable.getContext().sendBroadcast(new Intent(SIGNEDLOG_UPDATED_INTENT));
		}
		return uploaded;
	}

	/**
	 * 提交一条签收：新签收为SUBMIT_SIGNEDLOG，修改过的为UPDATE_SIGNEDLOG
	 */
	private boolean submitSignedLog(final SignedLogVO signedLog) {
		ZltdHttpClient.TaskListener listener = new ZltdHttpClient.TaskListener() {
			@Override
			public void onPreSubmit() {
			}

			@Override
			public void onPostSubmit(Object response, Integer responseType) {
				onUploadFinished(signedLog, (CommonResponseMsgVO) response);
			}
		};
		// isUpdated selects both the endpoint and the reply class. Either reply is cast to
		// CommonResponseMsgVO in the listener.
		ZltdHttpClient client = signedLog.isUpdated()
				? new ZltdHttpClient(UrlType.UPDATE_SIGNEDLOG, signedLog, listener,
						UpdateSignedLogResponseMsgVO.class)
				: new ZltdHttpClient(UrlType.SUBMIT_SIGNEDLOG, signedLog, listener,
						SubmitSignedLogResponseMsgVO.class);
		client.setIsBackgroundTask(true);
		try {
			client.submit(GlobalVariable.getContext());
		} catch (NetworkUnavailableException e) {
			// A network error is only logged. The return value then depends on the status already
			// on the record.
			LogUtils.e(TAG, e);
		}
		// The count relies on the listener having set the status before submit returns.
		return "Success".equals(signedLog.getUploadStatus());
	}

	/**
	 * 按应答设置上传状态：1成功；-110、-103（重复签收）、-20不再上传；-10（未登录）不变；
	 * 其他或无应答时先重发一次（ReSending），再失败为ReSendFailed
	 */
	private void onUploadFinished(SignedLogVO signedLog, CommonResponseMsgVO response) {
		// A null reply is treated as retVal 0, which falls into the resend branch.
		int retVal = response == null ? 0 : response.getRetVal();
		if (retVal == 1) {
			signedLog.setUploadStatus("Success");
		} else if (retVal == -110 || retVal == -103 || retVal == -20) {
			signedLog.setUploadStatus("dontupload");
		} else if (retVal != -10) {
			// A WaitForSend record that fails becomes ReSending, and a second failure makes it
			// ReSendFailed. A further failure from ReSendFailed or Failed sets it to ReSending
			// again.
			Log.w(TAG, "upload failed! mWayBillNo = " + signedLog.getWaybillNo());
			signedLog.setUploadStatus("ReSending".equals(signedLog.getUploadStatus()) ? "ReSendFailed"
					: "ReSending");
		}
		// The record is saved even for retVal -10, in which case its status is unchanged.
		saveSignedLogToDb(signedLog);
	}
}
