/*
 * Wraps one sign record for a list row. It passes the record's fields through and adds a selection
 * flag that the adapter reads in multi-select mode.
 */
package cn.net.talnelin.ui.menu;

import cn.net.talnelin.common.Constants;
import cn.net.talnelin.vo.SignedLogVO;

import com.ixnevik.yto.utils.DateUtils;

/**
 * 签收列表的一行：一条签收记录及其选中状态
 */
public class SignListItem {

	private final SignedLogVO mSignedLog;
	/**
	 * False for a new row; only setSelected changes it.
	 */
	private boolean mSelected;

	public SignListItem(SignedLogVO signedLog) {
		mSignedLog = signedLog;
	}

	public SignedLogVO getSignedLog() {
		return mSignedLog;
	}

	public String getWaybillNo() {
		return mSignedLog.getWaybillNo();
	}

	public String getRecipient() {
		return mSignedLog.getRecipient();
	}

	/** 签收时间，如 2026-12-16 10:30:00 */
	public String getSignTime() {
		// A null sign time gives an empty string, so the row shows a blank rather than failing;
		// otherwise it is formatted with Constants.DATETIME_PATTERN.
		return mSignedLog.getSignTime() == null ? ""
				: DateUtils.transDateTime(mSignedLog.getSignTime(), Constants.DATETIME_PATTERN);
	}

	public String getSignedState() {
		return mSignedLog.getSignedState();
	}

	public String getUploadStatus() {
		return mSignedLog.getUploadStatus();
	}

	public String getComment() {
		return mSignedLog.getComment();
	}

	public boolean isSelected() {
		return mSelected;
	}

	public void setSelected(boolean selected) {
		mSelected = selected;
	}
}
