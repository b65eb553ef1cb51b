/*
 * Sends pending dispatch records one at a time to the DISPATCH_UPLOAD endpoint and writes each
 * record's new upload status back to its table. backgroundExecute selects the oldest WaitForSend
 * and ReSending rows, up to MAX_UPLOAD_SIZE of them. Each request's listener maps the reply to
 * Success, dontupload or ReSending.
 */
package cn.net.talnelin.biz.imp;

import android.content.Context;

import cn.net.talnelin.biz.base.DispacthManager;
import cn.net.talnelin.common.Configuration;
import cn.net.talnelin.common.NetworkUnavailableException;
import cn.net.talnelin.dao.DaoManager;
import cn.net.talnelin.net.UrlType;
import cn.net.talnelin.net.ZltdHttpClient;
import cn.net.talnelin.vo.DispatchVO;
import cn.net.talnelin.vo.message.CommonResponseMsgVO;

import com.j256.ormlite.dao.Dao;
import com.ixnevik.utils.LogUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 装车单管理器：把待上传的装车单逐条发往服务器（DISPATCH_UPLOAD），按应答记下上传状态
 */
public class DispatchManagerImp implements DispacthManager {

	private static final String TAG = "DispatchManagerImp";
	private static DispatchManagerImp sInstance;
	private final Context mContext;

	private DispatchManagerImp(Context context) {
		// Keeping the application context stops the singleton from holding the context of
		// whichever caller first created it.
		mContext = context.getApplicationContext();
	}

	public static synchronized DispatchManagerImp getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DispatchManagerImp(context);
		}
		return sInstance;
	}

	/**
	 * 逐条上传，返回上传成功的条数；没有网络时停止
	 */
	@Override
	public synchronized int manualUploadSigned(List<DispatchVO> dispatches) {
		int success = 0;
		for (final DispatchVO vo : dispatches) {
			ZltdHttpClient client = new ZltdHttpClient(UrlType.DISPATCH_UPLOAD, vo,
					new ZltdHttpClient.TaskListener() {
						@Override
						public void onPreSubmit() {
						}

						@Override
						public void onPostSubmit(Object response, Integer responseType) {
							onUploadFinished(vo, (CommonResponseMsgVO) response);
						}
					}, CommonResponseMsgVO.class);
			client.setIsBackgroundTask(true);
			try {
				// The count below reads the status the listener set, so it relies on submit
				// delivering the reply before it returns.
				client.submit(mContext);
			} catch (NetworkUnavailableException e) {
				LogUtils.e(TAG, e);
				// Without a network the loop stops. Records not yet sent keep their stored status
				// and are picked up by a later run.
				break;
			}
			if ("Success".equals(vo.getUploadStatus())) {
				success++;
			}
		}
		return success;
	}

	private void onUploadFinished(DispatchVO vo, CommonResponseMsgVO response) {
		// A null reply is treated as a network fault, and the record is queued for resending.
		if (response == null) {
			vo.setUploadStatus("ReSending");
			vo.setFailMessage("网络故障，重复发送中");
		} else {
			vo.setFailMessage(response.getFailMessage());
			if (response.getRetVal() == 1) {
				vo.setUploadStatus("Success");
			} else if (response.getRetVal() == -110 || response.getRetVal() == -103
					|| response.getRetVal() == -20) {
				// These three codes mark the record as never to be sent again; any other code
				// except 1 is retried.
				vo.setUploadStatus("dontupload");
			} else {
				vo.setUploadStatus("ReSending");
			}
		}
		try {
			getDao().update(vo);
		} catch (SQLException e) {
			LogUtils.e(TAG, e);
		}
	}

	@Override
	public void backgroundExecute() {
		List<DispatchVO> list;
		try {
			list = getDao().queryBuilder().limit(Configuration.MAX_UPLOAD_SIZE).orderBy("createTime", true)
					.where().in("uploadStatus", "WaitForSend", "ReSending").query();
		} catch (SQLException e) {
			LogUtils.e(TAG, e);
			// After a query error the empty list makes the upload do nothing.
			list = new ArrayList<DispatchVO>();
		}
		manualUploadSigned(list);
	}

	private Dao<DispatchVO, String> getDao() throws SQLException {
		return DaoManager.getDao(DispatchVO.class);
	}
}
