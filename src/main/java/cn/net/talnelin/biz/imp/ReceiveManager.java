/*
 * Gives access to stored receive records: it lists those still waiting to upload and writes upload
 * results back by waybill number or by id. It also keeps the single in-progress receive that the
 * receive screen fills in, until release drops it.
 */
package cn.net.talnelin.biz.imp;

import cn.net.talnelin.common.Configuration;
import cn.net.talnelin.dao.DaoManager;
import cn.net.talnelin.vo.ReceiveVO;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.ixnevik.utils.LogUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * 收件记录管理：待上传收件的查询、按上传结果更新状态，以及收件界面正在录入的收件
 */
public class ReceiveManager {

	private static final String TAG = "ReceiveManager";

	/** 收件状态（getStatus） */
	public static final String GET_STATUS_SUCCESS = "收件成功";
	public static final String GET_STATUS_FAILFIELD = "单号不存在";
	public static final String GET_STATUS_FAILED = "收件失败";
	public static final String GET_STATUS_RESENDING = "等待重发";

	private static ReceiveManager sInstance;
	private ReceiveVO mCurNomalReceiveVO;

	public static synchronized ReceiveManager getInstance() {
		if (sInstance == null) {
			sInstance = new ReceiveManager();
		}
		return sInstance;
	}

	/**
	 * 收件界面正在录入的收件，各页把录入的内容写进它
	 */
	public synchronized ReceiveVO getCurNomalReceiveVO() {
		// The entry is created on first request, and every screen shares that one object until
		// release resets it.
		if (mCurNomalReceiveVO == null) {
			mCurNomalReceiveVO = new ReceiveVO();
		}
		return mCurNomalReceiveVO;
	}

	/**
	 * 待上传（WaitForSend、ReSending）的收件，最早的在前，最多 MAX_UPLOAD_SIZE 条；出错时为null
	 */
	public List<ReceiveVO> queryUnuploadReceive() {
		try {
			Dao<ReceiveVO, String> dao = DaoManager.getDao(ReceiveVO.class);
			// The status column in this table is named uploadStatu. A null return must be handled
			// by callers.
			return dao.queryBuilder().limit(Configuration.MAX_UPLOAD_SIZE).orderBy("salesmanTime", true)
					.where().in("uploadStatu", "WaitForSend", "ReSending").query();
		} catch (SQLException e) {
			LogUtils.e(TAG, e);
			return null;
		}
	}

	/** 按运单号更新上传状态、收件状态和失败原因，返回更新的条数 */
	public int updateReceiveByWaybill(ReceiveVO vo) {
		// Matches every row with that waybill number, so the count can be greater than one.
		return updateStatus("waybillNo", vo.getWaybillNo(), vo);
	}

	/** 按id更新上传状态、收件状态和失败原因，返回更新的条数 */
	public int updateReceiveById(ReceiveVO vo) {
		return updateStatus("id", vo.getId(), vo);
	}

	/**
	 * Only uploadStatu, getStatus and failMessage are written; all other columns are left as they
	 * are. A SQL error returns 0, the same result as no matching row.
	 */
	private int updateStatus(String column, String key, ReceiveVO vo) {
		try {
			Dao<ReceiveVO, String> dao = DaoManager.getDao(ReceiveVO.class);
			UpdateBuilder<ReceiveVO, String> update = dao.updateBuilder();
			update.updateColumnValue("uploadStatu", new SelectArg(vo.getUploadStatu()));
			update.updateColumnValue("getStatus", new SelectArg(vo.getGetStatus()));
			update.updateColumnValue("failMessage", new SelectArg(vo.getFailMessage()));
			update.where().eq(column, new SelectArg(key));
			return update.update();
		} catch (SQLException e) {
			LogUtils.e(TAG, e);
			return 0;
		}
	}

	/** 清空收件界面正在录入的收件 */
	public synchronized void release() {
		mCurNomalReceiveVO = null;
	}
}
