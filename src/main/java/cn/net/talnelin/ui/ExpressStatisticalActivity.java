/*
 * Counts, for one day, the sign records on the device and the current user's no-order weighings,
 * and shows how many of each were uploaded. Sign records are split into normal and abnormal rows
 * by their signed state. Sign records come from SignedLogManager by time range, and weighings come
 * from the ORM table by creator code and a date prefix on createTime. On open, the date box is
 * filled with today and queried at once; later queries parse whatever date is typed.
 */
package cn.net.talnelin.ui;

import android.os.Bundle;

import cn.net.talnelin.R;
import cn.net.talnelin.biz.imp.SignedLogManager;
import cn.net.talnelin.biz.imp.UserManager;
import cn.net.talnelin.dao.DaoManager;
import cn.net.talnelin.vo.NoOrderWeighVO;
import cn.net.talnelin.vo.SignedLogVO;

import com.ixnevik.utils.LogUtils;
import com.ixnevik.yto.utils.DateUtils;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 快件统计：本取派员某一天（默认今天）在本机的签收、异常签收和无单称重数，按是否已上传
 */
public class ExpressStatisticalActivity extends QueryListActivity {

	/**
	 * Only this exact status counts as uploaded; any other status, including null, adds to the
	 * total alone.
	 */
	private static final String UPLOADED = "Success";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must follow super.onCreate, which creates mQueryEdit.
		mQueryEdit.setText(DateUtils.transDateTime(new Date(), "yyyy-MM-dd"));
		query(mQueryEdit.getText().toString());
	}

	@Override
	protected int getTitleId() {
		return R.string.title_express_statistical;
	}

	@Override
	protected int getHintId() {
		return R.string.hint_date;
	}

	@Override
	protected void query(String day) {
		String empCode = UserManager.getInstance().getUserVO().getEmpCode();
		// 签收、异常签收、称重各自的 {总数, 已上传}
		int[][] counts = new int[3][2];
		try {
			long dayStart = DateUtils.parseDateTime(day, "yyyy-MM-dd");
			// The end is dayStart plus 86,400,000 ms minus 1, the last millisecond of that day: a
			// midnight of t gives the range t to t+86399999.
			List<SignedLogVO> signs = SignedLogManager.getInstance().querySignedLogByTime(new Date(dayStart),
					new Date(dayStart + 24 * 60 * 60 * 1000 - 1));
			for (SignedLogVO sign : signs) {
				// Signed state "1" goes to row 0; every other state, including null, goes to row
				// 1.
				count(counts["1".equals(sign.getSignedState()) ? 0 : 1], sign.getUploadStatus());
			}
			// The parsed date is re-formatted so the LIKE pattern is always yyyy-MM-dd followed by
			// %. It matches any creation time whose text starts with that day; SelectArg binds
			// both values as parameters.
			String dayPrefix = DateUtils.transDateTime(new Date(dayStart), "yyyy-MM-dd") + "%";
			List<NoOrderWeighVO> weighs = DaoManager.getDao(NoOrderWeighVO.class).queryBuilder().where()
					.eq("createUserCode", new SelectArg(empCode)).and().like("createTime", new SelectArg(dayPrefix)).query();
			for (NoOrderWeighVO weigh : weighs) {
				count(counts[2], weigh.getUploadStatus());
			}
		} catch (SQLException e) {
			LogUtils.e(TAG, e);
			showRows(null);
			return;
		}
		int[] names = { R.string.statistical_sign, R.string.tab_sign_failed, R.string.no_order_weight_scan };
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < names.length; i++) {
			// Each row gets the total, the uploaded count and their difference; 5 signs with 3
			// marked Success give 5, 3 and 2.
			rows.add(getString(R.string.statistical_row, getString(names[i]), counts[i][0], counts[i][1],
					counts[i][0] - counts[i][1]));
		}
		showRows(rows);
	}

	/**
	 * Slot 0 is the total and always grows; slot 1 grows only when the status equals UPLOADED.
	 */
	private static void count(int[] count, String uploadStatus) {
		count[0]++;
		if (UPLOADED.equals(uploadStatus)) {
			count[1]++;
		}
	}
}
